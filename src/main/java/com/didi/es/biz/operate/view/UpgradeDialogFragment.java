/*
 * Shows a title-less dialog on a transparent background with one promotional image and a close
 * button, built from the EMultiOperationsData passed in the arguments under DATA_KEY. onCreateView
 * takes the image and link from the first picture element, loads the image, reports exposure and
 * updates ConfigManager, then logs an exposure event. Tapping the image reports the click and
 * opens the link in WebActivity or as a scheme, depending on the jump type. Both buttons notify
 * the optional DismissCallback before dismissing, and onDestroy logs a second tracking event.
 */
package com.didi.es.biz.operate.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.didi.es.base.event.EventReporter;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.SchemeUtil;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.biz.http.model.EMultiOperationsModel.EElementPic;
import com.didi.es.biz.http.model.EMultiOperationsModel.EElementPicHref;
import com.didi.es.biz.http.model.EMultiOperationsModel.EElementPicImgsrc;
import com.didi.es.biz.http.model.EMultiOperationsModel.EElementPicJumptype;
import com.didi.es.biz.http.model.EMultiOperationsModel.EMultiOperationsData;
import com.didi.es.biz.http.model.EMultiOperationsModel.EMultiOperationsEElement;
import com.didi.es.biz.http.model.EMultiOperationsModel.EMultiOperationsInfo;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.ArrayList;
import java.util.HashMap;

public class UpgradeDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * @desc:更新对话框
     */

    public UpgradeDialogFragment(){
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    /**
     * The caller must put the operation data under this key. Without it the dialog shows an empty
     * image view and both tracking events are skipped.
     */
    public static final String DATA_KEY = "EMultiOperationsData";

    private ImageView imageView;
    private ImageLoader imageLoader;
    private EMultiOperationsData operationData;
    /**
     * Stays null unless the first picture has an href. onClick navigates only when this is
     * non-empty.
     */
    private String targetUrl = null;

    private DismissCallback dismissCallback;
    /**
     * Set only when a first picture exists, which is also the only case where targetUrl can be
     * set. So onClick reads it only behind the non-empty targetUrl check.
     */
    private EElementPic elementPic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is attached, so it comes first
        // in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_upgrade_dialog, null);
        view.findViewById(com.sdk.address.R.id.iv_close).setOnClickListener(this);
        imageView = (ImageView)view.findViewById(R.id.iv_img);
        imageView.setOnClickListener(this);
        imageLoader = new ImageLoader(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each level of the payload is null-checked. A partial payload leaves the image empty
            // instead of throwing.
            operationData = (EMultiOperationsData)bundle.get(DATA_KEY);
            if (operationData != null) {
                reportOperation();
                EMultiOperationsInfo operationInfo = operationData.getKey();
                if(operationInfo!=null){
                    EMultiOperationsEElement operationsEElement = operationInfo.getElement();
                    if(operationsEElement!=null){
                        ArrayList<EElementPic> etem = operationsEElement.getPic();
                        // Only index 0 is used; any further pictures in the list are ignored.
                        if(etem!=null && etem.size()>=1){
                            elementPic = etem.get(0);
                            EElementPicHref href = elementPic.getHref();
                            EElementPicImgsrc imgsrc = elementPic.getImgsrc();
                            if(href!=null){
                                targetUrl = href.getValue();
                            }
                            String imgValue = null;
                            if(imgsrc!=null){
                                imgValue = imgsrc.getValue();
                            }

                            imageLoader.load(UrlFormatter.format(imgValue),
                                    0, 0, ImageType.BITMAP, imageView);
                            // The exposure URL is reported each time onCreateView gets this far,
                            // so a recreated view reports it again.
                            AccountUtils.reportUrl(elementPic.getExposure());
                        }
                    }

                }

            }
        }
            // Called even when no data arrived. trackEvent itself returns early without operation
            // data or a creative id.
            trackEvent( "zeusapp_home_pop_exp");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sdk.address.R.id.iv_close:
                if(dismissCallback!=null) {
                    dismissCallback.onDismiss();
                }
                // dismissAllowingStateLoss still closes the dialog after the state has been saved,
                // where dismiss() would throw IllegalStateException. The image path below uses
                // plain dismiss().
                dismissAllowingStateLoss();
                break;
            case R.id.iv_img:

                // With no target URL, a tap only dismisses: no click report and no navigation.
                if(!TextUtils.isEmpty(targetUrl)){//点击图片跳转对应活动页面或协议web
                    AccountUtils.reportUrl(elementPic.getClick());
                    EElementPicJumptype jumptypeData = elementPic.getJumptype();
                    String jumpType = jumptypeData != null ? jumptypeData.getValue() : null;//1:WebActivity中加载  2:对应deeplink
                    // Jump type "1" opens the URL in WebActivity and "2" hands it to SchemeUtil.
                    // Any other value, or none, navigates nowhere, but the dialog is still
                    // dismissed.
                    if(jumptypeData!=null&&!StringUtils.isEmpty(jumpType)) {
                        if("1".equals(jumpType)){
                            WebActivity.startMe(getActivity(), targetUrl,
                                    null, false, 0);
                        } else if("2".equals(jumpType)){
                            // A failed scheme open is caught and printed, so the callback and
                            // dismiss below still run.
                            try {
                                SchemeUtil.openScheme(getActivity(), targetUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                if(dismissCallback!=null) {
                    dismissCallback.onDismiss();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Calls ConfigManager.updateConfig with true, the stored phone and this creative id. It runs
     * once per onCreateView, and only when operation data is present.
     */
    private void reportOperation() {
        //确认该上报是否有效

        final ConfigManager configManager = ConfigManager.getInstance();
        configManager.updateConfig(true, configManager.getPhone(), operationData.getCreativeId());


    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Runs on every destroy, including after an image tap or close, so this event is logged
     * whenever operation data with a creative id was present.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        trackEvent( "zeusapp_home_popcancl_ck");
    }


    /**
     * Sends eventKey with a two-entry map: opera_id 10 (HOME_POPUP_BANNER) and the creative id. It
     * is skipped when the key, the data or the creative id is empty.
     */
    private void trackEvent(String eventKey) {
        if (StringUtils.isEmpty(eventKey) || operationData == null || StringUtils.isEmpty(operationData.getCreativeId()))
            return;
        HashMap<String, Object> map = new HashMap<>(2);
        // 属性id
        map.put("opera_id", BannerId.HOME_POPUP_BANNER.getId());
        // 创意id
        map.put("activity_id", operationData.getCreativeId());
        EventReporter.report(eventKey, map);
    }

    /**
     * Called only from onClick, for both the close button and the image. Other ways of dismissing
     * do not trigger it.
     */
    public interface DismissCallback {
        void onDismiss();

    }
}
