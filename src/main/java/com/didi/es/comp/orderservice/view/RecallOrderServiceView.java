/*
 * Shows the dialog offered when an order times out and routes its buttons to the bound presenter.
 * checkTimeout picks the message text, logs a tracking event with the time since the stored
 * make-order-success time, and opens the recall dialog. Both buttons of that dialog call
 * presenter.onCancelClick. showTip shows a one-button notice whose confirm also calls
 * onCancelClick.
 */
package com.didi.es.comp.orderservice.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.orderservice.presenter.AbsOrderServicePresenter;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.trace.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 超时撤单弹窗
 */
public class RecallOrderServiceView extends BaseOrderServiceView {

    /**
     * Stays null until setPresenter runs, and every callback checks it before use.
     */
    private AbsOrderServicePresenter presenter;

    public RecallOrderServiceView(ComponentContext context) {
        super(context);
    }

    public void bindPresenter(AbsOrderServicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(AbsOrderServicePresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void showTip(String tip) {
        String errorMessage = TextUtils.isEmpty(tip) ? ResourceUtil.getString(R.string.no_network_tip) : tip;
        DialogHelper.showSimpleDialog(errorMessage, ResourceUtil.getString(R.string.dialog_btn_i_know), false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        if (presenter != null) {
                            presenter.onCancelClick();
                        }
                    }
                });
    }

    @Override
    public void checkTimeout(boolean isPrepayOnline) {
        // The prepay flag takes priority over the cancel-voucher flag. With neither set, the
        // generic recall text is used.
        final int dialog_text_res;

        if (isPrepayOnline) {
            dialog_text_res = R.string.prepay_order_timeout_dialog_title;
        } else if (CarPreferences.getInstance3().isCancelVoucherUsed()) {
            dialog_text_res = R.string.time_out_text_when_use_cancel_voucher;
        } else {
            dialog_text_res = R.string.you_may_recall_car;
        }
        final Map<String, Object> finalParams = new HashMap<>();
        // The difference from System.currentTimeMillis() is taken as an absolute value, so it
        // stays positive even if the stored time is ahead of the clock. For example, a stored
        // 10000 and a current 70000 give 60000.
        finalParams.put("from_makeordersucess_duration", Math.abs(CarPreferences.getInstance3().getEsMakeOrderSuccessTime() - System.currentTimeMillis()));
        // The event is sent before the dialog opens, so it is logged even if the dialog never gets
        // a click.
        EventTracker.trackEvent("es_cancelorder_timeout_bt",finalParams);

        DialogHelper.showRecallDialog(R.string.dialog_recall_title_content, dialog_text_res,
                R.string.dialog_recall_submit_content, R.string.order_cancel,
                false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {

                        // Taps that come too fast after the previous one are dropped, so
                        // onCancelClick is not fired twice.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }

                        if (presenter != null) {
                            presenter.onCancelClick();
                        }
                    }


                    // The negative button does the same as the positive one, ending in
                    // onCancelClick.
                    @Override
                    public void onNegativeClick() {

                        if (ClickUtil.isFastClick()) {
                            return;
                        }

                        if (presenter != null) {
                            presenter.onCancelClick();
                        }
                    }

        });
    }

}
