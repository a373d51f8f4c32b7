/*
 * Inflates the given layout into itself, keeps its title and countdown texts, and hands itself to
 * the WaitSendCouponManager singleton as the float to drive. update sets both texts from a step
 * model, and updateCountdown sets only the countdown.
 */
package com.didi.es.v6.waitrsp.sendcoupon.minifloat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.sendcoupon.WaitSendCouponManager;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;

/**
 * The small coupon float of the waiting page: the current step's text and its countdown. It
 * registers itself with the coupon manager, which drives it.
 */
public class WaitSendCouponFloatView extends FrameLayout implements MiniFloatView {
    private final TextView titleView;
    private final TextView countdownView;

    public WaitSendCouponFloatView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
        titleView = findViewById(R.id.wait_send_coupon_float_title);
        countdownView = findViewById(R.id.wait_send_coupon_float_countdown);
        WaitSendCouponManager.getInstance().setMiniFloatView(this);
    }

    @Override
    public void update(WaitSendCouponItemModel itemModel) {
        // A null step leaves the texts from the previous update in place.
        if (itemModel == null) {
            return;
        }
        titleView.setText(itemModel.mButtonText);
        countdownView.setText(itemModel.mCountDownText);
    }

    @Override
    public void updateCountdown(int type, String mm, String ss) {
        // The type argument is not used; minutes and seconds are joined as given, so "4" and "09"
        // show as 4:09.
        countdownView.setText(mm + ":" + ss);
    }
}
