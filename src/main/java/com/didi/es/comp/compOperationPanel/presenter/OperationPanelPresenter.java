/*
 * Drives the in-trip operation panel: it turns the current order's status from OrderStore into a
 * list of OperationItem buttons on the view, and routes each tapped item to alarm, cancel, chat,
 * call, share, destination change, close-order, complaint or route-choice handling. Three event
 * listeners are subscribed in onInit and unsubscribed in onDestroy, and an IM session listener
 * keeps the unread badge of the message item current. A destination change runs as a chain:
 * reverse geocode, address search page, onActivityResult, estimate request, confirmation popup,
 * submit, then either a timed message or a pre-payment hand-off whose result returns through
 * prePaymentListener with updateTraceId. Flows share mutable state on this instance: imSessionId,
 * the message timer, the open close-order dialogs, and the route chooser's stageCode, stage and
 * realTimeInfoGetter.
 */
package com.didi.es.comp.compOperationPanel.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.beatles.im.manager.IMBusinessManager;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.cache.HotOrderCache;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.AddressWrapper;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.map.location.model.EReverseGeoModel;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.ordercreator.creator.CarpoolCallback;
import com.didi.es.biz.ordercreator.creator.SearchLauncher;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.biz.push.PushResultParser;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.biz.web.activity.ComplainFusionActivity;
import com.didi.es.biz.web.activity.TripCancelFusionActivity;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.car.model.EUpdateDestinationEstimate;
import com.didi.es.car.model.EUpdateDestinationSubmit;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compOperationPanel.OperationPanelContract;
import com.didi.es.comp.compOperationPanel.model.CancelOrderH5Param;
import com.didi.es.comp.compOperationPanel.model.OperationItem;
import com.didi.es.comp.compOperationPanel.view.ModifyDestinationPopup;
import com.didi.es.comp.upgrade.util.RichTextUtil;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.dialog.EsBottomDialog;
import com.didi.es.fw.ui.dialog.LoadingDialog;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EComplaintModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.es.travel.core.order.response.PriceMsgModel;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.v6.waitrsp.comp.predictinfo.dialog.CancelOrderDialog;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CancelInfo;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.address.AddressResult;

import java.util.ArrayList;
import java.util.Set;

/**
 * Unqualified view, context, publish, subscribe and getRequestCode used throughout are inherited
 * from the contract's abstract presenter.
 */
public class OperationPanelPresenter extends OperationPanelContract.AbstractPresenter {

    private static final String LOG_TAG = "OpPanel";

    /**
     * Request codes for pages started from this panel; each is passed through getRequestCode when
     * the page is launched, and onActivityResult compares the incoming code with these raw values
     * to pick its branch. The address, airport and train-station codes all end in the same
     * destination-update estimate.
     */
    private final static int REQUEST_CODE_ADDRESS = 3;
    public final static int REQUEST_CODE_TRIP_CANCEL = 2;
    public final static int REQUEST_CODE_COMPLAINT = 4;

    private final static int REQUEST_CODE_AIRPORT = 49;
    private final static int REQUEST_CODE_TRAIN_STATION = 50;

    /**
     * One API object serves reverse geocoding, both cancel paths and all destination-change calls;
     * it is typed as OrderApi and backed by a BannerService instance.
     */
    private final OrderApi orderService = new BannerService();

    private final ComponentContext host;

    /**
     * Chat session with the driver; 0 until updateImSession or onSendMessageClick sets it, and
     * onResume and the IM listener only refresh the unread badge while it is positive.
     */
    private long imSessionId;

    /**
     * Built together by prepareRouteParams each time the multi-route item is used;
     * MChooseRouteInfoCallback reads both later when the entrance info arrives.
     */
    private RouteChooserEntry routeChooserEntry;
    private ChooseRouteParams routeParams;
    /**
     * Last alert shown by showAlertDialog, kept so onDestroy can dismiss it.
     */
    private DialogFragment dialogFragment;

    /**
     * Timer for the temporary message shown after a destination change; commonMessageTimerStart
     * holds the wall-clock time of the latest start so onFinish can tell whether the full delay
     * has passed.
     */
    private CountdownTimer commonMessageTimer;
    private long commonMessageTimerStart;

    /**
     * Set from a submit error that asks for pre-payment and sent back by prePaymentListener when
     * the pre-payment result event arrives; it stays null until such an error is received.
     */
    private String updateTraceId;

    /**
     * The close-order double-confirm dialog and, below, its bottom sheet; dismissCancelDialogs
     * closes and nulls both when the status leaves 5, when a new close-order flow starts, and in
     * onDestroy.
     */
    private CommonDialog cancelTripDialog;

    private EsBottomDialog closeOrderDialog;

    /**
     * Popup showing the destination-change estimate; a new one replaces it on each non-null
     * estimate, and the submit callbacks dismiss it.
     */
    private ModifyDestinationPopup modifyDestinationPopup;

    /**
     * Keeps the component context in host as well as in the base; host supplies the context,
     * fragment and activity used for toasts, dialogs and page launches.
     */
    public OperationPanelPresenter(ComponentContext host) {
        super(host);
        this.host = host;
    }

    /**
     * Receives the IDs of sessions that got new messages; each ID goes to
     * refreshUnreadCountIfCurrent, which ignores any that do not match imSessionId. A null or
     * empty set is skipped.
     */
    private final IMSessionMessageListener imMessageListener = new IMSessionMessageListener() {
        @Override
        public void onSessionMessageArrive(final Set<Long> longSet) {
            if (longSet != null && longSet.size() > 0) {
                for (Long l : longSet) {
                    refreshUnreadCountIfCurrent(l);
                }
            }
        }
    };

    /**
     * Route-chooser stage state rewritten by prepareRouteParams and buildOrderStageInfo from the
     * order status; the defaults equal the mapping for status 3 (code 3, WAIT_FOR_PICK).
     * realTimeInfoGetter stays null until the chooser hands one over through
     * setRealTimeInfoGetter.
     */
    private int stageCode = 3;
    private OrderStageInfo.Stage stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
    private OrderRealTimeInfoGetter realTimeInfoGetter;

    /**
     * On each status event the item list is rebuilt first; then, using the status read from
     * OrderStore rather than the event payload, close-order dialogs are dismissed unless the order
     * is still at status 5, and the new stage is pushed to the route chooser. With no order only
     * the rebuild runs, and it returns early as well.
     */
    BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            refreshOperationItems();

            //取消中对话框逻辑
            EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
            if(orderInfoModel == null){
                return;
            }
            int status = orderInfoModel.getStatus();
            // Status 5 is the only status whose item list includes ITEM_CLOSE_ORDER, so dialogs
            // from that flow stay open only while the order remains there.
            if(5 != status){
                dismissCancelDialogs();
            }
            notifyOrderStageChanged(status);
        }
    };

    /**
     * Resumes a destination change after the pre-payment started by onUpdateDestinationError,
     * posting the prepay callback with the current order ID and the stored updateTraceId. The
     * event's Integer payload is not read.
     */
    BaseEventPublisher.OnEventListener<Integer> prePaymentListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer integer) {
            String orderId = OrderStore.getInstance().getOrderId2();
            requestUpdateDestinationPrePay(orderId, updateTraceId);
        }
    };

    /**
     * Handles the push that reports the outcome of a destination change. PushResultParser returns
     * null for pushes it does not handle, and those are dropped. acceptStatus 0 restores the
     * banner and shows a dialog; 1 shows a success toast, an optional timed tip, and a request for
     * fresh order info; any other value does nothing.
     */
    BaseEventPublisher.OnEventListener<ESPublicInClientReq> tripPushListener = new BaseEventPublisher.OnEventListener<ESPublicInClientReq>() {
        @Override
        public void onEvent(String s, ESPublicInClientReq publicReq) {
            TraceLogger.log("OperationPanelPresenter", "onTripMessageReceiveListener", "start parse...");
            EUpdateDestinationSubmit.PushResult pushResult = PushResultParser.parse(publicReq);
            if (pushResult == null) {
                return;
            }

            if (pushResult.getAcceptStatus() == 0) {
                // type == 0 弹出提示框
                String msg = pushResult.getSubTitle();
                // The subtitle is preferred as the dialog body; msg is only used when the subtitle
                // is empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = pushResult.getMsg();
                }
                {
                    //如果是弹窗类型, 则直接显示banner状态留言
                    showMsgBanner();
                }
                // The button falls back to the me_known string when the push gives no label; there
                // is no second button and no listener.
                DialogHelper.showDialog(null, pushResult.getTitle(),
                    msg,
                    (TextUtils
                        .isEmpty(pushResult.getConfirmButtonBitle()) ? ResourceUtil.getString(
                        R.string.me_known) : pushResult.getConfirmButtonBitle()), null,
                    ResourceUtil.getColor(R.color.status_color_blue), false, null);
            } else if (pushResult.getAcceptStatus() == 1) {
                // type == 1
                if (host != null) {
                    ToastHelper.showLongInfo(host.context,
                        ResourceUtil.getString(R.string.http_request_edit_success));
                }
                // The tip follows the same pattern as onUpdateDestinationSuccess: confirmed is
                // cleared before publishing and set right after, and a 15000 ms timer later
                // replaces the tip with the banner via showMsgBanner.
                if (!TextUtils.isEmpty(pushResult.getUpdateDestinationTip())) {
                    ECommonMessageModel commonMessage = new ECommonMessageModel();
                    commonMessage.setIconResource(R.drawable.ic_queren);
                    commonMessage.setMessage(pushResult.getUpdateDestinationTip());
                    OrderStore.getInstance().setConfirmed(false);
                    publish("event_show_common_message", commonMessage);
                    //消息不过期
                    OrderStore.getInstance().setConfirmed(true);
                    //15秒
                    startCommonMessageTimer(15000);
                }
                // Requested whether or not a tip was shown, so order data is reloaded after every
                // accepted change.
                publish("event_on_request_order_info");
            }
        }
    };

    /**
     * Subscribes the three listeners, resolves the IM session, builds the first item list from
     * whatever order OrderStore already holds, and registers for IM arrivals; onDestroy undoes
     * each registration.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        subscribe("event_on_order_status_change", orderStatusListener);
        subscribe("event_pre_payment_result", prePaymentListener);
        subscribe("event_on_triping_push_message_receive", tripPushListener);
        updateImSession();
        refreshOperationItems();

        IMEngine.addSessionMessageListener(imMessageListener);
    }

    /**
     * Maps order status to the button list. Status 1 hides the panel; 2, 7, 8, 16 and 18 get
     * alarm, share and customer service; 3, 10, 11, 12, 13 and 17 get alarm, call, message,
     * optional multi-route, share and cancel; 5 gets alarm, close order, modify destination,
     * optional multi-route, share, call and message; any other status gets alarm, call and
     * message. With no order the current items are left as they are. For example, status 10 with
     * showMultiRoute true yields six items.
     */
    private void refreshOperationItems() {
        EOrderInfoModel orderDetail = OrderStore.getInstance().getOrderInfo();
        if (orderDetail == null) {
            return;
        }
        //是否显示多点接送
        boolean showMultiRoute = false;
        // showMultiRoute stays false when the order has no detail, so the multi-route item is then
        // left out.
        if (orderDetail.getOrderDetail() != null) {
            EOrderInfoModel.OrderDetail detail = orderDetail.getOrderDetail();
            showMultiRoute = detail.isShowMultiRoute();
        }
        int status = orderDetail.getStatus();
        // A new list is built on every call, so setItems receives the full set for the status, not
        // a change against the previous one.
        ArrayList<OperationItem> items = new ArrayList<>();
        switch (status) {
            case 1:
                view.hide();
                break;
            case 2:
            case 7:
            case 8:
            case 16:
            case 18:
                items.add(OperationItem.ITEM_ALARM);
                items.add(OperationItem.ITEM_SHARE);
                items.add(OperationItem.ITEM_CUSTOM_SERVICE);
                view.setItems(items);
                break;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
                items.add(OperationItem.ITEM_ALARM);
                items.add(OperationItem.ITEM_CALL_PHONE);
                items.add(OperationItem.ITEM_SEND_MESSAGE);
                if (showMultiRoute) {
                    items.add(OperationItem.ITEM_MULTI_ROUTE);
                }
                items.add(OperationItem.ITEM_SHARE);
                items.add(OperationItem.ITEM_CANCEL);
                view.setItems(items);
                break;
            case 5:
                items.add(OperationItem.ITEM_ALARM);
                items.add(OperationItem.ITEM_CLOSE_ORDER);
                items.add(OperationItem.ITEM_MODIFY_DESTINATION);
                if (showMultiRoute) {
                    items.add(OperationItem.ITEM_MULTI_ROUTE);
                }
                items.add(OperationItem.ITEM_SHARE);
                items.add(OperationItem.ITEM_CALL_PHONE);
                items.add(OperationItem.ITEM_SEND_MESSAGE);
                view.setItems(items);
                break;
            default:
                items.add(OperationItem.ITEM_ALARM);
                items.add(OperationItem.ITEM_CALL_PHONE);
                items.add(OperationItem.ITEM_SEND_MESSAGE);
                view.setItems(items);
                break;
        }
    }

    /**
     * Undoes onInit and clears state held outside the panel: the confirmed flag in the shared
     * OrderStore is reset to false, the message timer is stopped and dropped so its onFinish no
     * longer reaches showMsgBanner, and the close-order dialogs and the last alert are dismissed.
     */
    @Override
    protected void onDestroy() {
        unsubscribe("event_on_order_status_change", orderStatusListener);
        unsubscribe("event_pre_payment_result", prePaymentListener);
        unsubscribe("event_on_triping_push_message_receive", tripPushListener);
        OrderStore.getInstance().setConfirmed(false);

        if (commonMessageTimer != null) {
            commonMessageTimer.stop();
            commonMessageTimer = null;
        }

        dismissCancelDialogs();

        IMEngine.removeSessionMessageListener(imMessageListener);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    /**
     * Builds the chat session ID from the product value and the driver ID when
     * isImShowByOrderStatus allows chat for the current status; otherwise closes the session held
     * in imSessionId. The status is read from the order detail, and driver info is read before the
     * check, so both are expected whenever an order exists.
     */
    private void updateImSession() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null) {
            return;
        }
        EOrderInfoModel.DriverInfo driver = orderInfo.getDriverInfo();
        int status = orderInfo.getOrderDetail().getStatus();
        if (EOrderInfoModel.isImShowByOrderStatus(status)) {
            imSessionId = IMBusinessManager
                .generateSid(Product.ProductESP.getValue(), driver.getDriverId());
        } else {
            ImHelper.closeSession2(imSessionId);
        }
    }

    /**
     * Refreshes the unread badge whenever the screen resumes, for example after returning from the
     * chat page; skipped while no session ID is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (imSessionId > 0) {
            refreshUnreadCount(imSessionId);
        }
    }

    /**
     * Filters IM arrivals down to this order's session; the boxed sessionId is unboxed and
     * compared by value with the field. On a match the count from this first query is not read;
     * refreshUnreadCount makes its own query and updates the item.
     */
    public void refreshUnreadCountIfCurrent(final Long sessionId) {
        if (imSessionId > 0 && sessionId == imSessionId) {
            IMManager.getInstance()
                .getUnreadMessageCount(imSessionId, new IMSessionUnreadCallback() {
                    @Override
                    public void unReadCount(int i) {
                        refreshUnreadCount(imSessionId);
                    }
                });
        }
    }

    /**
     * Queries the unread count of the given session and, in the callback, builds a type 2 item
     * (the type onItemClicked routes to onSendMessageClick) with setTextColor given the count,
     * then adds it to the view. The parameter shadows the field, so the caller decides which
     * session is queried.
     */
    public void refreshUnreadCount(final long imSessionId) {
        IMManager.getInstance().getUnreadMessageCount(imSessionId, new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int count) {
                AppLogger.error("im setUnRead = " + count);
                OperationItem.Builder builder = new OperationItem.Builder(2);

                builder.setTextColor(count);
                builder.setIconRes(R.drawable.trip_sj_xiaoxi);
                builder.setTitleRes(R.string.order_operate_send_message);

                view.addItem(builder.build());
            }
        });
    }

    /**
     * Dispatches on item.type: 0 alarm, 1 cancel, 2 message, 3 call, 4 share, 5 modify
     * destination, 6 close order, 7 complaint, 8 multi-route. Each known type is first tracked
     * with getStatusCategory; unknown types do nothing and longClick is not read.
     */
    @Override
    public void onItemClicked(OperationItem item, boolean longClick) {
        switch (item.type) {
            case 0:
                EventTracker.track("esapp_xpcard_driveract_110_ck",
                    "status", getStatusCategory());
                onAlarmClick();
                break;
            case 1:
                EventTracker.track("esapp_xpcard_driveract_cancelorder_ck",
                    "status", getStatusCategory());
                onCancelOrderClick();
                break;
            case 2:
                EventTracker.track("esapp_xpcard_driveract_im_ck",
                    "status", getStatusCategory());
                onSendMessageClick();
                break;
            case 3:
                EventTracker.track("esapp_xpcard_driveract_call_ck",
                    "status", getStatusCategory());
                onCallDriverClick();
                break;
            case 4:
                EventTracker.track("esapp_xpcard_driveract_sharejourney_ck",
                    "status", getStatusCategory());
                onShareClick();
                break;
            case 5:
                EventTracker.track("esapp_xpcard_driveract_updatedest_ck",
                    "status", getStatusCategory());
                onModifyDestinationClick();
                break;
            case 6:
                EventTracker.track("esapp_xpcard_driveract_notincar_ck",
                    "status", getStatusCategory());
                onCloseOrderDuringTrip();
                break;
            case 7:
                EventTracker.track("esapp_xpcard_driveract_customservice_ck",
                    "status", getStatusCategory());
                onComplaintClick();
                break;
            case 8:
                EventTracker.track("esapp_xpcard_multi_route_ck",
                    "status", getStatusCategory());
                // Multi-route needs the order detail. When it carries a price notice with content,
                // the user must confirm that dialog before the chooser opens; otherwise the
                // chooser opens at once. Without a detail the click only records the tracking
                // event.
                if(OrderStore.getInstance().getOrderDetail() != null) {
                    PriceMsgModel model = OrderStore.getInstance().getOrderDetail()
                        .getMultiRouteCountPriceMsg();
                    if (model != null && model.getContent() != null) {
                        DialogHelper
                            .showDialog(model.getTitle(), model.getContent(),
                                ResourceUtil.getString(R.string.dialog_cancel),
                                ResourceUtil.getString(R.string.dialog_sure), true,
                                new CommonDialog.ButtonClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        super.onConfirm();
                                        showRouteChooser();
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                    }
                                });
                    } else {
                        showRouteChooser();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Collapses the raw status into the value sent with click tracking: 1 for 0, 1, 3, 10, 11, 12,
     * 13 and 17; 4 for 2, 6, 7, 8, 16 and 18; 3 for 5, 14 and 15; 0 for any other status; -1 when
     * there is no order. For example, status 12 is tracked as 1 and status 14 as 3.
     */
    private int getStatusCategory(){
        EOrderInfoModel info = OrderStore.getInstance().getOrderInfo();
        if(info == null){
            return -1;
        }
        int status = info.getStatus();
        switch (status){
            case 0:
            case 1:
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
                return 1;
            case 2:
            case 6:
            case 7:
            case 8:
            case 16:
            case 18:
                return 4;
            case 5:
            case 14:
            case 15:
                return 3;
            default:
                return 0;

        }
    }

    /**
     * 修改目的地地址
     */
    private void onModifyDestinationClick() {
        startModifyDestinationByGeocode();
    }

    /**
     * First step of a destination change: copies the order's pickup and drop-off into two Address
     * objects, then reverse-geocodes the drop-off coordinates to fill in city ID and name before
     * opening a search page. Without a network nothing happens at all; with no order both
     * addresses stay null and the coordinates stay 0.
     */
    private void startModifyDestinationByGeocode() {

        TraceLogger.log("OperationPanelPresenter", "Operation click", "start reverseCityName...");

        EOrderInfoModel orderInfoModel = com.didi.es.data.OrderStore.getInstance()
            .getOrderInfo();

        // Defaults used when there is no order: real-time flag "1" and the current time in
        // milliseconds as the depart time.
        String realtime = "1";//是否即时单
        String departTime = "" + System.currentTimeMillis();

        EOrderInfoModel.OrderDetail orderDetail = null;
        String addrFrom = null;
        int fromCityId = 0;
        double latFrom = 0;
        double lngFrom = 0;
        String addrTo = null;
        int toCityId = 0;
        double latTo = 0;
        double lngTo = 0;

        Address fromAddr = null;
        Address toAddr = null;

        // The assignment inside the condition captures the detail for the else branch; the empty
        // branch keeps all defaults.
        if (orderInfoModel == null
            || ((orderDetail = orderInfoModel.getOrderDetail()) == null)) {
            //order is invalid
        } else {

            realtime = orderDetail.getRealtime() + "";
            departTime = orderDetail.getDepartTime() + "";

            addrTo = orderDetail.getAddrTo();
            toCityId = orderDetail.getToCityId();
            latTo = orderDetail.getLatTo();
            lngTo = orderDetail.getLngTo();
            toAddr = new Address();
            toAddr.setAddress(addrTo);
            toAddr.setDisplayname(addrTo);
            toAddr.setLat(latTo);
            toAddr.setLng(lngTo);
            toAddr.setCityId(toCityId + "");//必须传,且不能是空

            addrFrom = orderDetail.getAddrFrom();
            fromCityId = orderDetail.getFromCityId();
            latFrom = orderDetail.getLatFrom();
            lngFrom = orderDetail.getLngFrom();
            fromAddr = new Address();
            fromAddr.setAddress(addrFrom);
            fromAddr.setDisplayname(addrFrom);
            fromAddr.setLat(latFrom);
            fromAddr.setLng(lngFrom);
            fromAddr.setCityId(fromCityId + "");//必须传,且不能是空
        }

        if (AppInfoUtil.isNetworkAvailable(host.context)) {

            RequestParams requestParams = new RequestParams();
            requestParams.setApiName("eReverseGeo");
            requestParams.put("product_line", 1);
            requestParams.put("toponly", 1);
            // Only the drop-off coordinates are looked up; the first result then supplies the city
            // for both addresses.
            requestParams.put("lng", lngTo);
            requestParams.put("lat", latTo);

            TraceLogger.log("OperationPanelPresenter", "netRequest", "start requestEReverseGeo...");

            // Effectively final copies for the callback below, since the locals above are
            // reassigned.
            String finalRealtime = realtime;
            String finalDepartTime = departTime;
            Address finalFrom = fromAddr;

            final EOrderInfoModel.OrderDetail finalDetail = orderDetail;
            Address finalToAddr = toAddr;
            orderService.getGeoApi()
                .reverseGeo(requestParams, true, new HttpCallback2<EReverseGeoModel>() {
                    // All handling is in onFinish; onSuccess is left empty. With a null response
                    // or no address list the search page opens with a null drop-off; otherwise the
                    // first result's city ID and name overwrite those on each non-null address, so
                    // the pickup takes the drop-off's city too.
                    @Override
                    public void onFinish(EReverseGeoModel response) {
                        super.onFinish(response);
                        if (response == null || response.getAddrList() == null || response
                            .getAddrList().isEmpty()) {
                            startAddressPage(finalRealtime,
                                finalDepartTime, finalFrom, null, finalDetail);
                        } else {
                            if (finalToAddr != null) {
                                Address address = response.getAddrList().get(0);
                                finalToAddr.setCityId(address.getCityId());
                                finalToAddr.setCityName(address.getCityName());
                            }

                            if (finalFrom != null) {
                                Address address = response.getAddrList()
                                    .get(0);
                                finalFrom.setCityId(address.getCityId());
                                finalFrom.setCityName(address.getCityName());
                            }
                            startAddressPage(finalRealtime,
                                finalDepartTime, finalFrom, finalToAddr, finalDetail);
                        }
                    }

                    @Override
                    public void onSuccess(EReverseGeoModel response) {
                    }
                });
        }

    }


    /**
     * Chooses the search page by the order's updateDestinationType: 1 opens airport search, 2
     * train-station search, anything else or no order the general address search with type 2 and
     * tag "indvdestination". Nothing opens unless the host fragment is attached to an activity.
     * Each page gets its own request code so onActivityResult knows which extra to read.
     */
    private void startAddressPage(String realtime, String departTime,
        Address fromAddr, Address toAddr, EOrderInfoModel.OrderDetail oder) {
        //跳转到地址搜索 目前普通地点  机场 火车
        if (host != null && host.getFragment() != null && host.getFragment().getActivity() != null) {
            TraceLogger.log("OperationPanelPresenter", "modifyAddress", "startAddressPage...toAddress=" + toAddr);

            //机场或火车站
            if (oder != null && (oder.getUpdateDestinationType() == 1
                || oder.getUpdateDestinationType() == 2)) {
                // Airport and station search get a city even without a drop-off: a blank address
                // takes the current location's city when it has both ID and name, and stays blank
                // otherwise.
                if (toAddr == null) {
                    toAddr = new Address();
                    Address address = LocationHelper.getCurrentAddress();
                    if (address != null && !StringUtils2.isEmpty(address.getCityId()) && !StringUtils2
                        .isEmpty(address.getCityName())) {
                        toAddr.setCityId(address.getCityId());
                        toAddr.setCityName(address.getCityName());
                    }
                }

                if (oder.getUpdateDestinationType() == 1) {
                    SearchLauncher
                        .startAirportToSearch(host.getFragment(),
                            toAddr, getRequestCode(REQUEST_CODE_AIRPORT));
                } else {
                    SearchLauncher
                        .startTrainStationToSearch(host.getFragment(),
                            toAddr, getRequestCode(REQUEST_CODE_TRAIN_STATION));
                }
            } else {
                //全量地址搜索
                AddressWrapper
                    .startAddressSearch(host.getFragment(),
                        2, fromAddr, toAddr, getRequestCode(REQUEST_CODE_ADDRESS),
                        "indvdestination", departTime);
            }
        }
    }


    /**
     * Starts RealNameAuthManager with the host activity and the current order ID; the ID falls
     * back to an empty string when there is no order detail, and the flow starts either way.
     */
    private void onAlarmClick() {
        String orderId = "";
        OrderStore orderStore = OrderStore.getInstance();
        if (orderStore != null) {
            EOrderInfoModel info = orderStore.getOrderInfo();
            EOrderInfoModel.OrderDetail model;
            if (info != null && (model = info.getOrderDetail()) != null) {
                orderId = model.getOrderId();
            }
        }
        RealNameAuthManager.start(host.getActivity(), orderId);
    }

    /**
     * Two cancel paths chosen by OrderStore.autoRefresh. When set, CancelOrderDialog asks for
     * confirmation and the cancel request is posted here with a loading indicator; otherwise the
     * H5 cancel page opens and its result arrives under REQUEST_CODE_TRIP_CANCEL.
     */
    private void onCancelOrderClick() {
        if (com.didi.es.data.OrderStore.getInstance().autoRefresh) {
            CancelOrderDialog dialog = new CancelOrderDialog(context);
            CancelInfo info = new CancelInfo(
                ResourceUtil.getString(R.string.wt_pre_cancel_dialog_title),
                ResourceUtil.getString(R.string.preferential_govern_cancel_title),
                ResourceUtil.getString(R.string.wt_continue_wait),
                ResourceUtil.getString(R.string.wt_cancel_sure));
            dialog.setListener(new CancelOrderDialog.Listener() {
                @Override
                public void onContinue() {
                    Log.d("", "");
                }

                @Override
                public void onCancelOrder() {
                    Log.d("", "");
                    // The loading shown here is removed only in onFinish; success goes to
                    // onCancelSuccess, while failure and error both show the server's cancel tips.
                    LoadingDialog.showLoading(ActivityTracker.getInstance().getCurrentActivity(),
                        ResourceUtil.getString(R.string.make_order_loading), false);
                    orderService.getCancelApi().cancelOrder(
                        OrderStore.getInstance().getOrderId2(), 2, true, true, new HttpCallback2<ECancelTrip>() {

                            @Override
                            public void onSuccess(ECancelTrip response) {
                                onCancelSuccess(response);
                            }

                            @Override
                            public void onFailure(ECancelTrip response) {
                                super.onFailure(response);
                                showCancelTips(response);
                            }

                            @Override
                            public void onError(ECancelTrip response) {
                                super.onError(response);
                                showCancelTips(response);
                            }

                            @Override
                            public void onFinish(ECancelTrip response) {
                                super.onFinish(response);
                                LoadingDialog.dismissLoading();
                            }
                        });
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onCountdownFinished() {
                }
            });
            dialog.show(info);
        } else {
            EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
            if (orderInfoModel == null) {
                //取消页面的跳转对依赖信息敏感,要求数据完整,
                return;
            }
            CancelOrderH5Param info = new CancelOrderH5Param();

            info.setOid(orderInfoModel.getOrderDetail().getOrderId());
            info.setH5Url(ApiConstants.CANCEL_ORDER_H5_URL);
            TripCancelFusionActivity.start(host.getFragment(), info, getRequestCode(REQUEST_CODE_TRIP_CANCEL));
        }
    }

    /**
     * Opens the chat page and keeps the session ID it returns, so later unread updates match this
     * session. The fourth argument is the negation of isImShowByOrderStatus for the current
     * status. The message item is then re-added with text color 0, the same item
     * refreshUnreadCount builds with a live count.
     */
    private void onSendMessageClick() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null) {
            return;
        }
        EOrderInfoModel.DriverInfo driver = orderInfo.getDriverInfo();
        int status = orderInfo.getOrderDetail().getStatus();
        imSessionId = ImHelper.startChat(host.getActivity(), driver.getDriverId(), orderInfo.getImSecret(),
            !EOrderInfoModel.isImShowByOrderStatus(status), driver.getNickname());
        OperationItem.Builder builder = new OperationItem.Builder(2);
        builder.setTextColor(0);
        builder.setIconRes(R.drawable.trip_sj_xiaoxi);
        builder.setTitleRes(R.string.order_operate_send_message);
        view.addItem(builder.build());
    }

    /**
     * At status 6 with a configured driver-help URL, opens that page with the order ID and token
     * appended and does not dial. Otherwise an extra event is tracked before service, then the
     * driver's phone is dialed, or a toast is shown when there is no driver or number. Also
     * reached from the close-order bottom sheet.
     */
    private void onCallDriverClick() {
        EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
        if (model == null) {
            return;
        }
        int status = model.getStatus();
        // 状态为 6 且配置了 H5 地址时，打开 H5 页面
        if (status == 6) {
            String h5Url = CarPreferences.getInstance3().getDriverHelpUrl();
            if (!StringUtils2.isEmpty(h5Url)) {
                // The parameters start with &, so the configured URL is expected to already
                // contain a query part.
                String url = h5Url + "&orderId=" + model.getOrderDetail().getOrderId() + "&token=" + CarPreferences
                    .getInstance3().getToken();
                EsFusionWebActivity.launch(host.getActivity(), url, "");
                return;
            }
        }

        if(EOrderInfoModel.beforServing(status)){
            EventTracker.track("zeusapp_x_waans_phone_ck");
        }
        EOrderInfoModel.DriverInfo driver = model.getDriverInfo();
        if (driver != null && !TextUtils.isEmpty(driver.getPhone())) {
            PhoneDialer.dial(host.context, driver.getPhone());
        } else {
            EsToastHelper.showShortInfo(R.string.driver_mobile_null);
        }
    }

    /**
     * Sharing is handled by whichever component subscribes to event_show_trip_share.
     */
    private void onShareClick() {
        publish("event_show_trip_share");
    }


    /**
     * Handles results of pages started here. A successful cancel page removes the order from
     * HotOrderCache for the stored phone and requests fresh order info; a successful search page
     * yields a new drop-off; the complaint page returns a model stored on the order regardless of
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TRIP_CANCEL) {
            // -1 is Activity.RESULT_OK; cancelled pages change nothing.
            if (resultCode == -1) {
                EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
                if(orderInfo != null && orderInfo.getOrderDetail() != null) {
                    String orderId = orderInfo.getOrderDetail().getOrderId();
                    HotOrderCache
                            .getInstance()
                            .deleteOrder(CarPreferences.getInstance3().getPhone(), orderId);
                    publish("event_on_request_order_info");
                }
            }
        } else if (requestCode == REQUEST_CODE_ADDRESS || requestCode == REQUEST_CODE_AIRPORT
            || requestCode == REQUEST_CODE_TRAIN_STATION) {
            if (resultCode == -1) {
                if (data == null) {
                    return;
                }
                // Checked after data so a result arriving after the view is gone starts no
                // request.
                if (view == null) {
                    //界面已经销毁
                    return;
                }

                // Each search page returns its choice under a different extra: a Parcelable
                // AirPortModel under "airport", a TrainStationModel under "trainStation", or a
                // Serializable AddressResult under "ExtraAddressResult" that must carry base_info
                // before AddressConverter is used. A missing extra leaves toAddr null and nothing
                // is requested.
                Address toAddr = null;
                if (requestCode == REQUEST_CODE_AIRPORT) {
                    AirPortModel model = data.getParcelableExtra("airport");
                    if (model != null) {
                        toAddr = model.getAddressObj();
                    }
                } else if (requestCode == REQUEST_CODE_TRAIN_STATION) {
                    ETrainStationModel.TrainStationModel model = data
                        .getParcelableExtra("trainStation");
                    if (model != null) {
                        toAddr = model.getStationAddress();
                    }
                } else {
                    AddressResult address = (AddressResult) data
                        .getSerializableExtra("ExtraAddressResult");
                    if (address != null && address.address != null
                        && address.address.base_info != null) {
                        toAddr = AddressConverter.convert(address);
                    }
                }

                if (toAddr != null) {
                    final Address finalToAddr = toAddr;

                    TraceLogger.log("OperationPanelPresenter", "onActivityResult", "modifyAddress toAddr=" + toAddr);

                    // The estimate request runs 300 ms later on ThreadUtil2, and the order ID is
                    // read only when it runs.
                    ThreadUtil2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String orderId = OrderStore.getInstance().getOrderId2();
                            requestUpdateDestinationEstimate(orderId,
                                finalToAddr.getLat(),
                                finalToAddr.getLng(),
                                finalToAddr.getDisplayname(),
                                finalToAddr.getAddress(), finalToAddr.getPoiId(),
                                finalToAddr.getCityId());
                        }
                    }, 300);

                }
            }
        } else if (requestCode == REQUEST_CODE_COMPLAINT) {
            // getParcelableExtra returns null when the extra is absent, so the stored complaint
            // detail may become null; the event tells other components to reread it.
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if(data != null && orderInfo != null) {
                EComplaintModel complaintModel = data.getParcelableExtra("complaintModel");
                orderInfo.setComplaintDetail(complaintModel);
                BaseEventPublisher.getPublisher().publish("event_on_order_complain");
            }
        }
    }

    /**
     * Prices the new destination. A non-null estimate opens ModifyDestinationPopup, whose confirm
     * submits with the estimate's settlement type and price (1 and null when the estimate has no
     * data) and reports to RoadMonitor. A null estimate, or an error without data, shows the
     * generic failure toast; an error with data shows its title, subtitle and button.
     */
    private void requestUpdateDestinationEstimate(String orderId,
        final double latTo, final double lngTo,
        final String displayname, final String address, final String poiId, final String cityId) {
        // 更改目的地呼单
        orderService.getDestinationApi().estimateUpdateDestination(orderId, latTo, lngTo,
            displayname, address, poiId, cityId, new HttpCallback2<EUpdateDestinationEstimate>() {
                @Override
                public void onSuccess(final EUpdateDestinationEstimate estimate) {
                    if (estimate == null) {
                        if (host != null) {
                            ToastHelper.showLongInfo(host.context,
                                ResourceUtil.getString(R.string.modify_destination_address_fail));
                        }
                    } else {
                        //show popup
                        modifyDestinationPopup = new ModifyDestinationPopup();
                        modifyDestinationPopup.setEstimate(estimate);
                        // Only onCarpoolReset is used, as the popup's confirm action; the other
                        // callback methods are empty.
                        modifyDestinationPopup.setListener(new CarpoolCallback() {
                            @Override
                            public void onCarpoolReset() {
                                TraceLogger.log("OperationPanelPresenter", "ModifyDestinationPopup", "on click Confirm...");
                                int settlementType = 1;
                                String price = null;
                                EUpdateDestinationEstimate.EUpdateDestinationEstimateData estimateData = estimate
                                    .getData();
                                if (estimateData != null) {
                                    settlementType = estimateData.getSettlementType();
                                    price = estimateData.getPrice();
                                }
                                submitUpdateDestination(orderId, latTo, lngTo, displayname,
                                    address, poiId, settlementType, price);
                                reportDestChangeRoadMonitor(settlementType);
                            }

                            @Override
                            public void onSeatConfigChanged(ECarpoolSeatConfig seatConfig) {

                            }

                            @Override
                            public void onRuleApplied(final Rule rule, String ruleDesc, boolean isPanelRuleEffective) {

                            }

                            @Override
                            public void onCarpoolCleared() {

                            }
                        });
                        modifyDestinationPopup
                            .show(host.getFragment().getFragmentManager(), "tag");
                    }
                }

                @Override
                public void onError(EUpdateDestinationEstimate response) {
                    if (response != null && response.getData() != null) {
                        EUpdateDestinationEstimate.EUpdateDestinationEstimateData model = response
                            .getData();
                        showDestinationDialog(model.getTitle(), model.getSubTitle(),
                            model.getConfirmButtonTitle());
                    } else {
                        if (host != null) {
                            ToastHelper.showLongInfo(host.context,
                                ResourceUtil.getString(R.string.modify_destination_address_fail));
                        }
                    }
                }
            });

    }

    /**
     * Picks the RoadMonitor key for the change: settlement type 0 from the estimate reports
     * company pay; otherwise the order detail's own settlementType decides, 1 personal pay and 2
     * mixed pay, and any other value reports nothing. For example, estimate type 1 on an order
     * whose settlementType is 2 reports the mixed-pay key.
     */
    public void reportDestChangeRoadMonitor(int settlementType) {
        if (OrderStore.getInstance() != null
            && OrderStore.getInstance().getOrderDetail() != null) {
            EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance()
                .getOrderDetail();
            if (settlementType == 0) {
                RoadMonitor.getInstance().report(orderDetail.getOrderId(),
                    "ORDER_JOURNEY_CHANGE_DEST_COMPANY_PAY");

            } else {
                if (orderDetail.settlementType == 1) {
                    RoadMonitor.getInstance().report(orderDetail.getOrderId(),
                        "ORDER_JOURNEY_CHANGE_DEST_PERSONAL_PAY");
                } else if (orderDetail.settlementType == 2) {
                    RoadMonitor.getInstance().report(orderDetail.getOrderId(),
                        "ORDER_JOURNEY_CHANGE_DEST_MIX_PAY");
                }
            }
        }
    }

    /**
     * Commits the estimated change. Each of the three callbacks dismisses the popup; success
     * continues in onUpdateDestinationSuccess, error in onUpdateDestinationError, which may start
     * pre-payment, and failure only calls the base handler.
     */
    private void submitUpdateDestination(final String orderId, double latTo, double lngTo, String displayname, String address, String poiId, int settlementType, String price) {
        orderService.getDestinationApi()
            .submitUpdateDestination(orderId, latTo, lngTo,
                displayname, address, poiId, settlementType, price, new HttpCallback2<EUpdateDestinationSubmit>() {
                    @Override
                    public void onSuccess(EUpdateDestinationSubmit response) {
                        modifyDestinationPopup.dismiss();
                        onUpdateDestinationSuccess(response);
                    }

                    @Override
                    public void onFailure(EUpdateDestinationSubmit response) {
                        super.onFailure(response);
                        modifyDestinationPopup.dismiss();
                    }

                    @Override
                    public void onError(EUpdateDestinationSubmit response) {
                        super.onError(response);
                        modifyDestinationPopup.dismiss();
                        onUpdateDestinationError(response, orderId);
                    }
                });
    }

    /**
     * Called by prePaymentListener with the trace ID kept from the earlier error; its success and
     * error go to the same handlers as a direct submit, so a further pre-payment request is
     * handled the same way.
     */
    private void requestUpdateDestinationPrePay(String orderId, String pupdateTraceId) {
        TraceLogger.log("OperationPanelPresenter", "start requestEUpdateDestinationPrePayCallBack",
            "order_id=" + orderId + ",pupdate_trace_id=" + pupdateTraceId);

        orderService.getDestinationApi()
            .prePayCallback(orderId, pupdateTraceId,
                new HttpCallback2<EUpdateDestinationSubmit>() {
                    @Override
                    public void onSuccess(EUpdateDestinationSubmit response) {
                        onUpdateDestinationSuccess(response);
                    }

                    @Override
                    public void onError(EUpdateDestinationSubmit response) {
                        super.onError(response);
                        onUpdateDestinationError(response, orderId);
                    }
                });
    }

    /**
     * After a valid response, shows the update tip as a timed message when present and, at
     * updateStatus 1, requests fresh order info. showTime is in seconds and values below 1 fall
     * back to 15000 ms, so showTime 0 gives 15000 and showTime 8 gives 8000. The icon is ic_queren
     * at status 1 and ic_daojishi otherwise.
     */
    private void onUpdateDestinationSuccess(EUpdateDestinationSubmit response) {
        if (!checkSubmitValid(response)) {
            return;
        }

        EUpdateDestinationSubmit.EUpdateDestinationSubmitData data = response.getData();
        TraceLogger.log("OperationPanelPresenter", "updateDestinationSuccess", "resultData=" + data);

        String updateTip = data.getUpdateDestinationTip();
        int updateStatus = data.getUpdateStatus();
        int showTime = data.getShowTime();
        if (!TextUtils.isEmpty(updateTip)) {
            //显示动态或Banner状态留言
            startCommonMessageTimer(showTime < 1 ? 15000 : showTime * 1000);
            {
                ECommonMessageModel commonMessage = new ECommonMessageModel();
                commonMessage.setIconResource(
                    updateStatus == 1 ? R.drawable.ic_queren : R.drawable.ic_daojishi);
                commonMessage.setMessage(updateTip);
                publish("event_show_common_message", commonMessage);
                //消息不过期
                OrderStore.getInstance().setConfirmed(true);
            }
        }

        if (updateStatus == 1) {
            publish("event_on_request_order_info");
        }
    }

    /**
     * Error code 16008 starts pre-payment: it publishes an OrderPrePaymentInfo filled from the
     * out-trade ID, the trace ID and the order ID, and keeps the trace ID for prePaymentListener.
     * Any other code shows the response's title and text in a dialog, or the generic failure toast
     * when the title is empty.
     */
    private void onUpdateDestinationError(EUpdateDestinationSubmit response, String orderId) {
        if (!checkSubmitValid(response)) {
            return;
        }

        EUpdateDestinationSubmit.EUpdateDestinationSubmitData data = response.getData();
        TraceLogger.log("OperationPanelPresenter", "updateDestinationError", "resultData=" + data);

        int errorCode = response.getErrcode();
        if (errorCode == 16008) {
            //跳转到支付页面
            OrderPrePaymentInfo payment = new OrderPrePaymentInfo();
            payment.fill(null, data.getOutTradeId(), data.getPupdateTraceId(), orderId);

            publish("event_start_pre_payment", payment);

            updateTraceId = data.getPupdateTraceId();
        } else {
            if (TextUtils.isEmpty(data.getTitle())) {
                if (host != null) {
                    ToastHelper.showLongInfo(host.context,
                        ResourceUtil.getString(R.string.modify_destination_address_fail));
                }
            } else {
                showDestinationDialog(data.getTitle(), data.getText(),
                    data.getConfirmButtonTitle());
            }
        }
    }

    /**
     * Used by both submit handlers: a null response or one without data is invalid and shows a
     * toast with the server's errmsg when present, otherwise the generic failure string. Returns
     * true only when data is present, so callers can call methods on getData without a null check.
     */
    private boolean checkSubmitValid(EUpdateDestinationSubmit response) {
        if (response == null || response.getData() == null) {
            String errmsg = ResourceUtil.getString(R.string.modify_destination_address_fail);
            if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                errmsg = response.getErrmsg();
            }

            if (host != null) {
                ToastHelper.showLongInfo(host.context, errmsg);
            }
            return false;
        }
        return true;
    }

    /**
     * 不同提示语的弹窗
     * @param title
     * @param modifyDestinationMessage
     */
    private void showDestinationDialog(String title, String modifyDestinationMessage, String buttonTitle) {
        // Empty title and button fall back to the generic failure text and me_known; an empty
        // message is passed through unchanged, and the listener only calls the base onConfirm.
        if(TextUtils.isEmpty(title)) {
            title = ResourceUtil.getString(R.string.modify_destination_address_fail);
        }
        if(TextUtils.isEmpty(buttonTitle)) {
            buttonTitle = ResourceUtil.getString(R.string.me_known);
        }
        DialogHelper.showDialog(null, title,
                modifyDestinationMessage, (buttonTitle), null,
                ResourceUtil.getColor(R.color.status_color_blue), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }
                });
    }

    /**
     * Restarts the countdown for the temporary message. The start time is recorded first and any
     * running timer is stopped, so only the newest timer is kept in the field. onFinish shows the
     * banner only if strictly more than delayMillis has passed since the latest start; for
     * example, started at t=0 with 15000 ms, a finish at t=15001 swaps in the banner.
     */
    private void startCommonMessageTimer(final int delayMillis) {
        commonMessageTimerStart = System.currentTimeMillis();

        if (commonMessageTimer != null && commonMessageTimer.isRunning()) {
            commonMessageTimer.stop();
        }

        commonMessageTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick() {

            }

            @Override
            public void onFinish() {
                if (System
                    .currentTimeMillis() - commonMessageTimerStart > delayMillis) {
                    //超过指定时间，需要转变为状态留言
                    showMsgBanner();
                }
            }
        }, delayMillis);
        commonMessageTimer.start();
    }

    /**
     * Returns the message area to the order's standing banner text: clears the confirmed flag,
     * publishes the banner as a message without icon, and stops the timer. Without an order detail
     * only the flag is cleared and the timer is left running.
     */
    private void showMsgBanner() {
        OrderStore.getInstance().setConfirmed(false);
        EOrderInfoModel.OrderDetail detail = OrderStore.getInstance().getOrderDetail();

        if (detail != null) {
            String banner = detail.getMsgBanner();
            ECommonMessageModel commonMessage = new ECommonMessageModel();
            commonMessage.setMessage(banner);
            publish("event_show_common_message", commonMessage);
            stopCommonMessageTimer();
        }
    }

    private void stopCommonMessageTimer() {
        if (commonMessageTimer != null) {
            commonMessageTimer.stop();
            commonMessageTimer = null;
        }
    }

    /**
     * First step of closing an order mid-trip: after dismissing older dialogs it shows a
     * non-cancelable bottom sheet offering to call the driver or close the order, and close leads
     * to a second confirmation. Nothing is shown if the host fragment or its FragmentManager is
     * missing.
     */
    private void onCloseOrderDuringTrip() {
        Log.d(LOG_TAG, "closeOrderDuringTrip");
        if (host != null && host.getFragment() != null && host.getFragment().getFragmentManager() != null) {
            dismissCancelDialogs();

            FragmentManager fm = host.getFragment().getFragmentManager();
            closeOrderDialog = new EsBottomDialog();
            closeOrderDialog.setCancelable(false);
            closeOrderDialog
                .setTitle(ResourceUtil.getString(R.string.close_order_in_trip_confirm_title));
            closeOrderDialog
                .setContent(ResourceUtil.getString(R.string.close_order_in_trip_confirm_content));
            closeOrderDialog
                .setCancelText(ResourceUtil.getString(R.string.close_order_in_trip_confirm_cancel));
            closeOrderDialog.setCallDriverText(
                ResourceUtil.getString(R.string.close_order_in_trip_confirm_call_driver));
            closeOrderDialog.setListener(new EsBottomDialog.Listener() {
                @Override
                public void onCallDriver() {
                    onCallDriverClick();
                }

                @Override
                public void onCloseOrder() {
                    showCloseOrderDoubleConfirm();
                }

                @Override
                public void onCancel() {

                }
            });
            closeOrderDialog.show(fm, "close_order_dlg");
        }
    }

    /**
     * The returned dialog is kept in cancelTripDialog so dismissCancelDialogs can close it; only
     * confirm triggers cancelTripOrder.
     */
    private void showCloseOrderDoubleConfirm() {
        Log.d(LOG_TAG, "closeOrderDoubleConfirm");
        cancelTripDialog = DialogHelper.showDialog(
            ResourceUtil.getString(R.string.close_order_in_trip_double_confirm_title),
            ResourceUtil.getString(R.string.close_order_in_trip_double_confirm_content),
            ResourceUtil.getString(R.string.close_order_in_trip_double_confirm_cancel),
            ResourceUtil.getString(R.string.close_order_in_trip_double_confirm_confirm), false,
            new CommonDialog.ButtonClickListener() {

                @Override
                public void onConfirm() {
                    cancelTripOrder();
                }

                @Override
                public void onCancel() {

                }

            });
    }

    /**
     * Closes both close-order dialogs if open and forgets them. dismissAllowingStateLoss lets the
     * bottom sheet be dismissed after the host state is saved; any Throwable is logged and
     * swallowed, and one thrown by the first dismiss skips the second.
     */
    private void dismissCancelDialogs() {
        try {
            if (cancelTripDialog != null) {
                cancelTripDialog.dismiss();
                cancelTripDialog = null;
            }

            if (closeOrderDialog != null) {
                closeOrderDialog.dismissAllowingStateLoss();
                closeOrderDialog = null;
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "clearCancelTripDlg, e = " + e);
        }
    }

    /**
     * Posts the cancel for the mid-trip close; unlike the dialog path in onCancelOrderClick the
     * fourth argument is false and no loading indicator is shown. Failure shows the fixed
     * network-error dialog, while error shows the server's cancel tips.
     */
    private void cancelTripOrder() {
        Log.d(LOG_TAG, "cancelTripOrder");
        String orderId = OrderStore.getInstance().getOrderId2();
        orderService.getCancelApi().cancelOrder(
            orderId, 2, true, false, new HttpCallback2<ECancelTrip>() {
                @Override
                public void onSuccess(ECancelTrip response) {
                    Log.d(LOG_TAG, "cancelTripOrder, onSuccess, " + response);
                    onCancelSuccess(response);
                }

                @Override
                public void onFailure(ECancelTrip response) {
                    Log.d(LOG_TAG, "cancelTripOrder, onFailure, " + response);
                    showCancelNetError(response);
                }

                @Override
                public void onError(ECancelTrip response) {
                    Log.d(LOG_TAG, "cancelTripOrder, onError, " + response);
                    showCancelTips(response);
                }
            });
    }

    /**
     * Marks the order pending in OrderStore, then requests fresh order info either at once or,
     * when the response has cancel tips with both title and subtitle, after the user confirms that
     * dialog. The button label falls back to me_known.
     */
    protected void onCancelSuccess(ECancelTrip response) {
        OrderStore.getInstance().setPending(true);
        boolean success = response != null && response
            .getCancelTipsInfo() != null && !StringUtils2
            .isEmpty(response.getCancelTipsInfo().title)
            && !StringUtils2.isEmpty(response.getCancelTipsInfo().subTitle);

        if (!success) {
            BaseEventPublisher.getPublisher().publish("event_on_request_order_info");
        } else {
            DialogHelper.showDialog(null, response.getCancelTipsInfo().title,
                response.getCancelTipsInfo().subTitle,
                (StringUtils2
                    .isEmpty(response.getCancelTipsInfo().confirmButtonTitle) ? ResourceUtil
                    .getString(
                        R.string.me_known)
                    : response.getCancelTipsInfo().confirmButtonTitle),
                null, ResourceUtil.getColor(R.color.status_color_blue), false,
                new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        BaseEventPublisher.getPublisher().publish("event_on_request_order_info");
                    }
                });
        }
    }

    /**
     * Does nothing unless the host has a context and the tips carry title, subtitle and confirm
     * label. With a help phone, confirming dials it; without one the dialog gets no listener.
     */
    protected void showCancelTips(final ECancelTrip response) {
        //显示取消提示弹窗
        if (host != null && host.context != null
            && response != null
            && response.getCancelTipsInfo() != null
            && !StringUtils2.isEmpty(response.getCancelTipsInfo().title)
            && !StringUtils2.isEmpty(response.getCancelTipsInfo().subTitle)
            && !StringUtils2.isEmpty(response.getCancelTipsInfo().confirmButtonTitle) ) {
            CommonDialog.ButtonClickListener listener = null;
            if(!StringUtils2.isEmpty(response.getCancelTipsInfo().helpPhone)) {
                listener = new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        PhoneDialer.dial(host.context, response.getCancelTipsInfo().helpPhone);
                    }
                };
            }
            DialogHelper.showDialog(null, response.getCancelTipsInfo().title,
                    response.getCancelTipsInfo().subTitle, response.getCancelTipsInfo().confirmButtonTitle
                    , response.getCancelTipsInfo().cancelButtonTitle, ResourceUtil.getColor(R.color.status_color_blue)
                    , false, listener);
        }
    }

    /**
     * Fixed local-string dialog; the response argument is not read.
     */
    protected void showCancelNetError(final ECancelTrip response) {
        DialogHelper.showDialog(null,
            ResourceUtil.getString(R.string.close_order_in_trip_net_error_title),
            ResourceUtil.getString(
                R.string.close_order_in_trip_net_error_content),
            ResourceUtil.getString(R.string.me_known), null,
            ResourceUtil.getColor(R.color.status_color_blue), false,
            null);
    }

    /**
     * Opens the complaint page for the current order, passing "1" at status 6 and "0" otherwise,
     * plus the detail's user function and settlement type; the result returns under
     * REQUEST_CODE_COMPLAINT. An extra event with the deal status is tracked when the order
     * already has a complaint.
     */
    private void onComplaintClick() {
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if(orderInfoModel==null||orderInfoModel.getOrderDetail()==null){
            return;
        }
        ComplainFusionActivity.start(host.getFragment(), orderInfoModel.getOrderDetail().getOrderId(),
            orderInfoModel.getStatus() == 6 ? "1" : "0",
            orderInfoModel.getOrderDetail().getUserFunc() + "",orderInfoModel.getOrderDetail().getSettlementType(),
            getRequestCode(REQUEST_CODE_COMPLAINT));
        EventTracker.track("zeusapp_order_xybz_ck", "page_n", orderInfoModel.getStatus());

        if (orderInfoModel.getComplaintDetail() != null) {
            EventTracker.track("zeusapp_order_cmppro_ck", "comp_status", orderInfoModel.getComplaintDetail()
                    .getDealStatus());
        }
    }

    /**
     * Rebuilds the parameters and entry, then requests entrance info asynchronously behind a
     * loading dialog; the answer arrives in onEntranceShowInfoChanged, which closes it. If
     * prepareRouteParams returns early, the fields keep their previous values, and on a first use
     * they are null so nothing happens.
     */
    private void showRouteChooser() {
        prepareRouteParams();
        if (routeChooserEntry != null && routeParams != null) {
            DialogHelper.showLoading(R.string.es_route_loading);
            routeChooserEntry.getEntranceShowInfoAsync(stage, routeParams);
        }
    }

    /**
     * Needs order info with driver and detail, or it leaves all fields untouched. It sets
     * stageCode and stage with the same table as buildOrderStageInfo, builds ChooseRouteParams
     * from the order, driver and stored user data, and creates a new RouteChooserEntry with a new
     * callback on each call.
     */
    private void prepareRouteParams() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null || orderInfo.getDriverInfo() == null
            || orderInfo.getOrderDetail() == null) {
            return;
        }

        int status = orderInfo.getStatus();
        switch (status) {
            case 3:
                stageCode = 3;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 5:
                stageCode = 4;
                stage = OrderStageInfo.Stage.ON_TRIP;
                break;
            case 10:
                stageCode = 6;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 11:
                stageCode = 5;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 12:
                stageCode = 7;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 13:
                stageCode = 8;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 17:
                stageCode = 3;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            // Any other status sets code 9 and leaves stage as set by the previous mapping.
            default:
                stageCode = 9;
                break;
        }

        String driverId = "" + orderInfo.getDriverInfo().getDriverId();
        String orderId = orderInfo.getOrderDetail().getOrderId();
        int productId = orderInfo.getOrderDetail().getProductId();

        ChooseRouteParams.Builder builder = new ChooseRouteParams.Builder();
        builder.bizType(productId)
            .orderId(orderId)
            .passengerId("" + CarPreferences.getInstance3().getUserId())
            .driverId(driverId)
            .orderGetOnPosition(new LatLng(
                orderInfo.getOrderDetail().getLatFrom(),
                orderInfo.getOrderDetail().getLngFrom()))
            .orderDestPosition(new LatLng(
                orderInfo.getOrderDetail().getLatTo(),
                orderInfo.getOrderDetail().getLngTo()))
            .getOnPositionName(orderInfo.getOrderDetail().getAddrFrom())
            .destPositionName(orderInfo.getOrderDetail().getAddrTo())
            .imei(SystemUtil.getIMEI())
            .token(CarPreferences.getInstance3().getToken())
            .appVersion("3.6.6")
            .phoneNum(CarPreferences.getInstance3().getPhone())
            .isShowEstimatedPriceInfo(true)
            .licensePlateNum(orderInfo.getDriverInfo().getCarLicense())
            .carColorAndBrand(
                orderInfo.getDriverInfo().getCarColor() + " " + orderInfo
                    .getDriverInfo().getCarVersion());

        // Only code 3 carries the count and the distance, truncated to int (for example 1234.7
        // becomes 1234); code 4 uses getOnTripStageInfo(4), and any other code, including 5 to 8,
        // uses getOnTripStageInfo(9). onEntranceShowInfoChanged later passes the exact stageCode
        // and stage.
        if (stageCode == 3) {
            builder.orderStageInfo(
                OrderStageInfo.getOrderStageInfo(3,
                    OrderStore.getInstance().getCount(),
                    (int) OrderStore.getInstance().getDistance()));
        } else if (stageCode == 4) {
            builder.orderStageInfo(
                OrderStageInfo.getOnTripStageInfo(4));
        } else {
            //other stage info
            builder.orderStageInfo(
                OrderStageInfo.getOnTripStageInfo(9));
        }

        routeParams = builder.build();
        routeChooserEntry = new RouteChooserEntry(host.getActivity(), routeParams,
            new MChooseRouteInfoCallback());
    }


    /**
     * Receives the route chooser's callbacks. Only setRealTimeInfoGetter and
     * onEntranceShowInfoChanged change state or UI; the price, route-choice and price-click
     * callbacks are only logged.
     */
    private class MChooseRouteInfoCallback implements ChooseRouteInfoCallback {
        @Override
        public void setRealTimeInfoGetter(OrderRealTimeInfoGetter getter) {
            TraceLogger.log("OperationPanelPresenter", "setRealTimeInfoGetter", "getter=" + getter);
            realTimeInfoGetter = getter;
        }

        @Override
        public void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> list) {
            TraceLogger.log("OperationPanelPresenter", "onGetRoutesEstimatedPrice", "infos= " + list);
        }

        @Override
        public void onEntranceShowInfoChanged(EntranceShowInfo entranceShowInfo) {
            TraceLogger.log("OperationPanelPresenter", "onEntranceShowInfoChanged",
                "onEntranceShowInfoChanged, " + entranceShowInfo);
            // The loading from showRouteChooser is closed in every case. errorCode 0 opens the
            // chooser page with the current stageCode and stage; otherwise the server's title and
            // message are shown when both are present, or local fallback strings with code 0. A
            // null info only closes the loading.
            DialogHelper.dismissLoading();
            if (entranceShowInfo != null) {
                // show chooseRoutePage
                if (entranceShowInfo.errorCode == 0) {
                    routeChooserEntry.showChooseRoutePage(
                        OrderStageInfo
                            .getOrderStageInfo(stageCode, OrderStore.getInstance().getCount(),
                                (int) OrderStore.getInstance().getDistance(), stage),
                        routeParams);
                } else if (!StringUtils2.isEmpty(entranceShowInfo.errorDialogTitle)
                    && !StringUtils2.isEmpty(entranceShowInfo.errorMsg)) {
                    showAlertDialog(entranceShowInfo.errorCode, entranceShowInfo.errorDialogTitle,
                        entranceShowInfo.errorMsg, ResourcesHelper
                            .getString(context, R.string.car_me_known));
                } else {
                    showAlertDialog(0,
                        context.getString(
                            R.string.es_route_select_error_title),
                        context.getString(
                            R.string.es_route_select_error_msg),
                        ResourcesHelper
                            .getString(context, R.string.car_me_known));
                }
            }
        }

        @Override
        public void onRouteChosen(ChooseRouteInfo chooseRouteInfo) {
            TraceLogger.log("OperationPanelPresenter", "onRouteChosen", "chooseRouteInfo=" + chooseRouteInfo);
        }

        @Override
        public void onEstimatedPriceInfoClicked(long l) {
            TraceLogger.log("OperationPanelPresenter", "onEstimatedPriceInfoClicked", "routeId=" + l);
        }
    }

    /**
     * Builds an alert with tag-colored title and message and one positive button, and shows it
     * only while the host fragment's activity exists and is not finishing; the shown dialog is
     * kept in dialogFragment for onDestroy. errorCode is not read.
     */
    protected void showAlertDialog(int errorCode, String alertDialogTitle, String alertMessage,
        String positiveBtnTitle) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context);
        builder.setTitle(RichTextUtil.applyTagColor(alertDialogTitle))
            .setMessage(RichTextUtil.applyTagColor(alertMessage))
            .setPositiveButtonDefault()
            .setPositiveButton(positiveBtnTitle)
            .setCancelable(true);
        DialogFragment dialog = builder.create();
        if (dialog == null) {
            return;
        }
        if (getHostFragment() == null || getHostFragment().getActivity() == null
            || getHostFragment().getActivity().isFinishing()) {
            return;
        }
        dialog.show(getHostFragment().getFragmentManager(), getClass()
            .getName());
        this.dialogFragment = dialog;
    }

    /**
     * Forwards each status change once the chooser has handed over a getter; before that, changes
     * are not forwarded.
     */
    private void notifyOrderStageChanged(int orderStatus) {
        if (null != realTimeInfoGetter) {
            realTimeInfoGetter.onOrderStageChanged(buildOrderStageInfo(orderStatus));
        }
    }

    /**
     * Uses the same status table as prepareRouteParams, so it also updates the shared stageCode
     * and stage read by the next onEntranceShowInfoChanged. The returned info carries the code,
     * the count and the int-truncated distance, but not the stage. For example, status 11 gives
     * code 5 with WAIT_FOR_PICK, and status 5 gives code 4 with ON_TRIP.
     */
    private OrderStageInfo buildOrderStageInfo(int orderStatus) {
        switch (orderStatus) {
            case 3:
                stageCode = 3;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 5:
                stageCode = 4;
                stage = OrderStageInfo.Stage.ON_TRIP;
                break;
            case 10:
                stageCode = 6;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 11:
                stageCode = 5;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 12:
                stageCode = 7;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 13:
                stageCode = 8;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            case 17:
                stageCode = 3;
                stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
                break;
            default:
                stageCode = 9;
                break;
        }
        return OrderStageInfo.getOrderStageInfo(stageCode, OrderStore.getInstance().getCount(),
            (int) OrderStore.getInstance().getDistance());
    }
}
