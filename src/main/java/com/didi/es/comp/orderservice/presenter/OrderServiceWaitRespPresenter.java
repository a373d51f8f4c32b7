/*
 * Drives the page shown while an order waits for a driver, and decides when to leave it. onCreate
 * subscribes to the cancel and upgrade events, quits early without an order id, starts two
 * CountdownTimer loops and then publishes that order info is ready. Status updates arrive from
 * three sources: push messages, the http polling callback and cancel results. All three funnel
 * into onOrderStatusChange, which drops repeats through curOrderStatus and stops both loops. It
 * then fetches full order info and opens page 1010 or 1006, takes the upgrade path, or goes back.
 * onShow and onHide add and remove push listeners under the key TAG plus orderId, and onDestroy
 * undoes the subscriptions and timers.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.tracking.TrackingEvents;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.member.MemberUpgradeModel;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.ui.popwindow.PopWindowHelper;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.car.model.WaitCarResponseQueueModel;
import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.push.core.listener.WaitResponseListener;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.store.EstimateStore;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderServiceWaitRespPresenter extends AbsOrderServicePresenter {

    private static final String TAG = OrderServiceWaitRespPresenter.class.getSimpleName();

    /**
     * Intervals are in milliseconds; server frequencies in seconds are clamped to 3000..120000 for
     * push and 15000..120000 for http.
     */
    private static final int PUSH_LOOP_MIN_INTERVAL = 3000;
    private static final int HTTP_LOOP_MIN_INTERVAL = 15000;
    private static final int LOOP_MAX_INTERVAL = 120000;

    private FormStore dataCenter;

    private CountdownTimer pushLoopTimer; // 推送轮询
    private CountdownTimer httpLoopTimer; // http轮询

    /**
     * Refreshed by every push and every poll response; the http loop skips its query while fewer
     * than 9 s have passed since this time.
     */
    private long lastRequestTime; // 用于判断http轮询是否需要执行
    /**
     * It is only assigned inside isResponseTimeOut2, so while it is 0 the first status-1 check
     * passes the 20 s test at once.
     */
    private long responseStartTime;
    private boolean pushStarted = false;
    /**
     * Set by upgradeListener just before an upgrade cancel; it decides whether the default status
     * branch takes the upgrade route or the normal go-back.
     */
    private boolean upgradeRemindPending = false;// 是否等待升级提醒

    private WaitResRecommendMessage recommendMessage;
    /**
     * A positive length makes a cancel request show the queue dialog instead of the plain cancel
     * dialog.
     */
    private WaitCarResponseQueueModel cancelQueueInfo;
    /**
     * True when the page was opened to recover an order; while set, parsed recommend messages are
     * not published.
     */
    private boolean isRecovering = false;

    /**
     * Starts at -1 so the first real status always counts as a change.
     */
    private int curOrderStatus = -1;

    public OrderServiceWaitRespPresenter(ComponentContext componentContext) {
        super(componentContext);
        // Runs before onCreate reads orderId from OrderStore, so a placeholder built here carries
        // orderId as it stands at construction.
        initOrderInfo();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The three listeners are registered before the order id check; onDestroy unsubscribes the
        // same three keys.
        subscribeEvent("event_on_request_cancel_order", cancelQueueListener);
        subscribeEvent("event_wait_rsp_cancel_order", cancelOrderListener);
        subscribeEvent("event_on_upgrade", upgradeListener);
        orderId = OrderStore.getInstance().getOrderId2();
        // With no order id there is nothing to poll, so the page leaves before any timer starts.
        if (TextUtils.isEmpty(orderId)) {
            onPreGoBack();
            return;
        }
        // Timers start before notifyOrderInfoReady because that call may reach
        // onOrderStatusChange, which stops them; started afterwards they would keep running past a
        // status that ends the wait.
        resetPushLoop();
        startHttpLoop();
        notifyOrderInfoReady();
        // The origin is cleared after being read, so a later presenter using the same data manager
        // does not handle it again.
        if (dataManager.getOrigin() != null) {
            switch (dataManager.getOrigin()) {
                case RECOVER:
                    isRecovering = true;
                    dataManager.setOrigin((OrderOrigin) null);
                    break;
                case REASSIGNMENT:
                    dataManager.setOrigin((OrderOrigin) null);
                    TraceLogger.log(TAG, "OrderServiceWaitRespPresenter onAdd", "from REASSIGNMENT...");
                    // The reassignment tip is published after a 1.5 s delay as a common-message
                    // event.
                    ThreadUtil2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ECommonMessageModel messageModel = new ECommonMessageModel();
                            messageModel.setMessage(ResourceUtil.getString(R.string.wait_response_reassignment_tips));
                            publishEvent("event_show_common_message", messageModel);
                        }
                    }, 1500);
                    break;
            }
        }
    }

    /**
     * 初始化订单信息
     */
    private void initOrderInfo() {
        dataCenter = FormStore.getInstance();
        orderInfo = OrderStore.getInstance().getOrderInfo();
        // A placeholder with status 0 keeps later getStatus and getOrderDetail calls non-null;
        // status 0 is treated as no news by every status handler below.
        if (orderInfo == null) {
            orderInfo = new EOrderInfoModel();
            EOrderInfoModel.OrderDetail orderDetail = new EOrderInfoModel.OrderDetail();
            orderDetail.setOrderId(orderId);
            orderDetail.setStatus(0);
            orderInfo.setOrderDetail(orderDetail);
        }
    }

    /**
     * 抛出订单信息已就绪的广播
     */
    private void notifyOrderInfoReady() {
        if (orderInfo != null) {
            BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
            // A non-zero stored status is dispatched at once, so a page reopened on a known status
            // acts on it without waiting for a push or poll.
            if (orderInfo.getStatus() != 0) {
                onOrderStatusChange(orderInfo.getStatus());
            }
        }
    }

    /**
     * 重置推送轮询
     */
    private void resetPushLoop() {
        if (pushLoopTimer != null && pushLoopTimer.isRunning()) {
            pushLoopTimer.stop();
        }
        // The push timer's tick does nothing; only its interval and running state are managed by
        // this presenter.
        pushLoopTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onLoop() {
                // do nothing
            }
        }, PUSH_LOOP_MIN_INTERVAL);
        pushLoopTimer.start();
    }

    /**
     * 开启http轮询
     */
    private void startHttpLoop() {
        if (httpLoopTimer != null && httpLoopTimer.isRunning()) {
            httpLoopTimer.stop();
        }
        httpLoopTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onLoop() {
                // With the 9 s guard, a push at time t makes an http tick at t+5 s skip its query,
                // while a tick at t+15 s queries.
                if (System.currentTimeMillis() - lastRequestTime > 9000) {
                    LatLng startLatLng = LocationManager2.getInstance().getLastLatLng();
                    // Without a known location the query sends 0 for latitude and longitude.
                    orderInfoRequester.getOrderApi().queryOrderInfo(orderId, startLatLng == null ? 0 : startLatLng.latitude,
                            startLatLng == null ? 0 : startLatLng.longitude, orderInfoCallback, false);
                }
            }
        }, HTTP_LOOP_MIN_INTERVAL);
        httpLoopTimer.start();
    }

    /**
     * 根据orderInfo中的参数决定loop的interval
     */
    private void updateHttpLoopInterval(int frequency) {
        AppLogger.debug("updateHttpLoopInterval, " + frequency);
        // Example: frequency 5 gives 5000, raised to 15000; frequency 200 gives 200000, capped at
        // 120000; zero or negative frequency also ends at 15000.
        int interval = frequency * 1000;
        if (interval < HTTP_LOOP_MIN_INTERVAL) {
            interval = HTTP_LOOP_MIN_INTERVAL;
        }
        if (interval > LOOP_MAX_INTERVAL) {
            interval = LOOP_MAX_INTERVAL;
        }
        if (httpLoopTimer != null) {
            httpLoopTimer.setInterval(interval);
        }
    }

    /**
     * 根据push消息frequency字段更新interval
     */
    private void updatePushLoopInterval(int frequency) {
        AppLogger.debug("updatePushLoopInterval, " + frequency);
        // Example: frequency 2 gives 2000, raised to 3000; frequency 10 stays 10000; a missing
        // frequency parsed as 0 becomes 3000.
        int interval = frequency * 1000;
        if (interval < PUSH_LOOP_MIN_INTERVAL) {
            interval = PUSH_LOOP_MIN_INTERVAL;
        }
        if (interval > LOOP_MAX_INTERVAL) {
            interval = LOOP_MAX_INTERVAL;
        }
        if (pushLoopTimer != null) {
            pushLoopTimer.setInterval(interval);
        }
    }

    /**
     * 取消订单监听
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cancelQueueListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // A null queue model or a length of 0 falls back to the plain cancel dialog.
            if (cancelQueueInfo != null && cancelQueueInfo.length > 0) {
                showCancelQueueDialog(cancelQueueInfo.length);
            } else {
                showCancelOrderDialog();
            }

        }
    };

    /**
     * 直接取消订单
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cancelOrderListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // Cancel type 0 is used for a plain cancel, 1 for leaving the queue and 3 for the
            // upgrade path.
            cancelOrder(orderId, 0);
        }
    };

    /**
     * The upgrade offer was taken: the order is cancelled, and the cancel result takes the upgrade path.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> upgradeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // Set before cancelOrder so the cancel result's status takes the upgrade path.
            upgradeRemindPending = true;
            cancelOrder(orderId, 3);
        }
    };

    /**
     * 取消排队弹窗
     *
     * @param car_num
     */
    public void showCancelQueueDialog(int car_num) {
        // The count is formatted into the summary text shown in the dialog body.
        String content = ResourceUtil.formatString(R.string.cancel_order_dialog_summary, car_num);
        DialogHelper.showDialog(CommonDialog.IconType.INFO, ResourceUtil.getString(R.string.cancel_order_dialog_title), content, ResourceUtil.getString(R.string.order_cancel_wait),
                ResourceUtil.getString(R.string.order_cancel_no_wait), ResourceUtil.getColor(R.color.orange), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // 退出排队
                        TrackingEvents.PopupTracker.trackPopupAction(true, true);
                        TraceLogger.log(TAG, "onCancelQueueOrder", "submit CancelQueueOrder...");
                        // In this dialog only the negative button cancels, with type 1; the
                        // positive button just records the popup action.
                        cancelOrder(orderId, 1);
                    }

                    @Override
                    public void onPositiveClick() {
                        TrackingEvents.PopupTracker.trackPopupAction(false, true);
                    }
                });
    }

    /**
     * 取消订单弹窗
     */
    public void showCancelOrderDialog() {
        int titleRes;
        // Prepay orders, flagged by 1, get a different dialog title; the buttons are the same.
        if (orderInfo != null && orderInfo.getOrderDetail() != null && orderInfo.getOrderDetail().getIsPrepayOrder() == 1) {
            titleRes = R.string.prepay_order_cancel_dialog_title;
        } else {
            titleRes = R.string.order_cancel_dg_title;
        }
        DialogHelper.showResDialog(CommonDialog.IconType.INFO, titleRes, R.string.order_cancel, R.string.continue_usecar, false, new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick() {
                TrackingEvents.PopupTracker.trackPopupAction(false, false);
            }

            @Override
            public void onPositiveClick() {
                // 取消订单
                TrackingEvents.PopupTracker.trackPopupAction(true, false);
                TraceLogger.log(TAG, "onCancelOrder", "submit CancelOrder...");
                // Here the positive button confirms the cancel, the reverse of the queue dialog.
                cancelOrder(orderId, 0);
            }
        });
    }

    @Override
    protected void onCancelResult(EOrderInfoModel orderInfoModel, int interceptType) {
        super.onCancelResult(orderInfoModel, interceptType);
        Map<String, Object> params = new HashMap<>();
        // The duration is the absolute gap in milliseconds between now and the stored make-order
        // success time.
        params.put("from_makeordersucess_duration", Math.abs(CarPreferences.getInstance3().getEsMakeOrderSuccessTime()
                - System.currentTimeMillis()));
        params.put("type", interceptType);
        EventTracker.trackEvent("es_passenger_cancel_ck", params);
        // The cancel result's status goes through the same repeat check; with upgradeRemindPending
        // set, a status outside the listed cases takes the upgrade branch.
        onOrderStatusChange(orderInfoModel.getStatus());
    }

    /**
     * 获取orderInfo成功
     */
    @Override
    protected void onRequestSuccess(EOrderInfoModel data, int tag) {
        super.onRequestSuccess(data, tag);
        if (data == null) {
            return;
        }
        // A pending upgrade is cleared before the status is handled, so after this success the
        // default branch goes back normally instead of taking the upgrade route.
        if (upgradeRemindPending) {
            upgradeRemindPending = false;
        }
        // A non-positive status is not a change; the server message is shown as a tip instead.
        if (data.getStatus() > 0) {
            onOrderStatusChange(data.getStatus());
        } else if (view != null) {
            view.showTip(data.getErrmsg());
        }
    }

    @Override
    protected void onRequestFail(EOrderInfoModel data) {
        if (upgradeRemindPending) {
            upgradeRemindPending = false;
        }
        super.onRequestFail(data);
    }

    /**
     * 订单状态发生改变
     */
    private void onOrderStatusChange(int status) {
        // A status reported by both push and polling is handled only once.
        if (curOrderStatus == status) {
            return;
        }
        curOrderStatus = status;
        TraceLogger.log(TAG, "onOrderStatusChange", "curOrderStatus=" + status);
        // Any new status stops both timers, and no method here restarts them afterwards.
        stopLoops();
        switch (status) {
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
                // These statuses first fetch full order info; handleWaitResponseStatus then opens
                // page 1010.
                requestOrderInfo();
                break;
            case 22:
            case 23:
                // With the special-status preference set, 22 and 23 do nothing, leaving the page
                // in place with both loops stopped.
                if (!CarPreferences.getInstance3().isSpecialStatus()) {
                    requestOrderInfo();
                }
                break;
            case 7:
                onPreGoBack();
                break;
            default:
                // Upgrade route: the remind is stored, the first id from the comma list is preset
                // as car type, the car-type list and a popup are shown, the store is reset and the
                // page leaves without onPreGoBack; for example "12,15" presets 12.
                if (upgradeRemindPending) {
                    upgradeRemindPending = false;
                    FormStore.getInstance().setShowUpgradeRemind(true);
                    FormStore.getInstance().setUpgradeRemind(recommendMessage.upgradeRemind);
                    final int upgradeId = parseUpgradeCarTypeId(recommendMessage.upgradeRemind.mUpgradeCarTypes);
                    // An unparsable id returns after the remind was stored, so the page stays
                    // open.
                    if (upgradeId <= 0) {
                        return;
                    }
                    CarTypesListManager.setPresetCarId(upgradeId);
                    FormStore.getInstance().setCarTypeUpgraded(true);
                    BaseEventPublisher.getPublisher().publishWithData("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
                    PopWindowHelper.show(pageParams.getFragment().getFragmentManager(), OrderSubmitPresenter.class.getSimpleName(), 0);
                    OrderStore.getInstance().reset();
                    goBackPage();
                } else {
                    onPreGoBack();
                }
                break;
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderInfo() {
        queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {

            @Override
            public void onSuccess(EOrderInfoModel data) {
                if (data == null || data.getOrderDetail() == null) {
                    onPreGoBack();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("from_makeordersucess_duration", Math.abs(CarPreferences.getInstance3().getEsMakeOrderSuccessTime()
                            - System.currentTimeMillis()));
                    EventTracker.trackEvent("es_driver_response_bt", params);
                    dataManager.setOrderInfo(data);
                    // The status is taken from the fetched data, and handleWaitResponseStatus
                    // switches on it, so a status that moved on since the push decides the target
                    // page.
                    curOrderStatus = data.getStatus();
                    OrderStore.getInstance().setPreferentialGoven(data.getIsPreferentialGoven());
                    handleWaitResponseStatus();
                }
            }

            @Override
            public void onFail(EOrderInfoModel data) {
                super.onError(data);
            }

            @Override
            public void onError(EOrderInfoModel data) {
                onPreGoBack();
            }
        });
    }

    /**
     * 处理wait response中的状态
     */
    private void handleWaitResponseStatus() {
        // Mirrors the case lists of onOrderStatusChange, but here each case opens a page instead
        // of querying again.
        switch (curOrderStatus) {
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
                gotoPage(1010);
                break;
            case 22:
            case 23:
                if (!CarPreferences.getInstance3().isSpecialStatus()) {
                    gotoPage(1006);
                }
                break;
            default:
                onPreGoBack();
                break;
        }
    }

    /**
     * 跳转指定页面
     */
    private void gotoPage(int pageId) {
        // Form and estimate data are cleared and the jump is marked in the data manager before the
        // new page opens.
        FormStore.getInstance().clearFormData();
        EstimateStore.getInstance().clearEstimate();
        dataManager.setPageJumped(true);
        openPage(pageId, buildPageBundle());
    }

    /**
     * 解析升级车型的车型Id
     *
     * @return
     */
    private int parseUpgradeCarTypeId(String upgradeCarTypes) {
        // Traces: null or empty input gives -1; "abc" throws inside the try and still returns -1;
        // " ,9" has a blank first entry and gives -1; "8,9" gives 8.
        int upgradeCarTypeId = -1;
        if (!TextUtils.isEmpty(upgradeCarTypes)) {
            String[] cars = upgradeCarTypes.split(",");
            if (cars.length > 0) {
                String carId = cars[0];
                try {
                    if (!StringUtils2.isBlank(carId)) {
                        upgradeCarTypeId = Integer.valueOf(carId);
                    }
                } catch (Exception e) {
                } finally {
                    return upgradeCarTypeId;
                }
            }
        }
        return upgradeCarTypeId;
    }

    /**
     * 检查是否超时
     */
    private boolean isResponseTimeOut2() {
        // Only status 1 counts as still waiting; the method then returns true on every call, so
        // callers drop the update. The timeout action itself runs at most once per 20 s because
        // the start time is reset.
        if (orderInfo.getStatus() == 1) {
            TraceLogger.log(TAG, "isResponseTimeOut()", "timeout...");
            long current = System.currentTimeMillis();
            if (current - responseStartTime > 20000L) {
                responseStartTime = System.currentTimeMillis();
                lastRequestTime = 0l; // 开始timeout的同时就重置
                stopLoops();
                if (view != null) {
                    view.checkTimeout(orderInfo.getOrderDetail() != null && orderInfo.getOrderDetail().getIsPrepayOrder() == 1);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onOrderStatusChanged(ESOrderStatusChangedReq orderStatusReq, Object... args) {
        if (orderStatusReq == null) {
            return;
        }
        if (orderInfo != null) {
            // The pushed status is written into orderInfo first, because isResponseTimeOut2 reads
            // it from there.
            orderInfo.getOrderDetail().setStatus(orderStatusReq.status);
        }
        if (isResponseTimeOut2()) { // 超时后不处理推送消息
            return;
        }
        // A status of 0 is not dispatched but still refreshes lastRequestTime; a timeout return
        // skips that refresh.
        if (orderStatusReq.status != 0) {
            if (!pushStarted) {
                pushStarted = true;
            }
            onOrderStatusChange(orderStatusReq.status);
        }
        updateLastRequestTime();
    }

    private final HttpCallback2<EOrderInfoModel> orderInfoCallback = new HttpCallback2<EOrderInfoModel>() {
        @Override
        public void onSuccess(EOrderInfoModel model) {
            if (model != null && orderInfo != null) {
                // Order of steps: adjust the poll interval, store the status, refresh the request
                // time, then run the timeout check, which needs the stored status.
                updateHttpLoopInterval(model.getFrequency());
                orderInfo.getOrderDetail().setStatus(model.getStatus());
                updateLastRequestTime();
                if (!isResponseTimeOut2()) { // 超时后不处理信息
                    if (orderInfo.getStatus() != 0) {
                        onOrderStatusChange(orderInfo.getStatus());
                    }
                }
            }
        }
    };

    /**
     * The http loop issues its order-info queries through this BannerService's order API.
     */
    private final BannerService orderInfoRequester = new BannerService();

    @Override
    protected void onShow() {
        // Both listeners share the key TAG plus orderId and are removed by class in onHide, so
        // orderId must not change between show and hide.
        TravelOrderManager.getInstance().addListener(TAG + orderId, new WaitResponseListener(orderId) {
            @Override
            public void onWaitResponse(ESWaitResponseReq data, Object... args) {
                updateLastRequestTime();
                handleWaitResponse(data);
            }
        });
        TravelOrderManager.getInstance().addListener(TAG + orderId, new PublicInClientListener() {
            @Override
            public void onReceive(ESPublicInClientReq data, Object... args) {
                if (data != null) {
                    // Only the member-upgrade scene is handled; malformed JSON is caught and
                    // printed, and the stored upgrade info is left unchanged then.
                    if(PublicInClientListener.SCENE_MEMBER_UPGRADE.equals(data.msg_scene)) {
                        String upgradeMemberInfo = data.msg_content;
                        if(!StringUtils2.isBlank(upgradeMemberInfo)){
                            try{
                                MemberUpgradeModel info =new Gson().fromJson(upgradeMemberInfo,MemberUpgradeModel.class);
                                MemberManager.getInstance().setUpgradeInfo(info);
                                if(info != null) {
                                    TraceLogger.log(TAG, "OnTrippingMsgPushListener", info.toString());
                                }
                            }catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void handleWaitResponse(ESWaitResponseReq waitResponseReq) {
        parseCommonMsg(waitResponseReq);
        // The return value is ignored; the call is made so a status-1 order can reach its timeout
        // handling on each wait-response push.
        isResponseTimeOut2();
    }

    private void parseCommonMsg(ESWaitResponseReq waitResponseReq) {
        if (waitResponseReq == null) {
            return;
        }
        if (!TextUtils.isEmpty(waitResponseReq.common_msg)) {
            // One recommend message is reused across pushes, and each parse writes into it.
            if (recommendMessage == null) {
                recommendMessage = new WaitResRecommendMessage();
            }
            recommendMessage.parse(waitResponseReq.common_msg);
            if (!isRecovering) { // 恢复订单时不抛出
                BaseEventPublisher.getPublisher().publishWithData("event_on_order_upgrade_receive", recommendMessage);
            }
        }
        // 解析common_msg，提取出frequency字段，更新interval
        if (!StringUtils2.isBlank(waitResponseReq.common_msg)) {
            DebugLogger.debug("commonMsg", "waitResp, common_msg = " + waitResponseReq.common_msg);
            try {
                JSONObject jsonObj = new JSONObject(waitResponseReq.common_msg);
                updatePushLoopInterval(jsonObj.optInt("frequency"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHide() {
        TravelOrderManager.getInstance().removeListener(TAG + orderId, WaitResponseListener.class);
        TravelOrderManager.getInstance().removeListener(TAG + orderId, PublicInClientListener.class);
    }

    private void updateLastRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    private Bundle buildPageBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("oid", orderId);
        bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
        return bundle;
    }

    private void stopLoops() {
        if (pushLoopTimer != null) {
            pushLoopTimer.stop();
        }
        if (httpLoopTimer != null) {
            httpLoopTimer.stop();
        }
    }

    @Override
    public void onPreGoBack() {
        super.onPreGoBack();
        TraceLogger.log(TAG, "onPreGoBack()", "goback...");
        // When the preference holds, a new estimate is requested and the old one cleared;
        // otherwise the car-type list shows its loading item and the order store is reset. Both
        // paths then leave the page.
        if (CarPreferences.getInstance3().isSupported()) {
            BaseEventPublisher.getPublisher().publish("get_estimate");
            EstimateStore.getInstance().clearEstimate();
        } else {
            BaseEventPublisher.getPublisher().publishWithData("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
            OrderStore.getInstance().reset();
        }
        goBackPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeEvent("event_on_request_cancel_order", cancelQueueListener);
        unsubscribeEvent("event_wait_rsp_cancel_order", cancelOrderListener);
        unsubscribeEvent("event_on_upgrade", upgradeListener);
        // Timers are stopped here as well, since a page that never saw a status change still has
        // them running.
        stopLoops();
        OrderWaitReplyManager.getInstance().stopWaitReply();
    }
}
