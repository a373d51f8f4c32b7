/*
 * Runs the passenger's wait screen for a booking-assign order, starting from the order held in
 * OrderStore. It learns of status changes from four sources: a 3000 ms timer tick that asks
 * TravelOrderManager for the status, order status pushes, status-sync pushes that trigger a query,
 * and direct queries on resume or refresh. These paths meet in handleOrderStatus, which either
 * fetches fresh detail and hands it to dispatchOrderStatus, forwards to another story, or goes
 * home. orderId, orderStatus and orderInfo are shared mutable state that these callbacks
 * overwrite. Because orderId can change after a reassignment, initialOrderId keeps the first id so
 * listeners keyed by it can still be removed.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ban.PassengerBanParser;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.LogUtil;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.ESSynOrderStatusReq;
import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.push.core.listener.SynOrderStatusListener;
import com.didi.es.psngr.esbase.push.core.listener.WaitResponseListener;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.BookingAssignInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.PassengerBanModel;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderServiceBookingAssignPresenter extends AbsOrderServicePresenter {

    public static final String TAG = OrderServiceBookingAssignPresenter.class.getSimpleName();

    /**
     * Prefix for the key of the new-booking push listener, combined with the order id so it does
     * not collide with the TAG-keyed listeners.
     */
    public static final String NEW_BOOKING_PUSH_KEY = "key_new_booking_push";
    /**
     * Interval handed to the CountdownTimer; on each tick the timer asks TravelOrderManager for
     * the order status.
     */
    private static final int REFRESH_INTERVAL_MS = 3000;
    /**
     * Holds the single polling timer; startCountDownTimer replaces it and onDestroy cancels and
     * clears it.
     */
    private CountdownTimer countDownTimer;
    //已经弹过撤销弹窗了，就不再弹了
    private boolean recallDialogShown = false;
    /**
     * Time of the last ban dialog, used to ignore ban pushes that arrive within 5000 ms of it.
     */
    private long lastBanDialogTime = 0;
    /**
     * Set once a ban dialog has been shown; after that, status 7 no longer sends the user home, so
     * the ban dialog's own buttons decide.
     */
    private boolean banDialogShown = false;
    /**
     * Order id as it was in onInit; orderId may later be replaced by a reassigned order's id, and
     * the listeners registered under the first id are removed with this value.
     */
    private String initialOrderId;

    /**
     * orderInfo is read from OrderStore when the presenter is built; onInit checks it with
     * hasValidOrder before using it.
     */
    public OrderServiceBookingAssignPresenter(ComponentContext context) {
        super(context);
        orderInfo = OrderStore.getInstance().getOrderInfo();
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Without a valid order there is nothing to wait on, so the page leaves at once and skips
        // all setup and listener registration.
        if(!hasValidOrder()){
            goBackHome();
            return;
        }

        // orderId and orderStatus are filled before initWaitTasks, because the timer tick and the
        // order status listener use the current orderId.
        orderId = orderInfo.getOrderDetail().getOrderId();
        initialOrderId = orderId;
        orderStatus = orderInfo.getStatus();
        initWaitTasks();
        disableOrderCache();
        super.onInit(savedInstanceState);
        // Registered under the initial order id; unregisterNewBookingPush uses initialOrderId for
        // the same reason.
        registerNewBookingPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-dispatches the known status on every resume, so events for 22, 23 or 9 are published
        // again and status 1 forwards to story 1015.
        dispatchOrderStatus(orderId, orderStatus);

        // A server query runs only when more than 30000 ms have passed since the last refresh or
        // status handling; e.g. handled at t=0 s, resumed at t=20 s gives no query, resumed at
        // t=31 s does.
        if (System.currentTimeMillis() - lastRefreshTimeMillis > 30000) {
            lastRefreshTimeMillis = System.currentTimeMillis();
            refreshOrderInfo();
        }
    }

    @Override
    protected void registerListeners(Bundle arguments) {
        registerOrderStatusSyncPush();
        registerBanPush();
        subscribe("event_on_request_cancel_order", cancelOrderListener);
    }

    /**
     * Registered each time status 23 is dispatched; a push with time_out equal to 1 is treated as
     * status 1, which fetches detail and then forwards to story 1015.
     */
    private void registerWaitTimeoutPush() {
        TravelOrderManager.getInstance().registerPushListener(TAG + orderId, new WaitResponseListener(orderId) {
            @Override
            public void onReceive(ESWaitResponseReq req, Object... obj) {
                if (req == null || req.time_out != 1) {
                    return;
                }
                handleOrderStatus(1);
            }
        });
    }

    /**
     * Only a push for this order whose status differs from the stored one triggers a server query;
     * the query result, not the push, decides the new status.
     */
    private void registerOrderStatusSyncPush() {
        TravelOrderManager.getInstance().registerPushListener(TAG + orderId, new SynOrderStatusListener(orderId) {
            @Override
            public void onReceive(ESSynOrderStatusReq req, Object... obj) {
                // onPushReceived is called before the null check, so even an empty push counts as
                // a received push.
                OrderServiceBookingAssignPresenter.this.onPushReceived();
                if (req == null) {
                    return;
                }

                if (orderInfo != null && orderInfo.getOrderDetail() != null) {
                    if (orderInfo.getOrderDetail().getOrderId().equals(req.oid)
                            && orderInfo.getOrderDetail().getStatus() != req.status) {
                        AppLogger.log("WaitBookingAssignFragment", "orderStatusSyncPushListener", "req.status=" + req.status);
                        refreshOrderInfo();
                    }
                }
            }
        });
    }

    private void initWaitTasks() {
        startCountDownTimer();
        registerOrderStatusListener();
    }

    /**
     * The orderStatus field is compared before any update, so repeated pushes of the same status
     * are dropped.
     */
    @Override
    public void onOrderStatusChanged(ESOrderStatusChangedReq req, Object... obj) {

        if (orderInfo.getOrderDetail() == null) {
            return;
        }

        onPushReceived();
        if (orderStatus == req.status) {
            // 重复的订单状态，不处理；
            return;
        }

        orderStatus = req.status;
        // The next order id is stored before handling because status 9 reads it back from
        // orderInfo; e.g. a push with status 9 and next_order_id "B" leads to
        // requestOrderDetail("B", 9).
        orderInfo.getOrderDetail().setStatus(req.status);
        orderInfo.getOrderDetail().setNextOrderId(req.next_order_id);

        handleOrderStatus(req.status);
    }

    /**
     * 处理订单状态
     */
    private void handleOrderStatus(int orderStatusInt) {
        // Every handled status stamps lastRefreshTimeMillis, which holds back the 30000 ms refresh
        // in onResume and onRefresh.
        lastRefreshTimeMillis = System.currentTimeMillis();
        switch (orderStatusInt) {
            case 7:
                // While a ban dialog is up, status 7 is left to that dialog, whose buttons go
                // home.
                if (!banDialogShown) {
                    goBackHome();
                }
                break;
            case 1:
            case 22:
            case 23:
                // For these statuses fresh detail is fetched first; the status passed here, not
                // the fetched one, is what dispatchOrderStatus later switches on.
                requestOrderDetail(orderId, orderStatusInt);
                break;
            case 9: {
                String reassignOid = orderInfo.getOrderDetail().getNextOrderId();
                // With no next order id recorded, status 9 is ignored.
                if (!StringUtils2.isEmpty(reassignOid)) {
                    AppLogger.log(TAG, "onReceiveOrderStatus", "Case STATUS_DRIVER_TO_REASSIGNMENT reassignOid=" + reassignOid);
                    requestOrderDetail(reassignOid, orderStatusInt);
                }
            }
            break;
            default:
                // Any other status reads from dataManager rather than orderInfo and goes home if
                // dataManager has no order.
                if (dataManager.getOrderInfo() == null || dataManager.getOrderInfo().getOrderDetail() == null) {
                    goBackHome();
                    return;
                }
                // 更新订单数据
                dataManager.getOrderInfo().getOrderDetail().setStatus(orderStatusInt);
                Bundle params = new Bundle();
                params.putString("oid", dataManager.getOrderInfo().getOrderDetail().getOrderId());
                // The forwarded story replaces the current page rather than stacking on it.
                params.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
                forwardStory(1010, params);
                break;
        }
    }

    /**
     * 显示提交撤销单弹框
     */
    public void showRecallDialog() {
        // Shown at most once per presenter; both buttons go home, and fast double taps are
        // ignored.
        if (!recallDialogShown) {
            // The flag is set before the dialog opens, so a second call during display does
            // nothing.
            recallDialogShown = true;
            DialogHelper.showDialog(R.string.dialog_recall_title_content, R.string.you_may_recall_car,
                    R.string.dialog_recall_submit_content, R.string.order_cancel,
                    false, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            if (!ClickUtil.isFastDoubleClick()) {
                                goBackHome();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            if (!ClickUtil.isFastDoubleClick()) {
                                goBackHome();
                            }
                        }
                    });
        }
    }

    /**
     * Shown when the event_on_request_cancel_order event arrives through cancelOrderListener.
     */
    public void showCancelOrderDialog() {
        String title = ResourceUtil.getString(R.string.order_cancel_dg_title);
        String btnTitle1 = ResourceUtil.getString(R.string.continue_usecar);
        String btnTitle2 = ResourceUtil.getString(R.string.booking_assign_order_cancel);
        // Starts empty so the dialog has no body text unless the booking-assign alert below
        // supplies one.
        String content = "";
        if (orderInfo != null && orderInfo.getTipsInfo().getBookingAssignInfo() != null) {
            BookingAssignInfo bookingAssignInfo = orderInfo.getTipsInfo().getBookingAssignInfo();
            // Only in statuses 22 and 23 are the default title and empty body replaced by the
            // server's booking-assign alert text.
            if (orderStatus == 22 || orderStatus == 23) {
                title = bookingAssignInfo.getAlertTitle();
                content = bookingAssignInfo.getAlertSubTitle();
            }
        }
        DialogHelper.showDialog(CommonDialog.IconType.INFO, title, content, btnTitle1, btnTitle2, false, new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick() {
                EventTracker.trackEvent("zeusapp_apzpsuc_popccanc_ck", "is_pop", 1);
                // The negative button cancels the order with cancel reason id 2; the positive
                // button only records a tracking event and closes.
                cancelOrder(orderId, 2);
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                EventTracker.trackEvent("zeusapp_apzpsuc_popconfir_ck", "is_pop", 1);
            }
        });
    }

    @Override
    protected void onCancelOrderSuccess(EOrderInfoModel orderInfoModel, int cancelReasonId) {
        // The base class handles the success first; the tracking and routing here run only when a
        // model came back.
        super.onCancelOrderSuccess(orderInfoModel, cancelReasonId);
        if (orderInfoModel == null) {
            return;
        }
        Map<String, Object> orderCancelEventMap = new HashMap<>();
        // Duration since the stored make-order-success time; Math.abs keeps it positive even if
        // that time is later than now.
        orderCancelEventMap.put("from_makeordersucess_duration", Math.abs(CarPreferences.getInstance().getEsMakeOrderSuccessTime() - System.currentTimeMillis()));
        orderCancelEventMap.put("type", cancelReasonId);
        EventTracker.trackEvent("es_passenger_cancel_ck", orderCancelEventMap);

        handleCancelResult(orderInfoModel.getStatus());
    }

    @Override
    protected void onRequestFail(EOrderInfoModel orderInfoModel) {
        if (orderInfoModel == null) {
            return;
        }

        Integer status = orderInfoModel.getStatus();
        // A non-negative status is routed like a cancel result and the server message is shown as
        // a toast; a negative status shows the message in a dialog whose button goes home.
        if (status >= 0) {
            handleCancelResult(status);
            EsToastHelper.showText(orderInfoModel.getErrmsg());
        } else {
            DialogHelper.showDialog(orderInfoModel.getErrmsg(), ResourceUtil.getString(R.string.dialog_btn_i_know), false, new CommonDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    goBackHome();
                }
            });
        }
    }

    /**
     * The listed statuses are logged as a failed cancel and replace the page with story 1010; any
     * other status counts as success and goes home.
     */
    private void handleCancelResult(int status) {
        switch (status) {
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
                AppLogger.log("OrderServiceBookingAssignPresenter", "handleCancelResult", "cancel fail, status=" + status);
                Bundle params = new Bundle();
                params.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
                forwardStory(1010, params);
                break;
            default:
                AppLogger.log("OrderServiceBookingAssignPresenter", "handleCancelResult", "cancel success...");
                goBackHome();
                break;
        }
    }

    /**
     * 订单被封禁推送
     */
    private void registerBanPush() {
        // Shares the TAG plus orderId key with the other push listeners; unregisterListeners
        // removes them by listener class.
        TravelOrderManager.getInstance().registerPushListener(TAG + orderId, new PublicInClientListener() {
            @Override
            public void onReceive(ESPublicInClientReq esPublicInClientReq, Object... args) {
                AppLogger.log("OrderServiceBookingAssignPresenter", "push rec", "req =" + esPublicInClientReq);
                final PassengerBanModel.PassengerBanDetail detail = PassengerBanParser.parse(esPublicInClientReq);
                // Pushes that do not parse, are not available, or come within 5000 ms of the last
                // ban dialog are ignored; e.g. dialogs at t=0 s and t=3 s give only the first,
                // while one at t=6 s is shown.
                if (detail != null && detail.isAvailable() && (System.currentTimeMillis() - lastBanDialogTime >= 5000)) {
                    banDialogShown = true;
                    lastBanDialogTime = System.currentTimeMillis();
                    DialogHelper.showDialog(detail.getName(), detail.getContent(), ResourceUtil.getString(R.string.cancel),
                            detail.getBtnTitle(), false, new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Opens the ban detail page on the current activity and then
                                    // leaves the wait page.
                                    WebLauncher.open(ActivityTracker.getInstance().getCurrentActivity(), detail.getName(), detail.getLink());
                                    goBackHome();
                                }

                                @Override
                                public void onNegativeClick() {
                                    goBackHome();
                                }
                            });
                }
            }
        });
    }

    /**
     * Asks the server for the status of the current orderId and passes the stored location, or 0
     * for latitude and longitude when none is known.
     */
    private void refreshOrderInfo() {
        LatLng curLoc = LocationManager2.getInstance().getLastKnownLocation();
        orderApi.getService().queryOrderStatus(orderId, curLoc == null ? 0 : curLoc.latitude, curLoc == null ? 0 : curLoc.longitude, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel EOrderInfoModel) {
                if (EOrderInfoModel == null) {
                    return;
                }

                if (orderInfo != null && orderInfo.getOrderDetail() != null) {
                    // A result equal to the stored status is dropped, so repeated refreshes do not
                    // re-handle the same state.
                    if (EOrderInfoModel.getStatus() == orderStatus) {
                        // 重复状态不处理；
                        return;
                    }
                    orderStatus = EOrderInfoModel.getStatus();
                    orderInfo.getOrderDetail().setStatus(EOrderInfoModel.getStatus());
                    handleOrderStatus(orderInfo.getStatus());
                }
            }
        }, false);
    }

    /**
     * Turns off order caching in OrderStore; called from onInit right after the wait tasks start.
     */
    private void disableOrderCache() {
        OrderStore.getInstance().setOrderCacheEnabled(false);
    }

    private void startCountDownTimer() {
        // Cancels a running timer first so that only one timer polls at a time.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                TravelOrderManager.getInstance().requestOrderStatus(orderId);
            }
        }, REFRESH_INTERVAL_MS);
        countDownTimer.start();
    }

    @Override
    public void onRefresh() {
        // Refreshes only when more than 30000 ms have passed since the last stamp; this path does
        // not update the stamp itself, so handleOrderStatus sets it once a changed status arrives.
        if (System.currentTimeMillis() - lastRefreshTimeMillis > 30000) {
            refreshOrderInfo();
        }
    }

    /**
     * The parameters shadow the orderId and orderStatus fields; inside the callback, orderStatus
     * is the status that triggered the request.
     */
    private void requestOrderDetail(String orderId, int orderStatus) {
        OrderAgentService.getInstance().requestOrderDetail(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel orderInfo) {
                if (orderInfo == null || orderInfo.getOrderDetail() == null) {
                    return;
                }
                AppLogger.log(TAG, "processDriverCardInfo", "requestOrderInfo onSuccess...");
                // 更新数据
                OrderStore.getInstance().setOrderInfo(orderInfo);
                OrderServiceBookingAssignPresenter.this.orderInfo = orderInfo;
                OrderServiceBookingAssignPresenter.this.orderId = OrderServiceBookingAssignPresenter.this.orderInfo.getOrderDetail().getOrderId();
                OrderServiceBookingAssignPresenter.this.orderStatus = OrderServiceBookingAssignPresenter.this.orderInfo.getStatus();

                // 处理订单状态
                dispatchOrderStatus(orderInfo.getOrderDetail().getOrderId(), orderStatus);
            }

            @Override
            public void onFail(EOrderInfoModel errno) {
                // A failed request takes the same path as an error and leaves the page.
                onError(errno);
            }

            @Override
            public void onError(EOrderInfoModel error) {
                goBackHome();
            }
        }, false
                , ""
                , true
                , false);
    }

    /**
     * Statuses other than 1, 22, 23 and 9 do nothing here.
     */
    private void dispatchOrderStatus(String orderId, int orderStatus) {
        AppLogger.log(TAG, "processDriverCardInfo", "requestOrderInfo onSuccess...");
        Bundle bundle;
        switch (orderStatus) {
            case 1:
                bundle = new Bundle();
                bundle.putString("oid", orderId);
                bundle.putBoolean("from_service", false);
                bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
                bundle.putBoolean("is_normal_order_end", true);
                // Status 1 replaces the page with story 1015, passing the order id and marking the
                // order as ended normally.
                forwardStory(1015, bundle);
                break;
            case 22: {
                // Status 22 publishes the wait-assign event only when tips and booking-assign info
                // are present.
                if (orderInfo.getTipsInfo() != null && orderInfo.getTipsInfo().getBookingAssignInfo() != null) {
                    BaseEventPublisher.getPublisher().publish("event_on_order_wait_assign_driver",
                            orderInfo.getTipsInfo().getBookingAssignInfo());
                }
            }
            break;
            case 23: {
                // Status 23 first registers the wait-timeout push and then publishes the
                // response-waiting event with the booking-assign info.
                registerWaitTimeoutPush();
                BaseEventPublisher.getPublisher().publish("event_on_order_wait_assign_driver_resp",
                        orderInfo.getTipsInfo().getBookingAssignInfo());
            }
            break;
            case 9: {
                // Status 9 marks the order origin as reassignment before publishing the
                // wait-assign event.
                OrderStore.getInstance().setOrigin(OrderOrigin.REASSIGNMENT);
                BaseEventPublisher.getPublisher().publish("event_on_order_wait_assign_driver",
                        orderInfo.getTipsInfo().getBookingAssignInfo());
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cancelling and clearing the timer stops further status requests once the page is
        // destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        unregisterNewBookingPush();
    }

    // 新预约单push
    private void registerNewBookingPush() {
        // Uses its own key prefix, so it stays registered apart from the TAG-keyed
        // WaitResponseListener used for timeouts.
        TravelOrderManager.getInstance().registerPushListener(NEW_BOOKING_PUSH_KEY + orderId, new WaitResponseListener(orderId) {
            @Override
            public void onReceive(ESWaitResponseReq req, Object... obj) {
                // Pushes without a common message are skipped before any JSON parsing.
                if (req == null || StringUtils2.isEmpty(req.common_msg)) {
                    return;
                }

                LogUtil.d("commonMsg", "bookAssign, common_msg = " + req.common_msg);

                try {
                    // The booking info is read from common_msg at
                    // order_match_info.booking_assign_info_v2; if either object is missing,
                    // nothing is published.
                    JSONObject json = new JSONObject(req.common_msg)
                            .optJSONObject("order_match_info");
                    if (json != null) {
                        JSONObject bookAssignJson = json.optJSONObject("booking_assign_info_v2");
                        if (bookAssignJson != null) {
                            BookingAssignInfoV2 infoV2 = new BookingAssignInfoV2();
                            infoV2.parseJson(bookAssignJson);
                            // 发事件
                            BaseEventPublisher.getPublisher()
                                    .publish("event_new_booking_info_got", infoV2);
                        }
                    }
                } catch (Throwable t) {
                    // Any parse failure is printed and swallowed, so a bad message does not stop
                    // the listener.
                    t.printStackTrace();
                }
            }
        });
    }

    private void unregisterNewBookingPush() {
        // Uses initialOrderId because registration happened in onInit before orderId could change.
        TravelOrderManager.getInstance().unregisterPushListener(NEW_BOOKING_PUSH_KEY + initialOrderId, WaitResponseListener.class);
    }

    @Override
    protected void unregisterListeners() {
        TravelOrderManager.getInstance().unregisterPushListener(TAG + orderId, WaitResponseListener.class);
        TravelOrderManager.getInstance().unregisterPushListener(TAG + orderId, SynOrderStatusListener.class);
        TravelOrderManager.getInstance().unregisterPushListener(TAG + orderId, PublicInClientListener.class);
        // After a reassignment the listeners registered under the first id are removed as well,
        // together with the order status listener keyed by that id and the page id.
        if (initialOrderId != null && !initialOrderId.equals(orderId)) {
            TravelOrderManager.getInstance().unregisterPushListener(TAG + initialOrderId, WaitResponseListener.class);
            TravelOrderManager.getInstance().unregisterPushListener(TAG + initialOrderId, SynOrderStatusListener.class);
            TravelOrderManager.getInstance().unregisterPushListener(TAG + initialOrderId, PublicInClientListener.class);
            TravelOrderManager.getInstance().unregisterListener(initialOrderId + pageParams.pageId, OrderStatusListener.class);
        }
        unsubscribe("event_on_request_cancel_order", cancelOrderListener);
    }

    /**
     * Subscribed in registerListeners and unsubscribed in unregisterListeners; each event just
     * opens the cancel confirmation dialog.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.Event> cancelOrderListener
            = new BaseEventPublisher.EventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            showCancelOrderDialog();
        }
    };

}
