/*
 * The page hands showPrices the order and its total, company and personal amounts as text, and
 * hooks the two switch buttons through listeners.
 */
package com.didi.es.view.wait_for_car_arrive_activity.itf;

import android.view.View;

/**
 * 确认支付视图的控制接口
 */
public interface ConfirmPayController {

    boolean showPrices(String orderId, String totalPrice, String companyPrice, String personalPrice);

    void hide();

    boolean isPriceVisible();

    void setChangeToPersonalListener(View.OnClickListener clickListener);

    void setChangeToCompanyListener(View.OnClickListener clickListener);
}
