package com.didi.es.v6.waitrsp.sendcoupon.minifloat;

import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;

/**
 * The small coupon float of the waiting page, as the coupon manager drives it: the step it shows
 * and the countdown of that step.
 */
public interface MiniFloatView {

    void update(WaitSendCouponItemModel itemModel);

    void updateCountdown(int type, String mm, String ss);
}
