package com.didi.es.payconfirm;

import android.view.View;

import com.didi.biz.ui.fragment.WaitForCarArriveFragment;
import com.didi.es.model.EOrderInfoCommonMsg;
import com.didi.es.pay.model.Settlement;
import com.didi.es.payconfirm.presenter.PayConfirmPresenter;
import com.didi.es.view.wait_for_car_arrive_activity.itf.ConfirmPayController;

/**
 * The pay confirmation of a finished order: shows the total, company and personal shares when the
 * order asks for a confirmation, and reloads the order when the passenger picks how to pay.
 */
public class SearchResult implements PayConfirmPresenter {

    private final ConfirmPayController view;
    private final WaitForCarArriveFragment host;
    private boolean needConfirm;

    public SearchResult(ConfirmPayController view, WaitForCarArriveFragment host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void setPayInfo(final String orderId, EOrderInfoCommonMsg.PayConfirm payConfirm, String totalPrice, Settlement settlement) {
        needConfirm = payConfirm != null && "1".equals(payConfirm.getNeedConfirm());
        if (view == null) {
            return;
        }
        if (!needConfirm) {
            view.hide();
            return;
        }
        view.showPrices(orderId, totalPrice, payConfirm.getCompanyPay(), payConfirm.getPersonalPay());
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.loadOrderWithCallback(orderId, true, "pay_confirm", false, false, new Callback() {
                    @Override
                    public void onOrderLoaded() {
                        view.hide();
                    }
                });
            }
        };
        view.setChangeToPersonalListener(reload);
        view.setChangeToCompanyListener(reload);
    }

    @Override
    public boolean needConfirm() {
        return needConfirm;
    }

    /**
     * Told once when the order asked for next has been loaded.
     */
    public interface Callback {
        void onOrderLoaded();
    }
}
