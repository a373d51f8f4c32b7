/*
 * Builds and updates the passenger safety shield widget inside a SafetyGuardView: it inflates the
 * shield layout, then repaints either a title badge or a message panel from view models.
 * updateMsgPanel first resets the badge style, then reads a JSON "type" from the model and picks
 * one layout; the JSON extras can add colors, title click links and one or two buttons. A button
 * click reports through the presenter, hands it a new list of shield entries and notifies the
 * scene listener. A title link either opens a web view or calls a listener method chosen through
 * reflection. Click handling, presenter and animation state are shared with the base class through
 * mView, mPresenter and mAnimationHolder.
 */
package com.didi.sdk.safetyguard.ui.passenger;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewPsgPresenter;
import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.bean.PsgShieldInfoBean;
import com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didichuxing.apollo.sdk.a_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客盾牌
 *
 */
public class PsgSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "PsgSafetyGuardView";

    /**
     * Value returned by getStickyBorderSide; nothing in this class changes it from 1.
     */
    private int mDirection = 1;
    
    /**
     * Shield icon view: it gets the click listener and the ripple padding, and getShieldView
     * returns it.
     */
    private View mShield;
    /**
     * Title badge container, visible for types 1 to 4 and hidden for type 5; its click listener is
     * restored on every updateMsgPanel and may be replaced by handleLink.
     */
    private View mTitle;
    private TextView mTitleText;

    /**
     * Message panel, shown only for type 5 with non-empty content.
     */
    private View mMsgPanel;
    private TextView mMsgTitle;
    private TextView mMsgSubTitle;
    /**
     * Holds both buttons and is hidden when the type 5 JSON has no usable "button" array.
     */
    private View mButtonContainer;
    
    /**
     * With one JSON button only mBtnRt is used; with two, the first entry goes to mBtnLft and the
     * second to mBtnRt.
     */
    private Button mBtnLft;
    private Button mBtnRt;
    private View mArrow;

    public PsgSafetyGuardView(SafetyGuardView view) {
        super(view);
        initView(view);
    }
    
    /**
     * The presenter is stored after initView, so nothing in initView can rely on it.
     */
    public PsgSafetyGuardView(SafetyGuardView view, SafetyGuardViewInterface.Presenter presenter) {
        super(view);
        initView(view);
        mPresenter = presenter;
    }

    private void initView(SafetyGuardView view) {
        // The layout is inflated straight into the SafetyGuardView, so every lookup below searches
        // that view.
        View.inflate(mContext, R.layout.sg_psg_shield_layout, view);

        // The stub is filled with the icon layout before the lookups, so views from that layout
        // can be found.
        ViewStub stub = view.findViewById(R.id.sg_base_shield_view_stub);
        stub.setLayoutResource(R.layout.sg_psg_shield_icon);
        stub.inflate();

        mRootView = view.findViewById(R.id.layout_root);
        mShield = view.findViewById(R.id.sg_psg_safety_guard_shield_whole);
        mTitle = view.findViewById(R.id.sg_psg_safety_guard_title);
        mMsgPanel = view.findViewById(R.id.sg_psg_safety_guard_msg_panel);
        mButtonContainer = view.findViewById(R.id.button_container);
        
        mMsgTitle = view.findViewById(R.id.sg_psg_msg_title);
        mMsgSubTitle = view.findViewById(R.id.sg_psg_msg_sub_title);

        mBtnLft = view.findViewById(R.id.btn_1);
        mBtnRt = view.findViewById(R.id.btn_2);
        
        mTitleText = view.findViewById(R.id.sg_psg_safety_guard_text);
        mArrow = view.findViewById(R.id.sg_psg_safety_guard_arrow);
        // The SafetyGuardView itself is the click listener for title and shield; updateMsgPanel
        // restores this listener on the title every time.
        mTitle.setOnClickListener(mView);
        mShield.setOnClickListener(mView);

        // Created after all views are found, so the holder gets a fully built widget.
        mAnimationHolder = new AnimationHolder(mView, this);
    }

    /**
     * 盾牌数据更新
     */
    @Override
    public void refresh() {

        // When the check on key "safety_convoy_icon_refresh" (default true) yields false, the
        // presenter is not asked to refresh and only a log line is written.
        if (!a_2.a("safety_convoy_icon_refresh", true).c()) {
            SgLog.d(TAG, " don't refresh !");
            return;
        }else {
            SgLog.d(TAG, " safetyGuardView refresh !");
            mPresenter.refresh();
        }
    }

    /**
     * Only "blue" and "red" change the badge and switch the arrow to the white drawable; "white"
     * or any other value keeps the white defaults set at the start of updateMsgPanel.
     */
    private void setTextAreaBgColor(String bgColor) {
        if ("blue".equals(bgColor)) {
            ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_blue));
            ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter_white));
        } else if ("red".equals(bgColor)) {
            ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_red));
            ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter_white));
        } else if ("white".equals(bgColor)) {
            SgLog.d(TAG, " bg is white, don't need to set bg color");
        }
    }

    /**
     * 气泡更新相关
     */

    @Override
    public void updateMsgPanel(SafetyGuardViewInterface.ViewModel viewModel) {
        //首先重置主徽章的样式
        ViewCompat.setBackground(mTitleText, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_ic_safety_guard_bg_white));
        // Arrow, text color and the title listener are reset as well, so a color or link from the
        // previous message does not carry over.
        ViewCompat.setBackground(mArrow, ContextCompat.getDrawable(mView.getContext(), R.drawable.sg_enter));
        mTitleText.setTextColor(ContextCompat.getColor(mContext,R.color.sg_textdark_color));
        mTitle.setOnClickListener(mView);

        JSONObject jsonObject = null;
        // Example: empty json gives type 1, a plain title; JSON without "type" gives 0 from optInt
        // and hits default, so only the reset and padding apply; malformed JSON throws before
        // assignment, leaving jsonObject null and type 1.
        int type = 1;
        if (!TextUtils.isEmpty(viewModel.json)) {
            try {
                jsonObject = new JSONObject(viewModel.json);
                type = jsonObject.optInt("type");
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (type){
            // Type 3 takes text from content and color, background and link from JSON; parseColor
            // throws on a missing or malformed textColor, and because the three calls share one
            // try, bgColor and link are then skipped.
            case 3:
                mTitle.setVisibility(View.VISIBLE);
                mMsgPanel.setVisibility(View.GONE);
                if (jsonObject != null){
                    mTitleText.setText(viewModel.content);
                    try {
                        mTitleText.setTextColor(Color.parseColor(jsonObject.optString("textColor")));
                        setTextAreaBgColor(jsonObject.optString("bgColor"));
                        handleLink(viewModel.content, jsonObject);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
            // Type 5 needs both parsed JSON and non-empty content; otherwise the block is skipped
            // and title and panel keep their previous visibility.
            case 5:
                if (jsonObject != null && !TextUtils.isEmpty(viewModel.content)) {
                    mTitle.setVisibility(View.GONE);
                    mMsgPanel.setVisibility(View.VISIBLE);

                    mMsgTitle.setText(viewModel.content);
                    String subContent = jsonObject.optString("subContent");
                    if (!TextUtils.isEmpty(subContent)) {
                        mMsgSubTitle.setText(subContent);
                        mMsgSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        mMsgSubTitle.setVisibility(View.GONE);
                    }

                    // One entry fills the right button, two fill left and right; an array longer
                    // than two matches neither branch and leaves the button views as they were.
                    JSONArray buttons = jsonObject.optJSONArray("button");
                    if (buttons != null && buttons.length() > 0) {
                        if (buttons.length() == 1) {
                            mBtnRt.setVisibility(View.VISIBLE);
                            mBtnLft.setVisibility(View.GONE);
                            mButtonContainer.setVisibility(View.VISIBLE);

                            try {
                                handleButtonJson((JSONObject)buttons.get(0), mBtnRt, viewModel.level);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (buttons.length() == 2) {
                            mBtnRt.setVisibility(View.VISIBLE);
                            mBtnLft.setVisibility(View.VISIBLE);
                            mButtonContainer.setVisibility(View.VISIBLE);

                            try {
                                handleButtonJson((JSONObject)buttons.get(0), mBtnLft, viewModel.level);
                                handleButtonJson((JSONObject)buttons.get(1), mBtnRt, viewModel.level);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        mButtonContainer.setVisibility(View.GONE);
                    }
                }

                break;
            // Types 4 and 1 behave the same: text plus a color name mapped by setTitleContent.
            case 4:
                mTitle.setVisibility(View.VISIBLE);
                mMsgPanel.setVisibility(View.GONE);

                setTitleContent(viewModel.content,viewModel.color);
                mTitle.setOnClickListener(mView);
                break;
            case 1:
                mTitle.setVisibility(View.VISIBLE);
                mMsgPanel.setVisibility(View.GONE);

                setTitleContent(viewModel.content, viewModel.color);
                mTitle.setOnClickListener(mView);
                break;
            // Type 2 is like type 3 without a link; here a bad textColor does not block bgColor,
            // since that call sits outside the try.
            case 2:
                mTitle.setVisibility(View.VISIBLE);
                mMsgPanel.setVisibility(View.GONE);

                mTitleText.setText(viewModel.content);
                if (jsonObject != null){
                    try {
                        mTitleText.setTextColor(Color.parseColor(jsonObject.optString("textColor")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setTextAreaBgColor(jsonObject.optString("bgColor"));
                }
                break;
            default:
                break;
        }

        // Applied after every type, including default, so text padding is always 41dp left and
        // 25dp right.
        mTitleText.setPadding(UiUtil.dp2px(mView.getContext(), 41.0F), 0, UiUtil.dp2px(mView.getContext(), 25.0F), 0);
    }

    /**
     * Parses the button's "onClick" array into shield beans now, not at click time, and the
     * listener captures the list, key and action. If "onClick" is missing, the loop throws, the
     * catch logs it and the list stays empty, but the listener is still attached with the btnKey
     * and clickAction read before the failure.
     */
    private void handleButtonJson(JSONObject jsonObject, final View buttonView, final int level) {
        JSONArray onClicks = null;
        String clickAction = "";
        int btnKey = 0;
        final List<PsgShieldInfoBean> shieldInfoList = new ArrayList<>();
        try {
            onClicks = jsonObject.optJSONArray("onClick");
            clickAction = jsonObject.optString("clickAction");
            btnKey = jsonObject.optInt("buttonKey");

            for (int i = 0; i < onClicks.length(); i++) {
                JSONObject jsonObj = (JSONObject) onClicks.get(i);
                PsgShieldInfoBean psgShieldInfoBean = new PsgShieldInfoBean();
                psgShieldInfoBean.level = jsonObj.optInt("level");
                psgShieldInfoBean.content = jsonObj.optString("content");
                psgShieldInfoBean.color = jsonObj.optString("color");
                psgShieldInfoBean.animationType = jsonObj.optInt("animationType");
                psgShieldInfoBean.sceneId = jsonObj.optInt("sceneId");
                psgShieldInfoBean.json = jsonObj.optString("json");
                psgShieldInfoBean.showDuration = jsonObj.optInt("showDuration");

                shieldInfoList.add(psgShieldInfoBean);
                SgLog.e(TAG, "@@@  " + i + "handleButtonJson: " + psgShieldInfoBean.toString());
            }
        } catch (Exception e) {
            SgLog.e(TAG, "handleButtonJson: " + e.toString());
        }

        // Final copies are needed so the anonymous listener can capture the values.
        final int btnKey1 = btnKey;
        final String clickAction1 = clickAction;

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: report with an empty last argument, then replace the presenter's
                // shield list with a copy typed as BaseShieldInfoBean, then notify the scene
                // listener.
                mPresenter.handlePsgReport(level, buttonView, btnKey1, "");
                //更新数据源
                mPresenter.updateShieldInfoList(new ArrayList<BaseShieldInfoBean>(shieldInfoList));

                // If the scene listener is null or not a SceneRichEventListener, or the parameters
                // callback is null, the exception is only logged; report and list update have
                // already run.
                try {
                    ((SceneRichEventListener) mView.getSceneEventListener()).onSafetyGuardViewBtnClickEvent(mView.getParametersCallback().getOrderId(),btnKey1,clickAction1,level);
                }catch (Exception e){
                    SgLog.e(TAG, e.toString());
                }
            }
        });

    }

    /**
     * 根据 linkType 设置标题的点击处理
     */
    private void handleLink(final String content, JSONObject jsonObject) throws Exception {
        // getString throws when "linkType" is absent, so the type 3 catch runs and no link is set;
        // "1" is compared exactly but "2" after trim, so " 2 " matches and " 1 " does not.
        String linkType = jsonObject.getString("linkType");
        final String linkUrl = jsonObject.optString("linkUrl");
        if (String.valueOf(1).equals(linkType)) {
            final String title = jsonObject.optString("title");
            final int id = jsonObject.optInt("id");
            // The click acts only if a safety event listener exists at click time; it opens the
            // page and then tracks id and content.
            mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mView.getSafetyEventListener() != null) {
                        mView.getSafetyEventListener().onOpenWebView(title,linkUrl,id);
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", id);
                        params.put("text", content);
                        OmegaUtil.track("safeguard_risk_text_ck", params);
                    }
                }
            });

        } else if (String.valueOf(2).equals(linkType.trim())) {

            //事件
            String functionKey = jsonObject.optString("functionKey");
            // Three known function keys pick a listener method and arguments, e.g.
            // "request_permissions" gives requestPermissions(String[], String) with RECORD_AUDIO
            // and null.
            SceneEventListener eventListener = mView.getSceneEventListener();

            final String method;
            final Class[] parameterTypes;
            final Object[] arguments;
            if ("add_emergency_contact".equals(functionKey)) {
                method = "onContactClickEvent";
                parameterTypes = null;
                arguments = null;
            } else if ("emergency_contact_list".equals(functionKey)) {
                method = "onOpenEmergencyContactList";
                parameterTypes = new Class[] {Context.class};
                arguments = new Object[] {SafetyGuardCore.getInstance().getContext()};
            } else if ("request_permissions".equals(functionKey)) {
                method = "requestPermissions";
                parameterTypes = new Class[] {String[].class, String.class};
                arguments = new Object[] {new String[] {Manifest.permission.RECORD_AUDIO}, null};
            } else {
                parameterTypes = null;
                arguments = null;
                method = null;
            }

            if (eventListener != null) {
                // The lookup runs once here, not per click; the click uses result[0] as receiver,
                // result[1] as the Method and result[2] as the arguments. With no scene listener
                // the title keeps its default listener.
                final Object[] result = CommonUtil.processMethod(eventListener, method, parameterTypes, arguments);
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((Method)result[1]).invoke(result[0], (Object[])result[2]);
                        } catch (IllegalAccessException e) {
                            SgLog.e(TAG, "handle shield panel button click", e);
                        } catch (InvocationTargetException e) {
                            SgLog.e(TAG, "handle shield panel button click", e);
                        }
                    }
                });
            }

        }
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Builds a new presenter on each call rather than returning mPresenter.
        return new SafetyGuardViewPsgPresenter(mView, mContext);
    }

    @Override
    public void setTitleContent(String content, String color) {
        // Sets the text, then maps the color name through changeTextColor.
        mTitleText.setText(content);
        changeTextColor(color);
    }

    @Override
    public int getStickyBorderSide() {
        return mDirection;
    }

    @Override
    public void setRippleAnimationPadding(boolean show) {
        // Both views must have RelativeLayout.LayoutParams, or these casts fail.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
        RelativeLayout.LayoutParams msgPanelParams = (RelativeLayout.LayoutParams)mMsgPanel.getLayoutParams();

        int padding = 0;
        if (show){
            padding =(int) mContext.getResources().getDimension(R.dimen.sg_rippleRadius_padding);
        }

        // Example: with a 12px ripple padding and an 8px title margin, the shield gets padding 12
        // on top, right and bottom and 0 on the left, and the title topMargin becomes 20; with
        // show false, padding is 0 and the base margins return.
        mShield.setPadding(0, padding, padding, padding);

        titleParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.sg_shield_title_margin_left) + padding;
        mTitle.setLayoutParams(titleParams);

        msgPanelParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.sg_msg_panel_margin_top) + padding;
        mMsgPanel.setLayoutParams(msgPanelParams);
    }

    /**
     * 盾牌 展开相关
     */
    @Override
    public boolean isTitleExpand() {
        // Always reports the title as expanded.
        return true;
    }
    
    @Override
    public void expandTitle(boolean isAuto) {}

    @Override
    public View getShieldView() {
        return mShield;
    }


    @Override
    public boolean canDrag() {
        // Returns the drag flag held by the base class.
        return mCanDrag;
    }

    /**
     * Only "red" gives red text; "yellow", "blue" and "white" give dark text, and any other value
     * keeps the current color, which after updateMsgPanel's reset is dark.
     */
    private void changeTextColor(String color){
        if ("yellow".equals(color)) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext,R.color.sg_textdark_color));
        }else if ("red".equals(color)) {
            mTitleText.setTextColor(ContextCompat.getColor(mContext,R.color.sg_textred_color));
        }else if ("blue".equals(color)){
            mTitleText.setTextColor(ContextCompat.getColor(mContext,R.color.sg_textdark_color));
        }else if ("white".equals(color)){
            mTitleText.setTextColor(ContextCompat.getColor(mContext,R.color.sg_textdark_color));
        }
    }
}
