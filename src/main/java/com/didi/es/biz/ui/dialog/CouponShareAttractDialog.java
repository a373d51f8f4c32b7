/*
 * A framework DialogFragment that shows a coupon-sharing image taken from its arguments. Callers
 * put a CouponShareModel into the argument bundle under couponShareModelKey. onCreateView reads it
 * and loads the background picture only if the model is present and reports itself available.
 * Tapping the image calls the share listener, sends tracking reports and dismisses, while the
 * close icon only dismisses. Exposure and click both use the same event name, told apart by
 * reportType 0 or 1.
 */
package com.didi.es.biz.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.car.model.share.CouponShareModel;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券邀请弹窗
 */
public class CouponShareAttractDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument-bundle key under which the CouponShareModel is expected.
     */
    public static String couponShareModelKey = "coupon_share_model";
    /**
     * Optional. It is used only to report its click data when the image is tapped.
     */
    EElementPic elementPic;
    private CouponShareModel couponShareModel;
    private ImageLoader imageLoader;
    private ImageView couponImageView;
    private OnShareClickListener shareListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title and makes the window background transparent, so only the inflated
        // layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.coupon_share_view, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        couponImageView = (ImageView) view.findViewById(R.id.imgCouponShare);
        couponImageView.setOnClickListener(this);
        // The arguments must be read before loading, because the load depends on couponShareModel.
        readArguments();
        loadCouponImage();
        return view;
    }

    public void setElementPic(EElementPic elementPic) {
        this.elementPic = elementPic;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgCouponShare) {
            if (shareListener != null) {
                shareListener.onShareClick();
                // The click report with type 1 is sent only when a share listener is set.
                reportPopupEvent("esapp_afterpay_popup_ck", 1);
            }

            if (elementPic != null) {
                ExposureReporter.report(elementPic.getClick());
            }

            // The dialog closes on an image tap whether or not a listener or element picture is
            // present.
            dismissAllowingStateLoss();
        } else if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }


    private void loadCouponImage() {
        if (couponShareModel != null && couponShareModel.isAvailable()) {
            // An exposure with type 0 is reported each time the view is created with a usable
            // model, before the image finishes loading.
            reportPopupEvent("esapp_afterpay_popup_ck", 0);
            String couponUrl = couponShareModel.couponSharing.backgroundPicture;
            imageLoader = new ImageLoader(getActivity());
            // A URL without a scheme gets https added before being passed to the image loader.
            imageLoader.load(UrlUtils.addHttpsIfMissing(couponUrl), 0, 0, ImageType.BITMAP, couponImageView);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // A missing or null entry leaves couponShareModel unchanged, so no image is loaded.
        if (bundle.get(couponShareModelKey) != null) {
            couponShareModel = (CouponShareModel) bundle.get(couponShareModelKey);
        }

    }

    /**
     * Sends the event with a single parameter, reportType.
     */
    protected void reportPopupEvent(String page, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("reportType", type);
        EventTracker.track(page, params);
    }

    public void setShareListener(OnShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface OnShareClickListener {

        void onShareClick();
    }
}
