/*
 * View for the timeout state of an order. checkTimeout asks OrderWaitReplyManager for wait info
 * and then opens a WaitReplyPanelHelper panel on the current activity, whether the request
 * succeeds or fails. The panel's retry action calls presenter.onRetryClick. showTip shows a
 * one-button notice whose confirm calls presenter.onCancelClick.
 */
package com.didi.es.comp.orderservice.view;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.order.model.WaitInfoModel;
import com.didi.es.comp.orderservice.presenter.AbsOrderServicePresenter;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.helper.WaitReplyPanelHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 超时状态
 */
public class TimeoutOrderServiceView extends BaseOrderServiceView {

    /**
     * Set by setPresenter. The showTip listener checks it for null, while the panel retry actions
     * call it directly.
     */
    private AbsOrderServicePresenter presenter;
    /**
     * Set only by a successful wait-info reply; the panel opens with it then, and the failure path
     * reads it later.
     */
    WaitInfoModel orderData;

    public TimeoutOrderServiceView(ComponentContext context) {
        super(context);
    }

    public void bindPresenter(AbsOrderServicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(AbsOrderServicePresenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void showTip(String tip) {

        // A null or empty tip is replaced by the no-network text.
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
        int dialogTextRes;
        if (isPrepayOnline) {
            dialogTextRes = R.string.prepay_order_timeout_dialog_title;
        } else if (CarPreferences.getInstance3().isCancelVoucherUsed()) {
            dialogTextRes = R.string.time_out_text_when_use_cancel_voucher;
        } else {
            dialogTextRes = R.string.you_may_recall_car;
        }

        // The reply is read into the callback's type argument, ESResult<WaitInfoModel>.
        OrderWaitReplyManager.getInstance().requestWaitInfo(new HttpCallback2<ESResult<WaitInfoModel>>() {
            @Override
            public void onSuccess(ESResult<WaitInfoModel> data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(ESResult<WaitInfoModel> data) {
                handleFailure(data);
            }

            public void handleSuccess(ESResult<WaitInfoModel> data) {
                // Success stores the data and opens the wait-reply panel with it.
                orderData = data.getData();
                // The panel attaches to whatever activity ActivityTracker reports as current when
                // the reply arrives, not to one captured when the request was made.
                new WaitReplyPanelHelper(ActivityTracker.getInstance().getCurrentActivity())
                        .show(orderData, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                presenter.onRetryClick();
                                // Function0<Unit> must return a value, and from Java null is
                                // returned here.
                                return null;
                            }
                        });
            }

            public void handleFailure(ESResult<WaitInfoModel> error) {
                // The HttpCallback2 failure handling runs first, and then the panel opens.
                super.onFailure(error);
                WaitReplyPanelHelper waitReplyPanelHelper = new WaitReplyPanelHelper(
                        ActivityTracker.getInstance().getCurrentActivity());
                // The error reply goes only to super.onFailure. The panel shows orderData as an
                // earlier success left it, or null if none has arrived.
                waitReplyPanelHelper.show(orderData, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return retryOrder();
                    }

                    // Performs the same retry as the success path, through a named helper whose
                    // null result invoke passes back.
                    public Unit retryOrder() {
                        presenter.onRetryClick();
                        return null;
                    }
                });

            }
        });
    }
}
