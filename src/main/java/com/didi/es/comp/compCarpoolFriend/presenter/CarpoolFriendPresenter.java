/*
 * Drives the carpool friend panel from the current order in the shared order store, reading it on
 * create and on every order-info-ready event, then showing, hiding or filling the view. For orders
 * in other statuses it registers a push listener and polls a carpool status endpoint on a
 * server-chosen interval. Both paths publish a request-order-info event when friend data has
 * changed. onDestroy removes the event subscriptions, the push listener and the timer, and a
 * destroyed flag makes late network replies do nothing.
 */
package com.didi.es.comp.compCarpoolFriend.presenter;

import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.model.ECarpoolStatusModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarpoolFriend.CarpoolFriendContract;
import com.didi.es.comp.compCarpoolFriend.view.CarpoolFriendInfoDialogFragment;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.ArrayList;

public class CarpoolFriendPresenter extends CarpoolFriendContract.Presenter {
    private static final String TAG = CarpoolFriendPresenter.class.getSimpleName();
    private final ComponentContext componentContext;

    private OrderApi carpoolService;
    /**
     * Friend list from the last loaded carpool info; onFriendClick indexes into it, so clicks do
     * nothing until loadOrderInfo has set it.
     */
    private ArrayList<EOrderInfoModel.CarpoolFriend> friends;
    private String orderId; // 订单ID
    private CountdownTimer pollTimer;
    private long lastPollTime; // 最新一次请求时间
    /**
     * Set in onDestroy and checked by the status callback, so a reply arriving after teardown
     * neither publishes nor restarts polling.
     */
    private boolean destroyed;
    /**
     * Key of the currently registered push listener, or null when none is registered.
     */
    private String pushKey;

    public CarpoolFriendPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.subscribe("event_on_order_info_ready", orderInfoListener);
        this.subscribe("event_on_order_status_change", statusChangeListener);
        loadOrderInfo();
    }

    /**
     * Returns early without touching the view when the store has no order or the order is not a
     * combo order, so the view keeps its previous state.
     */
    private void loadOrderInfo() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null) {
            return;
        }

        if (!CommonUtil2.isComboOrder(orderInfo)) {
            return;
        }

        // Without order detail, orderId keeps its previous value (null on first load); it feeds
        // both the status request and the push key.
        if (orderInfo.getOrderDetail() != null) {
            orderId = orderInfo.getOrderDetail().getOrderId();
        }
        EOrderInfoModel.EOrderCarpoolInfo carpoolInfo = orderInfo.getCarpoolInfo();


        // For status 6, 14 or 15 no push or polling is started and the panel only shows when the
        // friend count is above zero. Every other status registers the push listener and requests
        // status unless isCarpoolStatusClosed returns true.
        int status = orderInfo.getStatus();
        if (status == 6 || status == 14 || status == 15) {
            if (carpoolInfo != null && carpoolInfo.getFriends() != null && carpoolInfo.getFriendCount() > 0) {
                view.show();
            } else {
                view.hide();
            }
        } else {
            // Calling this on every load replaces the previous listener, because
            // registerCarpoolPush unregisters the old key first.
            registerCarpoolPush();

            if (!isCarpoolStatusClosed(orderInfo.getStatus())) {
                requestCarpoolStatus();
            }

            if (carpoolInfo != null) {
                this.friends = carpoolInfo.getFriends();
                view.showCarpoolInfo(carpoolInfo);
            }
        }
    }


    /**
     * The service is created on the first call and reused. The success callback is the only place
     * polling restarts, so each reply schedules at most one further request.
     */
    private void requestCarpoolStatus() {

        if (carpoolService == null) {
            carpoolService = new BannerService();
        }
        carpoolService.getOrderService().getCarpoolStatus(orderId, new HttpCallback2<ECarpoolStatusModel>() {

            @Override
            public void onSuccess(ECarpoolStatusModel statusModel) {
                // Replies after destroy, or for an order that has since reached a closed status,
                // are dropped, which ends the polling loop.
                if (destroyed || statusModel == null) {
                    return;
                }
                ECarpoolStatusModel.CarpoolStatusData carpoolStatusData = statusModel.getData();
                if (carpoolStatusData == null) {
                    return;
                }
                EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
                if (orderInfoModel == null) {
                    return;
                }
                if (isCarpoolStatusClosed(orderInfoModel.getStatus())) {
                    return;
                }

                // A refresh is published only when the new MD5 is non-empty and differs from the
                // stored one; storing it first means the same MD5 triggers only one refresh.
                String nextLineMd5 = carpoolStatusData.getLineMd5();
                String curLineMd5 = CarPreferences.getInstance().getCarpoolVersionMd5();

                if (!StringUtils2.isEmpty(nextLineMd5) && !nextLineMd5.equals(curLineMd5)) {
                    CarPreferences.getInstance().setCarpoolVersionMd5(nextLineMd5);
                    CarpoolFriendPresenter.this.publish("event_on_request_order_info");
                }

                // An interval of -1 stops polling. A positive value is seconds and becomes
                // milliseconds, e.g. 5 becomes 5000; 0 or values below -1 are passed on unchanged.
                final int intervalTimeSeconds = carpoolStatusData.getIntervalTime();
                if (intervalTimeSeconds == -1) {
                    return;
                }

                int interval = intervalTimeSeconds;
                if (intervalTimeSeconds > 0) {
                    interval = intervalTimeSeconds * 1000;
                }
                startPolling(interval);
            }
        });
    }


    /**
     * Records the arm time and cancels any running timer so only one poll is pending, then counts
     * down millisInFuture milliseconds before the next status request.
     */
    private void startPolling(final int millisInFuture) {
        lastPollTime = System.currentTimeMillis();

        if (this.pollTimer != null && this.pollTimer.isRunning()) {
            this.pollTimer.cancel();
        }

        pollTimer = new CountdownTimer(new CountdownCallback() {

            @Override
            public void onFinish() {
                // Requests again only if at least the interval has passed since this
                // timer was armed.
                long cur = System.currentTimeMillis();
                if (cur - lastPollTime >= millisInFuture) { // 距上次请求已超过间隔时才重新请求
                    requestCarpoolStatus();
                }
            }

            @Override
            public void onStart() {

            }
            @Override
            public void onTick() {

            }
        }, millisInFuture);
        pollTimer.start();
    }


    /**
     * Nothing happens when the list is null or empty. A position past the end falls back to the
     * first friend, e.g. slot 2 with two friends shows friend 0. The friend travels to the dialog
     * as a serializable argument under the key the dialog reads back.
     */
    @Override
    public void onFriendClick(int postion) {
        if (friends != null && friends.size() > 0) {

            if (postion >= friends.size()) {
                postion = 0;
            }
            EOrderInfoModel.CarpoolFriend friend = friends.get(postion);

            CarpoolFriendInfoDialogFragment fragment = new CarpoolFriendInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("carpool_friend", friend);
            fragment.setArguments(bundle);
            fragment.show(componentContext.getActivity().getFragmentManager(), "CarpoolFriendInfoDialogFragment");
        }
    }

    /**
     * Any order status change re-registers the push listener so its key picks up the current
     * orderId.
     */
    private final BaseEventPublisher.OnEventListener<Integer> statusChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String event, Integer value) {
            registerCarpoolPush();
        }
    };

    /**
     * Each order-info-ready event reruns the full load, which can re-register push and start
     * another status request.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String event, BaseEventPublisher.Event value) {
            loadOrderInfo();
        }
    };


    /**
     * The listener key is TAG plus the current orderId. The previously registered key is
     * unregistered first, and onDestroy unregisters the last registered key.
     */
    private void registerCarpoolPush() {
        if (pushKey != null) {
            TravelOrderManager.getInstance().unregisterPushListener(pushKey, PublicInClientListener.class);
        }
        pushKey = TAG + orderId;
        // Only messages whose scene is the carpool-friend-change scene publish a request for fresh
        // order info; other scenes are only logged.
        TravelOrderManager.getInstance().registerPushListener(pushKey, new PublicInClientListener() {
            @Override
            public void onMessage(ESPublicInClientReq message, Object... args) {
                super.onMessage(message, args);
                AppLogger.d("CarpoolFriendPresenter.registerCarpoolFriendChangeMessagePush req=" + message);
                if (message != null && PublicInClientListener.SCENE_CARPOOL_FRIEND_CHANGE.equals(message.msg_scene)) {
                    CarpoolFriendPresenter.this.publish("event_on_request_order_info");
                }
            }
        });
    }

    /**
     * Setting destroyed stops an in-flight status reply from restarting polling, and cancelling
     * the timer stops a pending one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
        if (pushKey != null) {
            TravelOrderManager.getInstance().unregisterPushListener(pushKey, PublicInClientListener.class);
            pushKey = null;
        }
        this.unsubscribe("event_on_order_info_ready", orderInfoListener);
        this.unsubscribe("event_on_order_status_change", statusChangeListener);

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

    }

    /**
     * Statuses for which status polling is skipped before the first request and stopped inside
     * each reply.
     */
    public static boolean isCarpoolStatusClosed(int status) {
        return status == 7
                || status == 18
                || status == 8
                || status == 2
                || status == 16
                || status == 6
                || status == 9
                || status == 14;
    }
}
