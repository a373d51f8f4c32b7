/*
 * Shows a borderless dialog with a coupon share image described by a CouponShareModel passed in
 * the arguments. On creation it reads the model. Only when the model exists and reports itself
 * available does it log an exposure event with report type 0 and load the background picture into
 * the image. Tapping the image notifies the listener and logs the same event id with type 1.
 * Tapping either the image or the close view dismisses the dialog, with state loss allowed.
 */
package com.didi.es.biz.ui.share;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.didi.es.base.event.EventReporter;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.biz.http.model.share.CouponShareModel;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.HashMap;
import java.util.Map;

public class CouponShareAttractDialog extends DialogFragment implements View.OnClickListener {
    private ImageView imageView;
    private OnCouponClickListener listener;
    private ImageLoader imageLoader;
    private CouponShareModel couponShareModel;

    /**
     * Argument key under which the caller must put the CouponShareModel; any other type stored
     * there fails the cast in readArguments.
     */
    public static String KEY_COUPON_SHARE_MODEL = "coupon_share_model";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the fragment's view becomes the dialog content; the transparent drawable
        // clears the window's default background so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.coupon_share_view, null);
        view.findViewById(com.sdk.address.R.id.iv_close).setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.imgCouponShare);
        imageView.setOnClickListener(this);
        // Arguments must be read before loading, since loadCouponImage returns early while the
        // model is still null.
        readArguments();
        loadCouponImage();
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sdk.address.R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.imgCouponShare) {
            // The click event is logged only when a listener is set, but the dialog is dismissed
            // either way.
            if (listener != null) {
                listener.onCouponClick();
                reportEvent("esapp_afterpay_popup_ck", 1);
            }
            dismissAllowingStateLoss();
        }
    }

    private void loadCouponImage() {
        if (couponShareModel == null || !couponShareModel.isAvailable()) {
            return;
        }
        reportEvent("esapp_afterpay_popup_ck", 0);
        imageLoader = new ImageLoader(getActivity());
        imageLoader.load(UrlFormatter.format(couponShareModel.couponSharing.backgroundPicture), 0, 0, ImageType.BITMAP, imageView);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.get(KEY_COUPON_SHARE_MODEL) != null) {
            couponShareModel = (CouponShareModel) bundle.get(KEY_COUPON_SHARE_MODEL);
        }
    }

    /**
     * Sends the event with one extra entry, reportType; this dialog uses 0 when the image is shown
     * and 1 when it is tapped.
     */
    protected void reportEvent(String eventId, int reportType) {
        Map<String, Object> infos = new HashMap<>();
        infos.put("reportType", reportType);
        EventReporter.report(eventId, infos);
    }

    public void setListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public interface OnCouponClickListener {
        void onCouponClick();
    }
}
