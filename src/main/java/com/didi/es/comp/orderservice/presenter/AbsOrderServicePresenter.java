/*
 * Base presenter for order-service pages, linking one page's view to the order kept in the shared
 * OrderStore. The constructor copies the order id and info from the store. onAdd registers
 * listeners and event subscriptions, and onRemove takes them off again. Status pushes reach the
 * abstract onOrderStatusChanged. Detail requests and the cancel-order events both report through
 * the same overridable hooks (onRequestSuccess, onRequestFail, showRequestError,
 * dismissRequestDialog). Once a driver accepts, a timer polls the order's status whenever no push
 * or mark has come for a full interval.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.media.MediaPlayerManager;
import com.didi.es.biz.highrisk.HighRiskSceneManager;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.comp.compfavor.model.FavorModel;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.orderservice.model.OrderServiceItem;
import com.didi.es.comp.orderservice.view.BaseOrderServiceView;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;

/**
 * Subclasses must implement onOrderStatusChanged; the other protected methods with empty bodies
 * are hooks they may override.
 */
public abstract class AbsOrderServicePresenter extends IPresenter<BaseOrderServiceView> {

    private static final String TAG = AbsOrderServicePresenter.class.getSimpleName();

    /**
     * Process-wide store; the constructor reads orderId and orderInfo from it, and the network
     * callbacks below write results back into it.
     */
    protected OrderStore dataManager = OrderStore.getInstance();

    //订单服务接口
    protected BannerService orderApi = new BannerService();

    //页面进来的参数
    protected ComponentContext pageParams;

    //当前订单状态
    protected int orderStatus;

    //存放的订单id
    protected String orderId;

    /**
     * Set only in the constructor here, so the timer's finish check sees the order as it was when
     * the presenter was built unless a subclass reassigns it.
     */
    protected EOrderInfoModel orderInfo;

    /**
     * The poll period, also used as the timer's interval: a poll fires only when more than 30000
     * ms have passed since lastRefreshTimeMillis.
     */
    protected static final int REFRESH_INTERVAL_MS = 30 * 1000;
    protected static final int DEFAULT_DELAY_MS = 3 * 1000;

    protected CountdownTimer timer;

    /**
     * Starts at 0, so the first timer tick after startRefreshTimer polls at once unless
     * markRefreshTime ran before it.
     */
    protected long lastRefreshTimeMillis;

    private boolean isTrackCoordinateLoading = false;

    /**
     * Integer values carried by the "event_on_request_cancel_order_directly" event;
     * cancelOrderListener dispatches on them.
     */
    public static final int EVENT_RESET = 1;

    public static final int EVENT_REQUEST_ORDER = 2;

    public static final int EVENT_ORDER_INFO = 3;

    public static final int EVENT_ERROR = 4;

    public static final int EVENT_FINISH = 5;

    /**
     * The order is read once here, so a later change to the store's order id does not reach
     * orderId, the status-listener key or queryOrderInfo.
     */
    public AbsOrderServicePresenter(ComponentContext pageParams) {
        super(pageParams);
        this.pageParams = pageParams;
        orderId = dataManager.getOrderId2();
        orderInfo = dataManager.getOrderInfo();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        // Only these page ids get the status listener, push listeners, state setup and pay-style
        // subscription; every page gets the cancel-event subscription and the push-status log.
        int pageId = pageParams.pageId;
        if (pageId == 1005 ||
                pageId == 1006 ||
                pageId == 1010 ||
                pageId == 10055) {
            registerOrderStatusListener(pageParams.pageId);
            registerPushListeners();
            initOrderState();

            subscribe("event_on_paystyle_request_change", payStyleChangeListener);
        }

        logPushConnectStatus();
        subscribe("event_on_request_cancel_order_directly", cancelOrderListener);
    }

    private void registerOrderStatusListener(int pageId) {
        // The key is the order id with the page id appended, e.g. "abc" and 1005 give "abc1005",
        // so each page of the same order has its own listener; onRemove builds the same key to
        // unregister it.
        TravelOrderManager.getInstance().registerListener(orderId + pageId, new OrderStatusListener(orderId) {
            @Override
            public void onReceive(ESOrderStatusChangedReq push, Object... extras) {
                if (push != null) {
                    AppLogger.error("AbsOrderServicePresenter  push ::: onReceive ESOrderStatusChangedReq=" + push.toString());
                    // A voice cue plays for status 5, and the push is still forwarded below.
                    if (push.status == 5) {
                        MediaPlayerManager.getInstance().playThemeVoice("v_temperature_inservice");
                    }
                }
                // Forwarded even when push is null, so implementations must handle a null push.
                AbsOrderServicePresenter.this.onOrderStatusChanged(push, extras);
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_paystyle_request_change", payStyleChangeListener);
        unsubscribe("event_on_request_cancel_order_directly", cancelOrderListener);

        // Removed for every page id, including ones onAdd never registered.
        TravelOrderManager.getInstance().unregisterListener(orderId + pageParams.pageId, OrderStatusListener.class);

        // Despite its name, this is the hook where the page's own push listeners are released,
        // paired with registerPushListeners in onAdd.
        registerPushClasses();
        releaseOrderState();

        // Stopping and dropping the timer keeps a tick from polling after the page is gone.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        HighRiskSceneManager.getInstance().checkScene(getHost().getFragmentManager());

        int pageId = pageParams.pageId;
        // This list includes 10030, which onAdd does not register for; these pages reconnect the
        // push channel on each resume if it dropped.
        if (pageId == 1005
                || pageId == 1006
                || pageId == 1010
                || pageId == 10030
                || pageId == 10055) {
            boolean isConnected = PushConnectionManager.isConnected();
            if (!isConnected) {
                TraceLogger.trace("AbsOrderServicePresenter_onResume", "pageId[" + pageParams.pageId + "]", "checkPushConnectStatus.connected");
                PushConnectionManager.connect();
            }
        }

    }

    protected void initOrderState() {
    }

    protected void releaseOrderState() {
    }

    /** Publishes a page event with no value. */
    protected void notifyEvent(String event) {
        publish(event);
    }

    /**
     * Cancels the order (cancelType: 0 by the user, 1 leaving the queue, 2 a booked order's
     * reassignment); the order as the server then holds it goes to onCancelOrderSuccess.
     */
    protected void cancelOrder(String orderId, final int cancelType) {
        // The orderId parameter shadows the field, so any order id can be cancelled.
        orderApi.cancelOrder(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel model) {
                // The store is updated before the hook runs, so hooks reading OrderStore see the
                // post-cancel order.
                OrderStore.getInstance().setOrderInfo(model);
                onCancelOrderSuccess(model, cancelType);
            }
        }, true);
    }

    /**
     * Subclasses can override this to act on success specifically, or override onCancelResult; the
     * default just forwards.
     */
    protected void onCancelOrderSuccess(EOrderInfoModel orderInfoModel, int cancelType) {
        onCancelResult(orderInfoModel, cancelType);
    }

    protected void onCancelResult(EOrderInfoModel orderInfoModel, int cancelType) {
    }

    /** The page's own push listeners of the order, added with the status listener. */
    protected void registerPushListeners() {
    }

    /** Takes the page's own push listeners off again when the page goes. */
    protected void registerPushClasses() {
    }

    /** The page's cards show the order as the store now holds it. */
    protected void refreshOrderView() {
        publish("event_on_order_info_ready");
    }

    /** A driver has the order: its state is polled from now on, besides the pushes. */
    protected void onDriverAccept() {
        startRefreshTimer();
    }

    /** Whether the page holds an order with its detail. */
    protected boolean hasValidOrder() {
        return orderInfo != null && orderInfo.getOrderDetail() != null;
    }

    /** A push about the order came: the polling waits a full interval from now. */
    protected void onPushReceived() {
        markRefreshTime();
    }

    /** Listens for the order's status pushes on this page. */
    protected void registerOrderStatusListener() {
        registerOrderStatusListener(pageParams.pageId);
    }

    /**
     * Lets other components drive this presenter's request hooks through an event, each case using
     * the store's cached order instead of a fresh response.
     */
    private final BaseEventPublisher.OnEventListener<Integer> cancelOrderListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer event) {
            switch (event) {
                case EVENT_RESET:
                    // Shows the same loading dialog that requestOrderInfo shows before its
                    // request.
                    if (mView != null) {
                        mView.showDialog("");
                    }
                    break;

                case EVENT_REQUEST_ORDER:
                    // Tag 2 equals EVENT_REQUEST_ORDER, the tag onRetryClick sends, so the
                    // subclass treats this the same as a retried detail request.
                    onRequestSuccess(OrderStore.getInstance().getOrderInfoCache(), 2);
                    break;

                case EVENT_ORDER_INFO:
                    EOrderInfoModel model = OrderStore.getInstance().getOrderInfoCache();
                    onRequestFail(model);
                    break;
                case EVENT_ERROR:

                    showRequestError(OrderStore.getInstance().getOrderInfoCache());
                    break;

                case EVENT_FINISH:
                    dismissRequestDialog(OrderStore.getInstance().getOrderInfoCache());
                    break;

            }

        }
    };

    /**
     * Receives the chosen pay style from the page; a null item sends no request.
     */
    BaseEventPublisher.OnEventListener<OrderServiceItem> payStyleChangeListener = new BaseEventPublisher.OnEventListener<OrderServiceItem>() {
        @Override
        public void onEvent(String key, OrderServiceItem event) {
            if (event != null) {
                orderApi.getTravelApi(new int[0])
                        .changePayType(event.name, event.getStatus(), event.getType(), new HttpCallback2<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult httpResponse) {
                                TraceLogger.trace("AbsOrderServicePresenter", "request EOrderPayTypeChange", "onSuccess...");
                                reloadOrderInfo();
                            }

                            @Override
                            public void onFail(BaseResult httpResponse) {
                                EsToastHelper.showInfo(R.string.http_errmsg_network_timeout);
                            }

                            @Override
                            public void onError(BaseResult httpResponse) {
                                TraceLogger.trace("AbsOrderServicePresenter", "request EOrderPayTypeChange", "onError..." + "result=" + httpResponse);
                                // A null error result is handled like a failure (timeout toast);
                                // code 1712 still reloads the order; any other code shows the
                                // server's message.
                                if (httpResponse == null) {
                                    onFail(httpResponse);
                                } else if (httpResponse.getErrcode() == 1712) {
                                    reloadOrderInfo();
                                } else {
                                    EsToastHelper.showError(httpResponse.getErrmsg());
                                }
                            }
                        });

            }
        }
    };

    /**
     * On success the new order is stored, then two events go out through the global publisher:
     * "pay style changed", then "order info ready".
     */
    private void reloadOrderInfo() {
        queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel httpResponse) {
                // A null success body takes the error path, which shows the fallback string.
                if (httpResponse == null) {
                    onError(httpResponse);
                } else {
                    OrderStore.getInstance().setOrderInfo(httpResponse);
                    BaseEventPublisher.getPublisher().publish("event_on_paystyle_change_success");
                    BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
                }
            }

            @Override
            public void onFail(EOrderInfoModel httpResponse) {
                onError(httpResponse);
            }

            @Override
            public void onError(EOrderInfoModel httpResponse) {
                String msg = (httpResponse == null || TextUtils.isEmpty(httpResponse.getErrmsg()))
                        ? ResourceUtil.getString(R.string.chat_setting_change_err)
                        : httpResponse.getErrmsg();
                EsToastHelper.showInfo(msg);
            }
        });
    }

    protected void onRequestSuccess(EOrderInfoModel model, int tag) {

    }

    protected void onRequestFail(EOrderInfoModel model) {

    }

    public abstract void onOrderStatusChanged(ESOrderStatusChangedReq push, Object... extras);


    protected boolean checkOrderInfo() {
        if (orderInfo == null) {
            // Without a view no error is shown and the page stays open, but false is still
            // returned.
            if (mView != null) {
                mView.showError(ResourceUtil.getString(R.string.err_msg_oid_empty));
                goBack();
            }
            return false;
        }
        return true;
    }


    public void onRefresh() {
    }

    /** The view's cancel button: asks the page's order flow to cancel the order. */
    public void onCancelClick() {
        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order");
    }

    /** The timeout panel's retry button: asks for the order's state again. */
    public void onRetryClick() {
        // The EVENT_REQUEST_ORDER tag lets onRequestSuccess tell this retry apart from other
        // detail requests.
        requestOrderInfo(orderId, EVENT_REQUEST_ORDER);
    }

    public void onRefreshStopped() {
    }

    /**
     * A running timer is stopped first, so repeated calls, such as from onDriverAccept, leave only
     * one active timer.
     */
    public void startRefreshTimer() {
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
        timer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                // The timer stops itself once the order is finished, so a completed trip stops
                // polling.
                if (orderInfo.isOrderFinish()) {
                    timer.stop();
                    return;
                }
                // E.g. a push marked the time at 10000 ms and a tick comes at 35000 ms: 25000 is
                // not over 30000, so no poll is made; a tick at 41000 ms would poll.
                long time = System.currentTimeMillis() - lastRefreshTimeMillis;
                if (time > REFRESH_INTERVAL_MS) {
                    onRefresh();
                    TravelOrderManager.getInstance().pollOrderStatus(orderId, orderStatus);
                }
            }
        }, REFRESH_INTERVAL_MS);
        timer.start();

    }


    /**
     * Final, so subclasses customise it only through the four hooks the callback calls.
     */
    protected final void requestOrderInfo(String orderId, final int tag) {

        if (mView != null) {
            mView.showDialog("");
        }

        orderApi.getOrderApi().getOrderDetail(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel httpResponse) {
                onRequestSuccess(httpResponse, tag);
            }

            @Override
            public void onFail(EOrderInfoModel httpResponse) {
                super.onFail(httpResponse);
                onRequestFail(httpResponse);

            }

            @Override
            public void onError(EOrderInfoModel httpResponse) {
                super.onError(httpResponse);
                showRequestError(httpResponse);
            }

            // The dialog shown above is dismissed here, after the success, failure or error
            // handler.
            @Override
            public void onFinish(EOrderInfoModel httpResponse) {
                super.onFinish(httpResponse);
                dismissRequestDialog(httpResponse);
            }
        }, false);
    }

    protected void showRequestError(EOrderInfoModel model) {
        if (mView != null) {
            // A null model shows an empty error message.
            mView.showError(model != null ? model.getErrmsg() : "");
        }
    }

    protected void dismissRequestDialog(EOrderInfoModel model) {
        if (mView != null) {
            mView.dismissDialog();
        }
    }

    protected void markRefreshTime() {
        lastRefreshTimeMillis = System.currentTimeMillis();
    }

    public void requestTrackCoordinate() {
        // This blocks a second network request while one is in flight. The flag is cleared when the
        // request completes, which allows a retry after a failure or an empty result.
        if (isTrackCoordinateLoading) {
            return;
        }
        // A cached track is republished after a 50 ms delay, and the store is read again when the
        // delay ends, so it gets no network request.
        TrackCoordinateModel trackCoordinateModel = OrderStore.getInstance().getTrackCoordinate();
        if (trackCoordinateModel != null) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPublish("event_show_trackcoordinate", OrderStore.getInstance()
                            .getTrackCoordinate());
                }
            }, 50);
        } else {
            isTrackCoordinateLoading = true;
            orderApi.getTravelApi(new int[0]).getTrackCoordinate(orderId, new HttpCallback2<TrackCoordinateModel>() {
                @Override
                public void onSuccess(TrackCoordinateModel httpResponse) {
                    isTrackCoordinateLoading = false;
                    // A null result publishes nothing and leaves the store empty, so the next call
                    // fetches again.
                    if (httpResponse != null) {
                        OrderStore.getInstance().setTrackCoordinate(httpResponse);
                        doPublish("event_show_trackcoordinate", httpResponse);
                    }
                }

                @Override
                public void onFail(TrackCoordinateModel httpResponse) {
                    super.onFail(httpResponse);
                    isTrackCoordinateLoading = false;
                }

                @Override
                public void onError(TrackCoordinateModel httpResponse) {
                    super.onError(httpResponse);
                    isTrackCoordinateLoading = false;
                }
            });
        }
    }

    /**
     * A null card publishes nothing.
     */
    public void requestFavorCard(String cardId) {
        orderApi.getTravelApi(new int[0]).getFavorCard(cardId, new HttpCallback2<FavorModel>() {
            @Override
            public void onSuccess(FavorModel favorModel) {
                if (favorModel != null) {
                    doPublish("event_favor_card", favorModel);
                }
            }
        });
    }

    /**
     * Uses the orderId captured in the constructor.
     */
    public void queryOrderInfo(HttpCallback2<EOrderInfoModel> callback) {
        OrderAgentService.getInstance().queryOrderInfo(orderId, callback);
    }

    /**
     * 检查推送连接的状态
     */
    private void logPushConnectStatus() {
        // Any Throwable from the check or the trace is swallowed, so logging cannot break onAdd.
        try {
            boolean isConnected = PushConnectionManager.isConnected();
            TraceLogger.trace("AbsOrderServicePresenter", "pageId[" + pageParams.pageId + "]", "checkPushConnectStatus.isConnected=" + isConnected);
        } catch (Throwable e) {
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }
}
