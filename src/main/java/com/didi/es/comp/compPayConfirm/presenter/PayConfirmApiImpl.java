/*
 * Runs pay-status polling on a ticking countdown timer behind a loading dialog. It also sends the
 * single pay-detail query and shows pay failures in one of two ways: a dialog that publishes a
 * failed pay result when acknowledged, or a plain info dialog. startPolling replaces any running
 * timer. Each tick checks login, order state and the seconds left, queries the server when the
 * counter is a multiple of the interval, updates the loading text and counts down. The timer and
 * counters are fields shared between the tick callback, startPolling and stopPolling.
 */
package com.didi.es.comp.compPayConfirm.presenter;

import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.comp.compPay.model.PayCallbackModel;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;

/**
 * 支付确认接口实现
 */
public class PayConfirmApiImpl implements PayConfirmApi {

    /**
     * Only the latest timer is held. startPolling stops a running one before replacing it, and
     * stopPolling acts on it only while it runs.
     */
    private CountdownTimer countdownTimer;
    /**
     * Seconds left in the current poll. startPolling resets it, and each tick shows it in the
     * loading text and then decrements it.
     */
    private int countdownSeconds = 30;
    /**
     * Ticks between queries. A query fires when countdownSeconds is an exact multiple of this
     * value.
     */
    private int pollIntervalSeconds = 3;


    /**
     * 轮询逻辑
     *
     * @param timeSeconds     超时时间
     * @param intervalSeconds 轮询间隔
     */
    @Override
    public void startPolling(int timeSeconds, int intervalSeconds, final HttpCallback2<EMakePayModel> callback) {
        // Non-positive arguments fall back to 30 seconds and a 3-second step. For example,
        // startPolling(0, -1, cb) makes ten queries, on the ticks where the counter reads 30, 27,
        // ... 3.
        countdownSeconds = timeSeconds <= 0 ? 30 : timeSeconds;
        pollIntervalSeconds = intervalSeconds <= 0 ? 3 : intervalSeconds;
        // Stopping the old timer first keeps two timers from ticking against the same shared
        // counter and issuing duplicate queries.
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.stop();
        }
        // 1000 is the tick period given to CountdownTimer. Each tick removes one from
        // countdownSeconds.
        countdownTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onStart() {
                DialogHelper.showLoading(ActivityTracker.getInstance().getCurrentActivity(),
                        ResourceUtil.getString(R.string.get_pay_detail_from_server, Integer.valueOf(countdownSeconds)), false);
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissLoading();
            }

            @Override
            public void onTick() {
                // Polling ends without a query once the user is no longer logged in.
                if (!LoginManager.isLoggedIn()) {
                    if (countdownTimer != null) {
                        countdownTimer.stop();
                    }
                    return;
                }
                EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
                // A missing order or order status 6 also ends polling. On status 6 the presenter
                // closes the pay popup as well.
                if (orderInfoModel == null || orderInfoModel.getStatus() == 6) {
                    if (countdownTimer != null) {
                        countdownTimer.stop();
                    }
                    return;
                }
                // When the counter reaches 0 the timer is stopped, so no query goes out for a zero
                // value.
                if (countdownSeconds <= 0) {
                    countdownTimer.stop();
                    return;
                }
                // An order with no id cannot be queried, so polling stops.
                if (orderInfoModel == null || TextUtils.isEmpty(orderInfoModel.getOrderId())) {
                    countdownTimer.stop();
                    return;
                }
                // With 10 seconds and a step of 3, queries go out at 9, 6 and 3. Responses go to
                // the callback given to startPolling.
                if (countdownSeconds % pollIntervalSeconds == 0) queryPayStatus(orderInfoModel.getOrderId(), callback);
                String tip = ResourceUtil.getString(R.string.get_pay_detail_from_server, Integer.valueOf(countdownSeconds));
                DialogHelper.updateLoading(tip);
                // The decrement comes after the tip update, so the dialog shows the value the tick
                // started with.
                countdownSeconds--;
            }
        }, 1000);
        countdownTimer.start();
    }

    @Override
    public void stopPolling() {
        // This does nothing when no timer exists or it has already stopped.
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.stop();
        }
    }

    /**
     * 显示支付失败提示框
     *
     * @param message
     */
    @Override
    public void showPayFailDialog(String message) {
        AppLogger.e("payLog showPayFailDialog");
        // An empty message falls back to the generic pay-failure text.
        String s = StringUtils2.isEmpty(message) ? ResourceUtil.getString(R.string.pay_failure_tip) : message;
        DialogHelper.showDialog(ActivityTracker.getInstance().getCurrentActivity(), s, ResourceUtil.getString(R.string.me_known), null, false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        // A fast repeat tap returns early, so a quick double tap does not publish
                        // a second result.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        // Publishes a failed result with pay status 0 and settlement type -1 on
                        // the pay callback event. The order's selected extras are cleared first.
                        PayCallbackModel model = new PayCallbackModel();
                        model.setPayStatus(0);
                        model.setSettlementType(-1);
                        OrderStore.getInstance().clearExtras();
                        BaseEventPublisher.getPublisher().publish("event_on_pay_call_back", model);
                    }
                });
    }

    @Override
    public void queryPayStatus(String orderId, HttpCallback2<EMakePayModel> callback) {
        RequestParams params = new RequestParams();
        // Sends the order id as order_id. The response goes to the caller's callback, for example
        // the presenter's queryPayCallback during polling.
        params.put("order_id", (Object) orderId);
        OrderAgentService.getInstance().queryPayDetail(params, callback);
    }

    /**
     * 显示支付失败提示框
     *
     * @param message
     */
    @Override
    public void showPayFailTip(String message) {
        AppLogger.e("payLog showPayFailDialog");
        // Uses the same text fallback as showPayFailDialog, but the info-icon dialog has no click
        // listener, so nothing is published when it is closed.
        String s = StringUtils2.isEmpty(message) ? ResourceUtil.getString(R.string.pay_failure_tip) : message;
        DialogHelper.showDialog(ActivityTracker.getInstance().getCurrentActivity(), CommonDialog.IconType.INFO, s, ResourceUtil.getString(R.string.me_known), null, false, null);
    }
}
