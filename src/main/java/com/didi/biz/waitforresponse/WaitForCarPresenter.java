package com.didi.biz.waitforresponse;

import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.OrderStatusHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;
import com.didi.es.service.OrderRequestHelper;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The wait for a driver's answer: on every check the order is asked for, and the page moves on
 * once a driver took it; with no driver found the passenger may call again or cancel.
 */
public class WaitForCarPresenter {

    /** The status of an order no driver took in time, which may be called again. */
    private static final int STATUS_NO_ANSWER = 2;

    private WaitForCarView view;
    private final String orderId;
    private final int serviceType;
    private final OrderRequestHelper orderRequest = new OrderRequestHelper();
    private boolean recalling;

    public WaitForCarPresenter(WaitForCarView view, String orderId, int serviceType) {
        this.view = view;
        this.orderId = orderId;
        this.serviceType = serviceType;
        EventBus.getDefault().register(this);
    }

    /** The check that the waiting page's polling posts. */
    @Subscriber(tag = "ACTION_REPEAT_CHECK_ANSWER")
    public void onCheckAnswer(Integer event) {
        if (view == null || recalling) {
            return;
        }
        orderRequest.getOrderInfo(orderId, new ResponseListener<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel order) {
                if (view == null) {
                    return;
                }
                view.showOrderInfo(order);
                int status = order.getStatus();
                if (OrderStatusHelper.shouldJump(status)) {
                    view.jumpToOrderStatus(orderId, status);
                } else if (status == STATUS_NO_ANSWER) {
                    view.showRecallDialog();
                }
            }
        });
    }

    public void cancelOrder(String oid) {
        RequestParams params = new RequestParams();
        params.setMethod("eCancelOrder");
        params.put("oid", oid);
        params.put("type", serviceType);
        HttpClient.getInstance().send(params, BaseResult.class, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if (view != null) {
                    view.hideLoading();
                    view.cancelAndExit();
                }
            }

            @Override
            public void onFail(BaseResult response) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(response == null ? null : response.getErrmsg());
                }
            }
        });
    }

    /** Sends the order to the drivers again; the wait starts over. */
    public void recallOrder(String oid) {
        recalling = true;
        RequestParams params = new RequestParams();
        params.setMethod("eRecallOrder");
        params.put("oid", oid);
        params.put("type", serviceType);
        HttpClient.getInstance().send(params, BaseResult.class, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                recalling = false;
                if (view != null) {
                    view.hideTips();
                    view.resetCountdown();
                }
            }

            @Override
            public void onFail(BaseResult response) {
                recalling = false;
                if (view != null) {
                    view.showToast(response == null ? null : response.getErrmsg());
                    view.showRecallDialog();
                }
            }
        });
    }

    /** Ends the round that found no driver: checks still on the way are dropped. */
    public void stopRecalling() {
        recalling = false;
        orderRequest.cancel();
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        orderRequest.cancel();
        view = null;
    }
}
