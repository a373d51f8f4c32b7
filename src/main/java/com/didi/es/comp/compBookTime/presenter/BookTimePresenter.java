/*
 * Drives the booking-time view from push messages and a one-second countdown timer. onStart
 * subscribes to the in-trip push event and runs onPushMessage once with null, which only refreshes
 * the departure tip. Later book-info pushes parse the JSON payload and restart the timer with the
 * remaining time. Both push handling and each timer tick first check canBook against the order in
 * OrderStore; onDestroy unsubscribes and cancels the timer.
 */
package com.didi.es.comp.compBookTime.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.DateTimeUtil;
import com.didi.es.car.model.EBookInfoModel;
import com.didi.es.comp.compBookTime.BookTimeContract;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class BookTimePresenter extends BookTimeContract.Presenter {
    /**
     * Remaining time in seconds (15 minutes) at or below which the countdown and bar are shown;
     * above it, the time is hidden.
     */
    public static final long BOOK_TIME_THRESHOLD_SECONDS = 15 * 60L;

    private static final long ONE_SECOND_MILLIS = 1000L;
    /**
     * 倒计时类
     */
    private BookCountDownTimer countDownTimer;

    public BookTimePresenter(ComponentContext componentContext) {

        super(componentContext);
    }

    @Override
    public boolean canBook() {
        // Only order statuses 17, 3 and 11 allow booking; a missing order returns false.
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (orderInfoModel == null) {
            return false;
        }
        if (orderInfoModel.getStatus() == 17 ||
                orderInfoModel.getStatus() == 3 ||orderInfoModel.getStatus() == 11
                ) {
            return true;
        }
        return false;
    }

    /**
     * Kept in a field so the same listener instance can be passed to unsubscribe in onDestroy.
     */
    BaseEventPublisher.OnEventListener<ESPublicInClientReq> pushListener = new BaseEventPublisher.OnEventListener<ESPublicInClientReq>() {
        @Override
        public void onEvent(String eventId, ESPublicInClientReq message) {
            onPushMessage(message);
        }
    };
    @Override
    public void onPushMessage(ESPublicInClientReq message){
        if (!canBook()) {
            return;
        }
        EOrderInfoModel  orderInfoModel = OrderStore.getInstance().getOrderInfo();
        boolean isSetDepart=false;
        if(orderInfoModel!=null){
            EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();
            // The departure tip is set only when realtime equals 1 and the depart time is
            // positive; otherwise it is cleared with null.
            if(orderDetail!=null  && orderDetail.getRealtime()==1){
                long departTime=orderDetail.getDepartTime();
                if(departTime>0){
                    view.setDepartTimeTip(DateTimeUtil.formatDepartTime(departTime));
                    isSetDepart=true;
                }
            }
        }
        if(!isSetDepart)view.setDepartTimeTip(null);


        EBookInfoModel  bookInfoModel=null;
        // A null message or any other scene stops after the departure tip has been handled.
        if(message!=null) {
            if (PublicInClientListener.SCENE_BOOK_INFO.equals(message.msg_scene)) {//预约单推送
                view.clearTips();
                String bookInfo = message.msg_content;
                if (!StringUtils2.isEmpty(bookInfo)) {
                    bookInfoModel = new EBookInfoModel();
                    bookInfoModel.fromJson(bookInfo);
                }
                // A missing payload leaves bookInfoModel null; that case, or an empty oid, skips
                // all timer work after the tips were cleared.
                if (bookInfoModel != null && !TextUtils.isEmpty(bookInfoModel.getOid())) {
                    AppLogger.e("showBookInfo bookInfoModel=" + bookInfoModel);
                    long leftTime = bookInfoModel.getLastTime();
                    String noticeMessage = bookInfoModel.getNoticeMsg();
                    // lastTime is in seconds. For example, 1200 restarts the timer at 1,200,000
                    // ms, ticking every second, and because 1200 > 900 the notice is shown and the
                    // time hidden until about 900 s remain. A non-positive value hides the bar
                    // instead.
                    if (leftTime > 0) {
                        // Any running timer is cancelled first, so two timers never drive the view
                        // at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new BookCountDownTimer(leftTime * ONE_SECOND_MILLIS, ONE_SECOND_MILLIS);
                        countDownTimer.start();

                        if (leftTime > BOOK_TIME_THRESHOLD_SECONDS) {
                           if(!TextUtils.isEmpty(noticeMessage))view.setBookTimeTip(noticeMessage);
                            view.hideBookTime();
                        }
                      } else {
                        view.hideBookTimeBar();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart(Bundle savedInstanceState) {
        super.onStart(savedInstanceState);
        subscribe("event_on_triping_push_message_receive", pushListener);
        onPushMessage(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_on_triping_push_message_receive", pushListener);
        // Cancelling here stops further ticks from reaching the view after the presenter is
        // destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    private class BookCountDownTimer extends CountDownTimer {
        public BookCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            AppLogger.e("TimeCount millisInFuture=" + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!canBook()) {
                return;
            }
            AppLogger.e("onTick millisUntilFinished=" + millisUntilFinished);
            // Integer division truncates, so 900999 ms gives 900 s, which already counts as within
            // the threshold.
            if (millisUntilFinished / ONE_SECOND_MILLIS <= BOOK_TIME_THRESHOLD_SECONDS) {
                AppLogger.e("onTick tvBookTime.setText");
                view.showCountdown(millisUntilFinished);
                view.showBookTimeBar();

            } else {
                view.hideBookTime();
            }
            // The bar is updated on every tick that passes canBook, whichever branch ran.
            view.updateBookTimeBar(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            view.hideBookTimeBar();
        }
    }

}
