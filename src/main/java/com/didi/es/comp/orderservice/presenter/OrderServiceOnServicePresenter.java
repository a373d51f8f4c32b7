/*
 * Runs the in-progress stage of an order page: it keeps the local order model (orderInfo, orderId,
 * orderStatus) in step with the server and reacts to each status. Status changes arrive from push
 * listeners, several CountdownTimer polling loops, HTTP refetches and event-bus listeners. Most of
 * them funnel into onOrderStatusChange, which starts a wait, pay-status or real-time sync timer,
 * refetches, forwards to page 1015, or loads the reassigned order and forwards to the notice page.
 * onAdd must run first, since it reads the order id and status and starts the loops; onRemove
 * unsubscribes and stops every loop. It also shows a member-upgrade dialog and a server-driven
 * notice dialog on resume.
 */
package com.didi.es.comp.orderservice.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.cache.HotOrderCache;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.common.traceupload.TraceUploadManager;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.member.MemberUpgradeModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compPay.model.PayCallbackModel;
import com.didi.es.comp.compPay.model.PayStatus;
import com.didi.es.comp.orderservice.model.OrderServicePriceInfo;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.dialog.EsNoticeDialog;
import com.didi.es.fw.ui.dialog.util.EsDialogModule;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFeeInfo;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.didi.es.psngr.esbase.protobuf.ESLocationDetail;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.ESRealTimeInfoReq;
import com.didi.es.psngr.esbase.protobuf.ESSynOrderStatusReq;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.push.core.listener.RealTimeInfoListener;
import com.didi.es.psngr.esbase.push.core.listener.SynOrderStatusListener;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

/**
 * Order fields such as orderInfo, orderId, orderStatus, view, timer and dataManager are inherited,
 * and every callback below reads and writes them in place.
 */
public class OrderServiceOnServicePresenter extends AbsOrderServicePresenter {

    /**
     * Interval argument, in milliseconds, for the real-time sync timer and the fallback
     * status-polling timer (30000 ms).
     */
    protected static final int shortDelayMs = 30 * 1000;
    /**
     * Interval argument, in milliseconds, for the wait timer that polls order status (60000 ms).
     */
    protected static final int longDelayMs = 60 * 1000;
    private static final String logTag = OrderServiceOnServicePresenter.class.getSimpleName();
    /**
     * Kept so alarmListener can reach component.businessContext after construction.
     */
    private final ComponentContext component;
    /**
     * Timer for the pay-status loop. It is replaced on each startPayStatusPolling call and stopped
     * by the journey-finished push, logout, status 6 or stopAllLoops.
     */
    private CountdownTimer payPollTimer;
    /**
     * Id of the follow-up order taken from getNextOrderId just before jumpToResponsePage is called
     * with it.
     */
    private String resignOrderId;
    private CountdownTimer waitTimer;
    /**
     * Start time of the current pay-status loop. onTick compares against it to give up after 15000
     * ms.
     */
    private long lastPayCheckMillis;
    private CountdownTimer statusSyncTimer;
    /**
     * Arrival time of the last real-time push carrying any order id. It starts at 0, so the first
     * sync-timer tick always polls.
     */
    private long lastRealTimeMillis;
    /**
     * Status captured in onAdd and not reassigned anywhere else here. Several cases of
     * onOrderStatusChange compare it with orderStatus to tell the initial dispatch from a later
     * change.
     */
    private int lastStatus;

    /**
     * Set once the upgrade dialog has been shown, so neither the push listener nor onPageResume
     * shows it twice for this presenter.
     */
    private boolean memberDialogShown = false;


    /**
     * Loads the order from OrderStore right away, so orderInfo is already set when onAdd checks
     * hasValidOrder.
     */
    public OrderServiceOnServicePresenter(final ComponentContext component) {
        super(component);
        this.component = component;
        loadCurrentOrder();
    }




    /**
     * Reads the shared OrderStore singleton. Later refetches replace orderInfo but do not write it
     * back here.
     */
    private void loadCurrentOrder() {
        this.orderInfo = OrderStore.getInstance().getOrderInfo();
    }


    /**
     * Entry point of the page. The order of steps matters, because later steps read orderId and
     * orderStatus set here, and the first onOrderStatusChange call relies on lastStatus equalling
     * orderStatus.
     */
    @Override
    protected void onAdd(final Bundle bundle) {
        // Without a valid order there is nothing to poll or show, so the page closes before any
        // subscription or timer is created.
        if (!hasValidOrder()) {
            finishPage();
            return;
        }
        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter onAdd");
        Log.d("订单改派问题", "OrderServiceOnServicePresenter onAdd");

        TraceLogger.log(logTag, "onAdd", "...");

        // Bus subscriptions are paired with unsubscribe calls in onRemove, and the same listener
        // instances must be passed there for removal to work.
        subscribe("event_on_pay_call_back", payCallbackListener);
        subscribe("event_on_request_order_info", requestOrderListener);
        subscribe("event_on_wait_arrive_eta_refresh", etaRefreshListener);
        subscribe("event_show_one_alarm", alarmListener);

        // orderId must be set before the timers and push registration, which all key on it.
        orderId = orderInfo.getOrderDetail().getOrderId();
        orderStatus = orderInfo.getStatus();
        // Freezes the starting status. The dispatch on the next lines then takes the direct
        // branch, for example jumping straight to page 1015 for status 2 instead of refetching
        // first.
        lastStatus = orderStatus;

        // Starts the inherited refresh timer only while the order is not finished.
        pollIfNotFinished();
        super.onAdd(bundle);
        // Dispatches the starting status once, so an order opened in status 4 starts pay polling
        // at once and one opened in status 3 starts the wait timer.
        onOrderStatusChange(orderStatus);
        // Baseline for onPageResume, which refetches only when more than 30000 ms have passed
        // since this moment.
        lastRefreshTimeMillis = System.currentTimeMillis();

        // Fetches the order again if driver data is missing; otherwise it announces that order
        // info is ready.
        checkDriverInfo();
        // Runs once per page creation and clears the price-locked flag, so a later page will not
        // restart the upload.
        uploadTraceIfNeeded();

        // The fallback HTTP status poll runs regardless of status until stopAllLoops or onRemove
        // stops it.
        startStatusPolling();

        // Registered last, so a foreground event can stop and restart loops that already exist.
        registerAppStateListener();

    }

    /**
     * Adds an app-state listener under the key "order_service_order_resign", removed in onRemove.
     * It is registered only when the lookup for the given key returns a non-null object whose c()
     * returns true.
     */
    public void registerAppStateListener() {
        l apo = com.didichuxing.apollo.sdk.a_2.a("esapp_on_service_order_resign_fix");
        if (apo != null && apo.c()) {

            // Any state change first stops every loop. Only a FOREGROUND change refetches and
            // restarts status polling, so the loops stay stopped after the app goes to the
            // background.
            AppHelper.getInstance().addListener("order_service_order_resign", new OnAppRunningStateChangeListener() {
                @Override
                public void onChange(EventCode eventCode) {
                    stopAllLoops();
                    TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter AppHelper.getInstance().addListener onChange");
                    Log.d("订单改派问题", "OrderServiceOnServicePresenter AppHelper.getInstance().addListener onChange");
                    // Returning to the foreground refetches the order to catch a reassignment that
                    // happened while pushes or timers were not running.
                    if (eventCode == EventCode.FOREGROUND) {
                        queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
                            @Override
                            public void onSuccess(EOrderInfoModel result) {
                                // The redirect happens only when the result has an order id and a
                                // non-empty next order id and its status is 18. Any other result
                                // changes nothing here.
                                if (result != null && !TextUtils.isEmpty (result.getOrderId())
                                        && !TextUtils.isEmpty (result.getOrderDetail().getNextOrderId())&&
                                        result.getStatus()==18) {
                                    // Stores the next order id rather than the fetched one, so
                                    // dataManager and orderId point at the follow-up order before
                                    // the jump.
                                    dataManager.setOrderInfo(result);
                                    dataManager.setOrderId(result.getOrderDetail().getNextOrderId());

                                    orderId = result.getOrderDetail().getNextOrderId();
                                    orderInfo = result;
                                    TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter AppHelper.getInstance().addListener requestOrder onSuccess resignOid = " +  result.getOrderDetail().getNextOrderId());
                                    Log.d("订单改派问题", "OrderServiceOnServicePresenter AppHelper.getInstance().addListener requestOrder onSuccess resignOid = " +  result.getOrderDetail().getNextOrderId());
                                    // Closes any open dialog before leaving for the response page.
                                    dismissDialog();

                                    // 重派
                                    String resignOid = orderInfo.getOrderDetail().getNextOrderId();
                                    // Always true after the check above. The jump loads the new
                                    // order's details before forwarding.
                                    if (!StringUtils2.isEmpty(resignOid)) {
                                        resignOrderId = resignOid;
                                        jumpToResponsePage(resignOrderId);
                                    }
                                }
                            }

                            // Restarts the fallback status poll after every foreground query,
                            // whether it succeeded or not, because stopAllLoops ran at the start
                            // of the change.
                            @Override
                            public void onFinish(EOrderInfoModel result) {
                                super.onFinish(result);
                                startStatusPolling();
                            }
                        });
                        // Recorded when the query is sent, not when it returns, which delays the
                        // next refetch from onPageResume by 30000 ms.
                        lastRefreshTimeMillis = System.currentTimeMillis();
                    }
                }
            });

        }
    }

    /**
     * A driver id below 1, for example 0, counts as missing driver data and triggers a refetch. A
     * valid id publishes "event_on_order_info_ready" at once, since the data is already present.
     */
    private void checkDriverInfo() {
        if (orderInfo == null || orderInfo.getDriverInfo() == null || orderInfo.getDriverInfo().getDriverId( ) < 1) {
            TraceLogger.log(logTag, "checkOrderInfo", "driverInfo is null or driverId==0");
            requestOrderInfo();
        } else {
            BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
        }
    }


    /**
     * Starts the inherited timer only for unfinished orders. It is stopped in stopAllLoops.
     */
    private void pollIfNotFinished() {
        if (!orderInfo.isOrderFinish()) {
            startRefreshTimer();
        }
    }

    /**
     * Refetches the current order, stores it in dataManager and orderInfo, announces it on the
     * bus, and dispatches onOrderStatusChange only when the fetched status differs from
     * orderStatus.
     */
    private void requestOrderInfo() {

        queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(final EOrderInfoModel result) {
                if (result != null) {
                    // Keeps the id this presenter tracks rather than one taken from the result.
                    dataManager.setOrderId(orderId);
                    dataManager.setOrderInfo(result);


                    // Runs before orderInfo is replaced, so the view refresh happens first and the
                    // new model is assigned afterwards.
                    refreshOrderView();
                    orderInfo = result;

                    // Both events are published on every successful fetch, even when the status
                    // did not change.
                    BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
                    BaseEventPublisher.getPublisher().publish("event_budget_set_over");

                    TraceLogger.log(logTag, "requestOrder DiDiObjListener.onSuccess", "result.order.status=" + result.getStatus() + ",curOrderStatus=" + orderStatus);
                    // Equal status means nothing to dispatch. For example, a fetch that returns 5
                    // while orderStatus is 5 only refreshes data.
                    if (result.getStatus() != orderStatus) {
                        orderStatus = result.getStatus();
                        onOrderStatusChange(orderStatus);
                    }
                }
            }
        });
    }

    /**
     * Same refetch as requestOrderInfo but with no status comparison. It always ends on page 1015
     * once a non-null result is stored, and nothing happens on a null result.
     */
    private void requestOrderAndJump() {

        queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(final EOrderInfoModel result) {
                if (result != null) {
                    // Stores fresh order data before the end page is opened, so that page can read
                    // it through dataManager.
                    dataManager.setOrderId(orderId);
                    dataManager.setOrderInfo(result);

                    refreshOrderView();
                    orderInfo = result;

                    jumpToEndService();
                }
            }
        });
    }

    /**
     * Central dispatch for a status code. Each case starts a timer, refetches or navigates, and
     * the status is then republished on the bus except when the status 8/9 reassignment branch
     * returns early.
     */
    public void onOrderStatusChange(final int status) {

        switch (status) {
            case 2:
            case 6:
            case 16:
                dismissDialog();
                // lastStatus differs only after a change since onAdd, in which case the order is
                // refetched before the end page opens. On the first dispatch from onAdd the jump
                // is immediate.
                if (lastStatus != orderStatus) {
                    requestOrderAndJump();
                    break;
                }
                // Reached only when lastStatus equals orderStatus, such as the initial call in
                // onAdd.
                jumpToEndService();
                break;
            // startWaitTimer ignores the call while its timer is already running, so repeated
            // dispatches of 3 or 17 do not stack timers.
            case 3:
            case 17:
                startWaitTimer();
                break;
            // Closes dialogs first so the pay-status dialog shown by the polling timer's onStart
            // is not covered.
            case 4:
                dismissDialog();
                startPayStatusPolling();
                break;
            // Starts real-time sync polling, and also refetches once the status has moved away
            // from the one seen in onAdd.
            case 5:
                startStatusSyncTimer();
                if (lastStatus != orderStatus) {
                    requestOrderInfo();
                }
                break;
            // Both statuses go straight to the end page without a refetch.
            case 7:
            case 18:
                dismissDialog();
                jumpToEndService();
                break;
            // Depends on applyOrderStatus and the refetch paths having stored next_order_id into
            // orderInfo before calling here.
            case 8:
            case 9:
                dismissDialog();
                // An empty next id falls through to the bus publish and stays on this page.
                String resignOid = orderInfo.getOrderDetail().getNextOrderId();
                if (!StringUtils2.isEmpty(resignOid)) {
                    resignOrderId = resignOid;
                    TraceLogger.log(logTag, "onOrderStatusChange", "Case STATUS_DRIVER_TO_RESSIGNMENTING ressignOid=" + resignOid);
                    jumpToResponsePage(resignOrderId);
                    // Returning skips the status publish at the end, since this page is about to
                    // be replaced.
                    return;
                }
                break;

            // Polls like status 3 and also refetches after a change since onAdd.
            case 11:
                startWaitTimer();
                if (lastStatus != orderStatus) {
                    requestOrderInfo();
                }
                break;

            // Refreshes the view immediately from current data, refetches after a change since
            // onAdd, then calls onDriverAccept.
            case 14:
                dismissDialog();
                refreshOrderView();
                if (lastStatus != orderStatus) {
                    requestOrderInfo();
                }

                onDriverAccept();
                break;

            // Any other code, such as 1 or 10, only closes dialogs and is then published.
            default:
                dismissDialog();
                break;
        }

        // Listeners on the bus receive the raw status code after the local handling above has run.
        BaseEventPublisher.getPublisher().publishData("event_on_order_status_change", status);

    }

    /**
     * Closes whatever DialogHelper is currently showing.
     */
    private void dismissDialog() {
        DialogHelper.dismiss();
    }

    /**
     * Loads the follow-up order's details, makes it the current order in OrderStore with origin
     * REASSIGNMENT, and forwards to the page code held in CarPreferences with the replace flag
     * set. Any failure closes this page instead.
     */
    private void jumpToResponsePage(String rssOrderId) {
        OrderAgentService.getInstance().requestOrderDetail(rssOrderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(final EOrderInfoModel result) {

                // A missing detail cannot supply the order id needed below, so the page closes.
                if (result == null || result.getOrderDetail() == null) {
                    finishPage();
                    return;
                }

                TraceLogger.log(logTag, "jumpToResponsePre", "requestOrderInfo onSuccess...");

                // OrderStore is updated before forward so the next page reads the reassigned
                // order.
                OrderStore.getInstance().setOrderId(result.getOrderDetail().getOrderId());
                OrderStore.getInstance().setOrderInfo(result);

                Bundle bundle = new Bundle();
                OrderStore.getInstance().setOrigin(OrderOrigin.REASSIGNMENT);
                bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
                // BUNDLE_KEY_REPLACE_PAGE is also set by jumpToEndService, which puts this page in
                // the same replace-on-forward mode there.
                forward(CarPreferences.getInstance3().getNoticeCode(), bundle);
            }

            // Errors are handled exactly like failures, by closing the page.
            @Override
            public void onError(final EOrderInfoModel result) {
                onFail(result);
            }

            @Override
            public void onFail(final EOrderInfoModel result) {
                finishPage();
            }
        }, false, "", true, false);

    }

    /**
     * Registered under logTag + orderId, so the removal calls in registerPushClasses must see the
     * same orderId to match.
     */
    private void listenStatusSyncPush() {
        // A status-sync push never applies its status directly. When it differs from the local
        // order it triggers a full refetch through requestOrderInfo.
        TravelOrderManager.getInstance().registerListener(logTag + orderId, new SynOrderStatusListener(orderId) {
            @Override
            public void onReceive(final ESSynOrderStatusReq result, Object... objects) {

                AppLogger.debug("componentorder.StatusSyncPush onReceive.status=" + result);

                // The view is refreshed for every push, before the order-id check below.
                refreshOrderView();
                if (!StringUtils2.isEmpty(result.msg_banner)
                        && result.status.intValue() != 14
                        && result.status.intValue() != 6
                        && result.status.intValue() != 7
                        && result.status.intValue() != 18
                        && result.status.intValue() != 2
                        && result.status.intValue() != 16) {
                    result.status.intValue();
                }

                // Pushes for a different order, or arriving before order details exist, are
                // ignored.
                if (orderInfo == null || orderInfo.getOrderDetail() == null ||
                        !orderInfo.getOrderDetail().getOrderId().equals(result.oid)) {
                    return;
                }

                // For example, local status 3 with pushed status 5 leads to one refetch, and the
                // dispatch then happens in requestOrderInfo.
                if (orderInfo.getStatus() != result.status.intValue()) {
                    TraceLogger.logWithKey(logTag, "OrderStatusSynPushListener.onReceive", "netType", "order status is diff,ESSynOrderStatusReq.status=" + result + ",order status=" + orderInfo.getStatus());
                    requestOrderInfo();
                }

            }
        });
    }

    /**
     * Handles real-time pushes carrying the driver location and running fee. It updates distance
     * and price on orderInfo and publishes a cost-update event for the view.
     */
    private void listenRealTimeInfoPush() {
        TravelOrderManager.getInstance().registerListener(logTag + orderId, new RealTimeInfoListener(orderId) {
            @Override
            public void onReceive(ESRealTimeInfoReq req, Object... objects) {

                // At least one of order detail or driver info must be present for the push to be
                // processed.
                if (orderInfo == null || req == null || (orderInfo.getOrderDetail() == null && orderInfo.getDriverInfo() == null)) {
                    return;
                }
                // Stamped before the order-id check, so a push for any order delays the sync
                // timer's next poll.
                lastRealTimeMillis = System.currentTimeMillis();

                // Only the order tracked by this page is processed.
                if (!orderId.equals(req.oid)) {
                    return;
                }

                // A push without a location list, or with an empty one, is dropped entirely, even
                // when it carries fee data.
                List<ESLocationDetail> locations = req.location;
                ESLocationDetail latlng = null;
                if (locations != null && locations.size() > 0) {
                    latlng = locations.get(0);
                }
                if (latlng == null) {
                    return;
                }

                // Without fee info nothing is updated or published.
                ESJourneyFeeInfo feeInfo = req.fee_info;
                if (feeInfo != null) {
                    orderInfo.getOrderDetail().setTotalDistance(feeInfo.total_distance);
                    orderInfo.getOrderDetail().setTotalPrice(feeInfo.total_fee);

                    // A fee push while the local status is not 5 forces the status to 5 and
                    // dispatches it, which starts the sync timer. That push's cost is stored but
                    // not published.
                    if (orderInfo.getStatus() != 5) {
                        orderInfo.getOrderDetail().setStatus(5);
                        orderStatus = 5;
                        onOrderStatusChange(5);

                        return;
                    }

                    // Splits total_duration into minutes and seconds. For example 135 gives
                    // minutes 2 and seconds 15, and a null duration gives 0 and 0.
                    double allSeconds = feeInfo.total_duration == null ? 0 : feeInfo.total_duration;
                    int seconds = (int) (allSeconds % 60);
                    int minutes = (int) (allSeconds / 60);

                    // NaN or null fees become 0 so the string split below still yields two parts.
                    double allPrice = (feeInfo.total_fee == null || feeInfo.total_fee.isNaN()) ? 0 : feeInfo.total_fee;

                    // Rounds the traveled distance to one decimal, half up. For example 3.46
                    // becomes 3.5.
                    double allDistance = feeInfo.already_distance == null ? 0 : feeInfo.already_distance;
                    BigDecimal b = new BigDecimal(allDistance);
                    allDistance = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Splits the fee on the dot. For example 12.5 becomes "12.5", giving whole
                    // part "12" and decimal part "5", and 0 becomes "0.0", giving "0" and "0".
                    // Fewer than two parts leaves both at "0".
                    String price = allPrice + "";
                    String[] temp = price.split("\\.");
                    int length = temp.length;
                    String dollarWhole = "0";
                    String dollarDecimal = "0";
                    if (length >= 2) {
                        dollarWhole = temp[0];
                        dollarDecimal = temp[1];
                    }

                    // The price-info object is reused as a carrier: count holds minutes, status
                    // holds seconds, price holds the distance, title holds the whole fee part and
                    // description holds the decimal part.
                    OrderServicePriceInfo orderServicePriceInfo = new OrderServicePriceInfo();
                    orderServicePriceInfo.setCount(minutes);
                    orderServicePriceInfo.setStatus(seconds);
                    orderServicePriceInfo.setPrice(allDistance);
                    orderServicePriceInfo.setTitle(dollarWhole);
                    orderServicePriceInfo.setDescription(dollarDecimal);

                    BaseEventPublisher.getPublisher().publishData("event_on_order_realtime_cost_update", orderServicePriceInfo);

                }
            }
        });
    }

    /**
     * Handles the journey-finished push. It stops the real-time sync timer, then uses the pay
     * status to either refetch after success or show the failure message.
     */
    private void listenJourneyFinishedPush() {
        TravelOrderManager.getInstance().registerListener(logTag + orderId, new JourneyFinishedListener() {
            @Override
            public void onReceive(final ESJourneyFinishedReq result, Object... objects) {

                // Stopped first, so even a push ignored by the status 6 check below halts
                // real-time polling.
                stopRealTimeTimer();

                // With orderStatus already 6 the push is otherwise ignored.
                if (orderStatus == 6) {
                    return;
                }

                // Outcomes other than SUCCESS and FAILURE leave pay polling running.
                PayStatus payStatus = PayStatus.from(result.pay_status);
                switch (payStatus) {
                    case SUCCESS:
                        // Drops this order from the hot-order cache keyed by the user's phone
                        // before refetching.
                        HotOrderCache.getInstance().deleteOrder(CarPreferences.getInstance3().getPhone(), orderInfo.getOrderDetail().getOrderId());

                        if (payPollTimer != null) {
                            payPollTimer.stop();
                        }

                        requestOrderInfo();
                        break;
                    // Stops pay polling so the failure dialog is not followed by further pay
                    // checks.
                    case FAILURE:
                        //支付错误信息
                        showPayFailureDialog(result.msg );

                        if (payPollTimer != null) {
                            payPollTimer.stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Member-upgrade messages are parsed and shown as a dialog, and every other public message is
     * forwarded on the bus.
     */
    private void listenPublicMessagePush(){
        TravelOrderManager.getInstance().registerListener(logTag + orderId, new PublicInClientListener() {
            @Override
            public void onReceive(ESPublicInClientReq result, Object... objects) {
                if(result != null) {
                    // Only messages whose scene equals SCENE_MEMBER_UPGRADE are treated as upgrade
                    // messages.
                    if (PublicInClientListener.SCENE_MEMBER_UPGRADE.equals(result.msg_scene)) {
                        final String msgContent = result.msg_content;
                        if (!StringUtils2.isEmpty(msgContent)) {
                            try {
                                // A parse error is printed and swallowed, so a bad payload shows
                                // no dialog and does not reach the bus.
                                MemberUpgradeModel model = new Gson().fromJson(msgContent, MemberUpgradeModel.class);
                                // Shown at most once per presenter, so a repeated upgrade push
                                // after the dialog was shown is ignored.
                                if(!memberDialogShown) {
                                    showMemberUpgradeDialog(model);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Non-upgrade messages, including a null msg_scene, go to other components
                        // unchanged.
                        BaseEventPublisher.getPublisher().publishData("event_on_triping_push_message_receive", result);
                    }
                }
            }
        });
    }

    // 升舱弹框
    private void showMemberUpgradeDialog(MemberUpgradeModel model) {

        // Builds the upgrade dialog from the model. It cannot be cancelled and has no close
        // button, so the confirm button is the only way out.
        FreeDialog.Builder builder = new FreeDialog.Builder(context);
        FreeDialogParam.FreeIcon.Builder iconBuilder = new FreeDialogParam.FreeIcon.Builder(model.getIconUrl());
        iconBuilder.setIconStyle(FreeDialogParam.IconStyle.FLOAT);
        iconBuilder.setPlaceHolder(R.drawable.alert_default_float_icon);
        builder.setCancelable(false);
        builder.setCloseVisible(false);
        builder.setTitle(new FreeDialogParam.FreeText.Builder(model.getTitle())
                .setSize(20)
                .setColorRes(R.color.oc_color_333333)
                .setMaxLines(1)
                .build());
        builder.setMessage(model.getSubTitle());
        builder.setIcon(iconBuilder.build());
        builder.setHighLightColor(ResourceUtil.getColor(R.color.color_common_blue_trip));
        builder.addButton(model.getConfirmButtonTitle(), true, new FreeDialogParam.OnClickListener() {
            @Override
            public void onClick(FreeDialog dialog, View view) {
                dialog.dismiss();
            }
        });

        FreeDialog dialog = builder.build();
        // Showing needs a support fragment manager. On any other host the flag and the pending
        // upgrade stay untouched, so onPageResume can try again.
        if(!(getHostActivity() instanceof FragmentActivity)) {
            return;
        }
        dialog.show(getHostActivity().getSupportFragmentManager(), "showMemberUpgradeDialog");
        // Clearing the pending upgrade stops other pages from showing the same upgrade.
        MemberManager.getInstance().setPendingUpgrade(null);
        memberDialogShown = true;
    }

    /**
     * Registers four push listeners, all under the same key logTag + orderId.
     */
    @Override
    protected void registerPushListeners() {
        listenStatusSyncPush();
        listenRealTimeInfoPush();
        listenJourneyFinishedPush();

        listenPublicMessagePush();
    }

    /**
     * Removes the push listeners by class under logTag + orderId and clears the rest of that key
     * with removeListeners. The key must match the one used in registerPushListeners.
     */
    @Override
    protected void registerPushClasses() {
        TravelOrderManager.getInstance().unregisterListener(logTag + orderId, SynOrderStatusListener.class);
        TravelOrderManager.getInstance().unregisterListener(logTag + orderId, RealTimeInfoListener.class);
        TravelOrderManager.getInstance().removeListeners(logTag + orderId, true);
        TravelOrderManager.getInstance().unregisterListener(logTag + orderId, PublicInClientListener.class);

        TravelOrderManager.getInstance().unregisterListener(logTag + orderId, JourneyFinishedListener.class);
    }



    /**
     * Shows a fixed failure text when the push carries no message, and the server text otherwise,
     * both with an acknowledge button.
     */
    private void showPayFailureDialog(final String errorMessage) {
        if (StringUtils2.isEmpty(errorMessage)) {
            DialogHelper.showAlert(R.string.pay_failure_tip, R.string.pay_failure_i_know, false, null);
        } else {
            DialogHelper.showTextAlert(errorMessage, ResourceUtil.getString(R.string.pay_failure_i_know), false, null);
        }
    }


    /**
     * Hands the alarm text to the real-name auth flow, using the component's business context.
     */
    BaseEventPublisher.OnEventListener<String> alarmListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(final String key, final String alarmBeLow) {
            RealNameAuthManager.handleAlarm(component.businessContext, alarmBeLow);
        }
    };



    /**
     * Shows a tip message only while orderStatus is 3 and tips exist. An arriveTime of 2 or less
     * selects the "arrived immediately" text, and 3 or more selects the general text. An empty
     * text shows nothing.
     */
    BaseEventPublisher.OnEventListener<EtaInfo> etaRefreshListener = new BaseEventPublisher.OnEventListener<EtaInfo>() {
        @Override
        public void onEvent(String key, EtaInfo value) {
            if (value == null || orderInfo == null) {
                return;
            }
            if (orderStatus == 3) {
                AppLogger.debug("OrderserviceOnServicePresenter onEtaRefresh onEvent...");
                if (orderInfo.getTipsInfo() != null) {
                    EOrderInfoModel.TipsInfo tipsModel = orderInfo.getTipsInfo();
                    if (value.arriveTime <= 2) {
                        if (!TextUtils.isEmpty(tipsModel.getMsgArrivedImmediately())) {
                            ECommonMessageModel model = new ECommonMessageModel();
                            model.setMessage(tipsModel.getMsgArrivedImmediately());
                            publishEvent("event_show_common_message", model);
                        }
                    } else {
                        if (!TextUtils.isEmpty(tipsModel.getMsg())) {
                            ECommonMessageModel model = new ECommonMessageModel();
                            model.setMessage(tipsModel.getMsg());
                            publishEvent("event_show_common_message", model);
                        }
                    }
                }
            }
        }
    };

    /**
     * A pay status of 0 refetches the order directly. Any other value starts the pay-status poll,
     * which shows a waiting dialog and checks until it times out.
     */
    BaseEventPublisher.OnEventListener<PayCallbackModel> payCallbackListener = new BaseEventPublisher.OnEventListener<PayCallbackModel>() {
        @Override
        public void onEvent(String key, PayCallbackModel message) {

            if (message.getPayStatus() == 0) {

                requestOrderInfo();
            } else {
                //启动倒计时查
                startPayStatusPolling();
            }
        }
    };

    /**
     * Lets other components ask this presenter to refetch the order.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> requestOrderListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(final String key, final BaseEventPublisher.EmptyEvent model) {
            requestOrderInfo();
        }
    };

    /**
     * Cancel closes the page and confirm goes to the end-of-service page.
     */
    CommonDialog.Callback dialogCallback = new CommonDialog.Callback() {
        @Override
        public void onCancel() {
            super.onCancel();
            finishPage();
        }

        @Override
        public void onConfirm() {
            super.onConfirm();
            jumpToEndService();
        }
    };


    /**
     * Status-changed pushes are handled by applyOrderStatus.
     */
    @Override
    public void onOrderStatusChanged(final ESOrderStatusChangedReq result, Object... objects) {
        applyOrderStatus(result, objects);
    }

    /**
     * Merges a status-changed push into orderInfo. Only when the status differs from orderStatus
     * does it copy driver, wait-time, next-order, banner and tips data and then dispatch
     * onOrderStatusChange.
     */
    private void applyOrderStatus(final ESOrderStatusChangedReq result, Object... objects) {

        // Nothing can be merged without order details.
        if (orderInfo.getOrderDetail() == null) {
            return;
        }

        TraceLogger.log(logTag, "onOrderStatusPre", "req=" + result + ",curOrderStatus=" + orderStatus);

        // The view refresh runs even when the status is unchanged.
        refreshOrderView();
        // A push repeating the current status is dropped after the refresh, so driver data is not
        // updated by it.
        if (orderStatus == result.status) {
            return;
        }

        orderStatus = result.status;
        // The field and the model are both updated before dispatch, so handlers see the new
        // status.
        orderInfo.getOrderDetail().setStatus(result.status);
        //司机信息
        if (orderInfo.getDriverInfo() != null) {
            orderInfo.getDriverInfo().parseFromPb(result.driver_info, result.driver_location);
            orderInfo.getDriverInfo().setDistance(result.distance + "");
        }

        orderInfo.setArriveTime(result.wait_time + "");
        // Always overwritten, even with an empty value. Cases 8 and 9 of the dispatch read it
        // right after.
        orderInfo.getOrderDetail().setNextOrderId(result.next_order_id);
        // Empty banners and tips keep the previous values.
        if (!StringUtils2.isEmpty(result.msg_banner)) {
            orderInfo.getOrderDetail().setMsgBanner(result.msg_banner);
        }

        if (!StringUtils2.isEmpty(result.tips_info)) {
            if (orderInfo.getTipsInfo() == null) {
                orderInfo.setTipsInfo(new EOrderInfoModel.TipsInfo());
            }

            orderInfo.getTipsInfo().parse(result.tips_info);
        }
        // Dispatch comes last, so every field above is already merged.
        onOrderStatusChange(orderStatus);
    }

    /**
     * Forwards to page 1015 with the current orderId and flags for a normal end reached from the
     * service page.
     */
    private void jumpToEndService() {
        Bundle b = new Bundle();
        b.putString("oid", orderId);
        b.putBoolean("from_service", true);
        b.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);//!!!消除上一个页面
        b.putBoolean("is_normal_order_end", true);
        // Uses the current orderId, which the foreground handler may already have switched to the
        // next order.
        forward(1015, b);
        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter jumpToEndSerivce");
        Log.d("订单改派问题", "OrderServiceOnServicePresenter jumpToEndSerivce");
    }

    /**
     * Restarts the pay-status loop. The timer's onStart shows a waiting dialog and onStop removes
     * it. Each tick asks the server for the pay status until logout, status 6, or 15000 ms after
     * the start.
     */
    private void startPayStatusPolling() {
        // Reset on every restart, so the 15000 ms limit counts from the latest call.
        lastPayCheckMillis = System.currentTimeMillis();
        // A running timer is stopped first, which also closes its dialog, so only one pay loop
        // exists.
        if (payPollTimer != null && payPollTimer.isRunning()) {
            payPollTimer.stop();
        }
        (payPollTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showDialog(ResourceUtil.getString(R.string.get_pay_status_from_server));
                }
            }

            @Override
            public void onStop() {
                if (view != null) {
                    view.dismissDialog();
                }
            }

            @Override
            public void onTick() {

                // Polling stops once the user is logged out.
                if (!LoginManager.isLoggedIn()) {
                    if (payPollTimer != null) {
                        payPollTimer.stop();
                    }
                    return;
                }

                // Status 6 ends the loop.
                if (orderStatus == 6) {

                    if (payPollTimer != null) {
                        payPollTimer.stop();
                    }
                    payPollTimer.stop();
                    return;
                }

                // The first tick more than 15000 ms after the start stops the loop and refetches
                // instead. pollPayStatus still runs on that same tick.
                if (System.currentTimeMillis() - lastPayCheckMillis > 15 * 1000) {
                    payPollTimer.stop();
                    requestOrderInfo();
                }

                // Results of this poll arrive through other listeners, not through this callback.
                TravelOrderManager.getInstance().pollPayStatus(orderId);

            }
        }, 3000)).start();
    }

    /**
     * Starts the order-status wait loop unless one is already running. A stopped timer is replaced
     * with a new one.
     */
    private void startWaitTimer() {
        if (waitTimer != null && waitTimer.isRunning()) {
            return;
        }

        (waitTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {

                // Each tick, at the 60000 ms interval, asks for the order status. Answers arrive
                // through push-style listeners.
                TravelOrderManager.getInstance().pollOrderStatus(orderId);
            }
        }, longDelayMs)).start();
    }

    /**
     * Real-time fallback poll. It starts only when no sync timer is running; stopRealTimeTimer
     * nulls the field, which allows a restart.
     */
    private void startStatusSyncTimer() {
        if (statusSyncTimer != null && statusSyncTimer.isRunning()) {
            return;
        }
        (statusSyncTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                // Polls only when no real-time push arrived in the last 30000 ms. For example, a
                // push 20 s ago skips the tick and one 45 s ago triggers a poll. A null orderInfo
                // also skips it.
                if (System.currentTimeMillis() - lastRealTimeMillis >= 30 * 1000 && orderInfo != null) {
                    TravelOrderManager.getInstance().pollRealTimeInfo(orderId, orderInfo.getStatus());
                }
            }
        }, shortDelayMs)).start();
    }

    /**
     * Stops the inherited timer, the pay and wait timers, the real-time sync timer and the
     * fallback status poll. It is used on every app state change and on removal.
     */
    private void stopAllLoops() {

        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter stopAllLoop");
        Log.d("订单改派问题", "OrderServiceOnServicePresenter stopAllLoop");
        // The inherited and wait timers are stopped but kept, and startWaitTimer replaces a
        // stopped one because it checks isRunning.
        if (timer != null) {
            timer.stop();
        }

        if (payPollTimer != null) {
            payPollTimer.stop();
        }

        if (waitTimer != null) {
            waitTimer.stop();
        }

        stopRealTimeTimer();
        stopStatusPolling();
    }

    /**
     * Nulling the field lets a later status 5 dispatch start a fresh sync timer.
     */
    private void stopRealTimeTimer() {
        if (statusSyncTimer != null && statusSyncTimer.isRunning()) {
            statusSyncTimer.stop();
        }
        statusSyncTimer = null;
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    /**
     * Tears down the page. It unsubscribes the same listener instances subscribed in onAdd, stops
     * every loop and removes both app-state listener keys.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes by logTag, while the listener added in registerAppStateListener uses the key
        // removed a few lines below.
        AppHelper.getInstance().removeListener(logTag);
        unsubscribe("event_on_wait_arrive_eta_refresh", etaRefreshListener);
        unsubscribe("event_on_request_order_info", requestOrderListener);
        unsubscribe("event_on_pay_call_back", payCallbackListener);
        unsubscribe("event_show_one_alarm", alarmListener);
        // Stopping the loops here prevents later ticks from calling back into a removed presenter.
        stopAllLoops();

        AppHelper.getInstance().removeListener("order_service_order_resign");
        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter onRemove");
        Log.d("订单改派问题", "OrderServiceOnServicePresenter onRemove");
    }

    /**
     * Closes the view's waiting dialog, such as the one shown by pay polling, while the page is
     * hidden.
     */
    @Override
    protected void onPageHide() {
        super.onPageHide();
        if (view != null) {
            view.dismissDialog();
        }
    }

    /**
     * On resume it refetches if the data is older than 30000 ms, shows a pending member upgrade
     * once, and checks for a server-driven notice dialog 2000 ms later.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();

        // For example, added at t=0 and resumed at 25 s does nothing, while resumed at 40 s
        // refetches. requestOrderInfo itself does not update lastRefreshTimeMillis.
        if (System.currentTimeMillis() - lastRefreshTimeMillis > 30 * 1000) {
            TraceLogger.log(logTag, "onPageResume", "start requestOrderInfo...");
            requestOrderInfo();
        }

        // Covers an upgrade recorded while this page was not showing, and is skipped once the
        // dialog has been shown.
        if(MemberManager.getInstance().getPendingUpgrade() != null && !memberDialogShown){
            TraceLogger.log(logTag, "onPageResume", MemberManager.getInstance().getPendingUpgrade().toString());
            showMemberUpgradeDialog(MemberManager.getInstance().getPendingUpgrade());
        }

        // Handler() binds to the looper of the calling thread, here the one running onPageResume,
        // and showOrderDialogOnResume reads orderStatus after the delay.
        new Handler().postDelayed(this::showOrderDialogOnResume, 2000);
    }

    private void showOrderDialogOnResume() {
        showStatusDialog(orderStatus);
    }

    /**
     * Static, so it can run without a presenter. It needs a top activity and a non-empty order id
     * in OrderStore, and only for statuses 17, 3, 10, 11, 12 or 13 does it request dialog content
     * from the server and show it.
     */
    public static void showStatusDialog(int status) {
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        // Without a current order id in OrderStore there is nothing to ask about, so no request is
        // made.
        if (activity != null && activity.getFragmentManager() != null && !TextUtils.isEmpty(OrderStore.getInstance().getOrderId2())) {
            if (status == 17
                    || status == 3
                    || status == 10
                    || status == 11
                    || status == 12
                    || status == 13) {

                RequestParams params = new RequestParams();
                // Order fields are added only when OrderStore holds a detail. Otherwise the
                // request goes out with only the URL set.
                params.setUrl(EndpointConfig.perceiveBaseUrl + "/api/app/dialog");

                EOrderInfoModel.OrderDetail detail = OrderStore.getInstance().getOrderDetail();
                if (detail != null) {
                    params.put("order_id", (Object) detail.getOrderId());
                    params.put("settlement_type", Integer.valueOf(detail.getSettlementType()));
                    params.put("manage_type", Integer.valueOf(detail.manageType));
                    params.put("car_type_id", Integer.valueOf(detail.getCarTypeId()));
                    params.put("status", Integer.valueOf(detail.getStatus()));
                }

                // Requested with an empty code array. onError and onFinish only defer to the base
                // callback, so failures show nothing.
                new BannerService().withCodes(new int[0]).request(params, false, new HttpCallback2<EsDialogModule>() {

                    @Override
                    public void onSuccess(EsDialogModule result) {
                        // A response without buttonList shows no dialog.
                        if (result != null && result.data != null && result.data.buttonList != null) {
                            EsDialogModule.Data module = result.data;
                            new EsNoticeDialog(activity)
                                    .setIcon(module.icon)
                                    .setTitle(module.title, module.textColor)
                                    .setImage(module.img, module.imgHeight, module.imgWidth)
                                    .setTextList(module.textList, module.textColor)
                                    .setButtons(module.buttonList)
                                    .setBottomText(module.text)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(EsDialogModule result) {
                        super.onError(result);
                    }

                    @Override
                    public void onFinish(EsDialogModule result) {
                        super.onFinish(result);
                    }
                });
            }
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    //是否上传行程轨迹
    private void uploadTraceIfNeeded() {
        // Upload starts only when the order store marks the price as locked and upload is enabled.
        if (OrderStore.getInstance().isPriceLocked() && TraceUploadManager.getInstance().isUploadEnabled()) {
            TraceUploadManager.getInstance().start(pageParams.getActivity());
            CarPreferences.getInstance3().onTraceUploadStarted();
        }
        // Cleared unconditionally, so a later page does not start the upload again for the same
        // flag.
        OrderStore.getInstance().setPriceLocked(false);
    }

    // 兜底的订单状态轮询
    private CountdownTimer statusPollTimer;
    /**
     * Fallback HTTP status poll. It replaces any existing timer and, each shortDelayMs, fetches
     * the status with the last known location. Results go to orderStatusListener.
     */
    private void startStatusPolling() {

        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderServiceOnServicePresenter startStatusHttpPollingTask");
        Log.d("订单改派问题", "OrderServiceOnServicePresenter startStatusHttpPollingTask");
        // Stopping and nulling first ensures repeated calls, such as from each foreground query,
        // leave only one poll.
        if (statusPollTimer != null) {
            statusPollTimer.stop();
            statusPollTimer = null;
        }

        // Without an order id no poll is created, and the old one has already been stopped.
        if (StringUtils2.isEmpty(orderId)) return;

        (statusPollTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                LatLng location = LocationManager2.getInstance().getLastLatLng();
                TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "startStatusHttpPollingTask onTick orderID = " + orderId);
                Log.d("订单改派问题", "startStatusHttpPollingTask onTick orderID = " + orderId);
                // A missing location is sent as latitude and longitude 0.
                orderApi.getService().fetchOrderStatus(orderId, location == null ? 0 : location.latitude, location == null ? 0 : location.longitude, orderStatusListener, false);
            }
        }, shortDelayMs)).start();
    }


    /**
     * Handles each fallback poll result: it dispatches a changed status and refetches when a
     * chained order has become unchained.
     */
    private final HttpCallback2<EOrderInfoModel> orderStatusListener = new HttpCallback2<EOrderInfoModel>() {

        @Override
        public void onSuccess(final EOrderInfoModel result) {
            if (result == null || orderInfo == null) return;
            TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "orderStatusRequestListener onSuccess");
            Log.d("订单改派问题", "orderStatusRequestListener onSuccess");
            // This local variable hides the field, so the field is written through the outer class
            // reference below.
            int orderStatus = result.getStatus();

            // An equal status only leads to the chain check below.
            if (orderStatus != OrderServiceOnServicePresenter.this.orderStatus) {

                OrderServiceOnServicePresenter.this.orderStatus = result.getStatus();
                onOrderStatusChange(OrderServiceOnServicePresenter.this.orderStatus);
            }

            // When the local order is chained but the server's is not, the chain link is cleared
            // and full data refetched.
            if (orderInfo.isChainOrder() && !result.isChainOrder()) { //链单，拆单
                orderInfo.setChainLinkOrder(null);
                requestOrderInfo();
            }

        }
    };

    /**
     * Stops and nulls the fallback poll so startStatusPolling can build a new one.
     */
    private void stopStatusPolling() {
        if (statusPollTimer != null) {
            statusPollTimer.stop();
            statusPollTimer = null;
        }
    }

}
