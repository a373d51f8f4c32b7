/*
 * Drives the authentication-result view for an order or an estimate. refreshResult chooses its
 * source by business id. For 10030 it reads the pay method of the regular or carpool estimate from
 * FormStore and may start a countdown; for other ids it passes the order info from OrderStore
 * straight to the view. onAdd runs refreshResult once and subscribes listeners that re-run it,
 * cancel the countdown or end the waiting state. onRemove unsubscribes them and cancels the timer.
 * countDownTimer is the one piece of mutable state shared by the refresh, the listeners and the
 * lifecycle methods.
 */
package com.didi.es.comp.compAuthenticationResult.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.TransitionAnimation;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compAuthenticationResult.AuthenticationResultContract;
import com.didi.es.data.BudgetSession;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.PayMethod;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class AuthenticationResultPresenter extends AuthenticationResultContract.Presenter {
    /**
     * Kept to read bizId and to get the hosting Activity.
     */
    private final ComponentContext componentContext;
    /**
     * Null whenever no countdown runs; startCountDown and cancelCountDown keep at most one timer
     * alive.
     */
    private CountDownTimer countDownTimer;

    public AuthenticationResultPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    public void openCustomerService() {
        // Returns at once on a rapid repeated click, so one tap opens one page.
        if (ClickUtil.isFastClick()) {
            return;
        }

        String url;
        // business id 10030 reads the pay reminder from the estimate form, others from the order detail
        if (10030 == componentContext.bizId) {
            EstimatePrice item = FormStore.getInstance().getEstimatePrice();
            // When carpool is shown, its estimate replaces the regular one, the same choice
            // refreshResult makes.
            if (FormStore.getInstance().isCarpoolShown()) {
                item = FormStore.getInstance().getCarpoolEstimatePrice();
            }
            EPayRemind payRemind = null;
            if (item != null && item.payMethod != null) {
                payRemind = item.payMethod.payRemind;
            }
            url = (payRemind != null) ? payRemind.url : null;
        } else {
            EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
            url = (orderDetail != null) ? orderDetail.getCustomServiceUrl() : null;
        }

        // Nothing happens for a null or empty URL or when no Activity is available. The click
        // event is tracked only after a launch.
        if (!TextUtils.isEmpty(url)) {
            Activity activity = componentContext.getActivity();

            if (activity != null) {
                EsFusionWebActivity.launchForResult(activity, url, null, false, 0);
                EventTracker.trackEvent("zeusapp_order_popdetail_ck");
            }
        }
    }

    @Override
    public void jumpToNextPage() {
        Log.d("", "");
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        TransitionAnimation animation = new TransitionAnimation(R.anim.slide_in, 0, 0, R.anim.slide_back_out);
        // Records this component's business id as the travel mode and clears the budget session
        // before forwarding with the slide animations.
        FormStore.getInstance().setTravelMode(componentContext.bizId);
        clearOrderData();
        forward(1038, args, animation);
    }

    private void clearOrderData() {
        BudgetSession.getInstance().clear();
    }

    /**
     * Shared by the car-type selection and order-info-ready events, and both re-run refreshResult.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
            refreshResult();
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> cancelTimeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent event) {
            cancelCountDown();
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> reimbursementListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isUseReimbursement) {
            // Only a false value ends the waiting state; true leaves it showing.
            if (!isUseReimbursement) {
                view.hideWaiting();
            }
        }
    };

    @Override
    public void refreshResult() {
        if (componentContext.bizId != 10030) {
            // For ids other than 10030 the order info goes to the view as is, even when it is
            // null.
            EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();
            view.setAuthenticationResult(eOrderInfoModel);
        } else {
            FormStore formStore = FormStore.getInstance();
            EstimatePrice item = formStore.getEstimatePrice();

            if (FormStore.getInstance().isCarpoolShown()) {
                item = FormStore.getInstance().getCarpoolEstimatePrice();
            }
            EPayRemind payRemind = null;
            long countdownTimeInterval = 0L;

            if (item != null && item.payMethod != null) {
                PayMethod payMethod = item.payMethod;
                payRemind = payMethod.payRemind;
                // Worked example: a nearestRemainTime of 90 seconds gives 90000 ms. If 30000 ms of
                // elapsedRealtime have passed since the form's cache timestamp, 60000 ms remain.
                // The difference only means elapsed time if that timestamp is on the same clock.
                if (payMethod.showRemainTime == 1) {
                    long countdown = payMethod.nearestRemainTime * 1000L;
                    long hasPassInterval = SystemClock.elapsedRealtime() - formStore.getCacheTimestamp();
                    countdownTimeInterval = countdown - hasPassInterval;
                }
            }

            // A zero or negative interval cancels any running timer and shows the reminder
            // directly. This happens when the flag is off, no estimate exists or the time has
            // already run out.
            if (countdownTimeInterval > 0L) {
                startCountDown(payRemind, countdownTimeInterval);
            } else {
                cancelCountDown();
                view.setAuthenticationResult(payRemind);
            }
        }
    }


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Refreshes before subscribing, so the first render does not wait for an event.
        refreshResult();
        subscribe("event_cartype_select", orderInfoListener);
        subscribe("event_on_order_info_ready", orderInfoListener);
        subscribe("event_on_cancel_time_set_authentication_result", cancelTimeListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartype_select", orderInfoListener);
        unsubscribe("event_on_order_info_ready", orderInfoListener);
        unsubscribe("event_on_cancel_time_set_authentication_result", cancelTimeListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
        // Cancels the timer so its ticks stop touching a view that has been removed.
        cancelCountDown();
    }

    private void startCountDown(final EPayRemind payRemind, long countdownTimeInterval) {
        // Cancels the running timer first, so a new refresh restarts the countdown with the fresh
        // interval instead of running two timers.
        if (countDownTimer != null) {
            cancelCountDown();
        }

        // Always true here, because cancelCountDown nulls the field.
        if (countDownTimer == null) {
            // Ticks every 1000 ms. With a 60000 ms interval, onTick gets about 60 calls with the
            // remaining milliseconds, followed by one onFinish.
            countDownTimer = new CountDownTimer(countdownTimeInterval, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick rechecks the estimate that refreshResult picks, the carpool one
                    // when it is shown. Once its flag is off, the tick shows the reminder instead
                    // of the remaining time, while the timer keeps running.
                    EstimatePrice tickItem = FormStore.getInstance().getEstimatePrice();
                    if (FormStore.getInstance().isCarpoolShown()) {
                        tickItem = FormStore.getInstance().getCarpoolEstimatePrice();
                    }
                    PayMethod payMethod = null;
                    if (tickItem != null) {
                        payMethod = tickItem.payMethod;
                    }
                    if (payMethod != null && payMethod.showRemainTime == 1) {
                        view.updateCountDown(payRemind, millisUntilFinished);
                        // Also publishes the remaining milliseconds so a waiting dialog elsewhere
                        // can show the same time.
                        BaseEventPublisher.getPublisher().publish("event_on__update_wait_authentication_pass_dialog", Long.valueOf(millisUntilFinished));
                    } else {
                        view.setAuthenticationResult(payRemind);
                    }
                }

                @Override
                public void onFinish() {
                    // When the time is up, the view switches to the pay reminder result.
                    view.setAuthenticationResult(payRemind);
                }
            };

            countDownTimer.start();
        }

    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field lets startCountDown build a new timer and makes a second cancel do
            // nothing.
            countDownTimer = null;
        }
    }
}
