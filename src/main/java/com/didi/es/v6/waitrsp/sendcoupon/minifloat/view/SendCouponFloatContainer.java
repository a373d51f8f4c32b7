package com.didi.es.v6.waitrsp.sendcoupon.minifloat.view;

import android.content.Context;

/**
 * The layer of the waiting page's coupon float; it tells its listener when the float expands or
 * collapses.
 */
public class SendCouponFloatContainer extends EsFloatContainerView {
    private Listener listener;

    public interface Listener {
        void onExpand(EsFloatContainerView mapFloatContainerView);

        void onCollapse(EsFloatContainerView mapFloatContainerView);
    }

    public SendCouponFloatContainer(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onExpand() {
        if (listener != null) {
            listener.onExpand(this);
        }
    }

    @Override
    protected void onCollapse() {
        if (listener != null) {
            listener.onCollapse(this);
        }
    }
}
