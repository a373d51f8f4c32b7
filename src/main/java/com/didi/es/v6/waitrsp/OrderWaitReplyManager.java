/*
 * Polls the server for an order's wait-reply data and fans each result out to listeners registered
 * by referer. startWaitReply records the order and seat count, subscribes to order-status push,
 * and starts a timer whose ticks call requestWaitReply. requestWaitReply builds signed parameters
 * from device, location, caller-added extras and the last successful response, then sends them
 * with one shared callback. That callback stores the result, retunes the timer from the server's
 * interval, notifies listeners and stops polling once the data reports finished. A second,
 * independent timer polls order status through push queries and/or order-detail fetches, and reset
 * tears down listeners, results and both timers.
 */
package com.didi.es.v6.waitrsp;

import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.order.sign.RequestSigner;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.biz.order.model.WaitInfoModel;
import com.didi.es.biz.order.model.info.CommunicateInfo;
import com.didi.es.biz.order.model.info.ReserveInfo;
import com.didi.es.biz.order.model.info.reserve.EstimateInfo;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.core.listener.OrderStatusPushListener;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PreCancelModel;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待应答页的数据请求与轮询管理。
 */
public class OrderWaitReplyManager {

    private Logger logger = LoggerFactory.getLogger(OrderWaitReplyManager.class.getSimpleName());

    /**
     * Last parameter set sent by requestWaitReply; stopWaitReply clears it only when the wait
     * timer was still running.
     */
    private RequestParams waitReplyRequest;

    /**
     * Created lazily on the first request and reused by every later one; reset nulls it so the
     * next request builds a fresh one.
     */
    private HttpCallback2<ESResult<AddCarResult>> waitReplyCallback;
    /**
     * Built on the first order-status tick that has orderInfoEnabled set, then reused; reset
     * leaves it in place.
     */
    private HttpCallback2<EOrderInfoModel> orderInfoCallback;

    private CountdownTimer waitReplyTimer;
    private CountdownTimer orderStatusTimer;

    /**
     * Latest outcome of any kind (success, error or failure); this is what wait-data listeners
     * receive, and it is null before the first response and after reset.
     */
    private ESResult<AddCarResult> waitResult;

    /**
     * Keyed by referer, so registering a second listener under the same referer replaces the
     * first; ConcurrentHashMap rejects null keys and values.
     */
    private final Map<String, WaitDataListener> waitDataListeners = new ConcurrentHashMap<>();
    private final Map<String, OrderStatusListener> orderStatusListeners = new ConcurrentHashMap<>();
    /**
     * Caller-supplied extras copied into every wait-reply request after the built-in order, seat,
     * card and product keys and before the device and location keys.
     */
    private final Map<String, Object> waitReplyParams = new HashMap<>();

    private String orderId;

    /**
     * Set only on success, so error or failure responses never replace the card id and product
     * list used to build the next request.
     */
    private ESResult<AddCarResult> lastWaitResult;
    private boolean orderInfoEnabled = false;
    /**
     * Exposed through getPushEnabled; the order-status tick sets it back to true when both it and
     * orderInfoEnabled are false.
     */
    private boolean pushEnabled = true;
    private int carpoolSeatNum = 1;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Holder-class idiom: the instance is created when SingletonHolder2 is first loaded, which the
     * JVM does once and thread-safely.
     */
    public static OrderWaitReplyManager getInstance() {
        return SingletonHolder2.INSTANCE;
    }

    public boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setOrderInfoEnabled(boolean enabled) {
        orderInfoEnabled = enabled;
    }

    /**
     * The referer is only logged; the value is sent from the next request onward, and the live map
     * itself is returned, not a copy.
     */
    public Map<String, Object> addWaitReplyParam(String referer, String key, Object value) {
        logger.info("addWaitReplyParam referer%s,key=%s,value=%s", referer, key, value);
        waitReplyParams.put(key, value);
        return waitReplyParams;
    }

    public Map<String, Object> removeWaitReplyParam(String referer, String key) {
        logger.info("removeWaitReplyParam referer%s,key=%s", referer, key);
        waitReplyParams.remove(key);
        return waitReplyParams;
    }

    private OrderWaitReplyManager() {
    }

    /**
     * 开始轮询。
     *
     * @param oid orderId
     * @param carpoolSeatNum 拼车乘车人数
     * @param interval 轮询间隔
     */
    public void startWaitReply(String oid, int carpoolSeatNum, int interval) {
        // Clearing hasWaitData here means the fail-before-success event in onFinish fires until a
        // success arrives for this run.
        this.orderId = oid;
        this.carpoolSeatNum = carpoolSeatNum;
        hasWaitData = false;
        subscribeOrderStatusPush();
        logger.info("startWaitReplyReq interval=%s", interval);
        // An earlier timer is stopped before being replaced, so two wait-reply timers never tick
        // at once through this method.
        if (waitReplyTimer != null && waitReplyTimer.isRunning()) {
            waitReplyTimer.stop();
        }
        int intervalMillis = interval;
        this.waitReplyTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                logger.info("startWaitReplyReq onTick");
                // Reads the orderId and carpoolSeatNum fields at tick time, so updateSeatNum or a
                // direct requestWaitReply changes what later ticks send.
                requestWaitReply(orderId, OrderWaitReplyManager.this.carpoolSeatNum);
            }
        }, intervalMillis);
        waitReplyTimer.start();
    }

    /**
     * 更新本次拼车的乘车人数
     */
    public void updateSeatNum(int carpoolSeatNum) {
        // Sends one request at once when an order is known; the running timer's next tick also
        // picks up the new count.
        this.carpoolSeatNum = carpoolSeatNum;
        // 处理一下人数的拼车乘车人数。
        if (!TextUtils.isEmpty(orderId)) {
            requestWaitReply(orderId, carpoolSeatNum);
        }
    }

    /**
     * 重新请求一次等待数据。
     */
    public void restartWaitReply() {
        if (!TextUtils.isEmpty(orderId)) {
            // A count of zero or below is sent as 1; with no order id, nothing is requested and a
            // toast is shown instead.
            requestWaitReply(orderId, carpoolSeatNum <= 0 ? 1 : carpoolSeatNum);
        } else {
            EsToastHelper.showShort(R.string.err_msg_oid_empty);
        }
    }

    public void requestWaitReply(String oid, int carpoolSeatNum) {
        // Overwrites the fields the timer reads, so a direct call with another oid redirects every
        // later tick to that order.
        this.orderId = oid;
        this.carpoolSeatNum = carpoolSeatNum;
        waitReplyRequest = buildWaitReplyParams(oid, carpoolSeatNum);

        // Only the first call creates the callback, so every response type is handled by this
        // single instance until reset.
        if (waitReplyCallback == null) {
            waitReplyCallback = new HttpCallback2<ESResult<AddCarResult>>() {
                @Override
                public void onSuccess(ESResult<AddCarResult> result) {
                    waitResult = result;
                    lastWaitResult = result;

                    if (waitReplyTimer != null && waitResult.getData() != null && waitResult.getData().getPollingInterval() != null) {
                        // The server's polling interval is in seconds; for example, a value of 5
                        // retunes the timer to 5000 ms.
                        waitReplyTimer.setInterval(waitResult.getData().getPollingInterval() * 1000);
                    }
                    notifyWaitDataListeners();
                    // Finishing stops the timer and push subscription and clears hasWaitData, but
                    // hasWaitData is set true again just below.
                    if (waitResult.getData() != null && waitResult.getData().isFinished()) {
                        stopWaitReply();
                    }
                    if (waitResult != null) {
                        BaseEventPublisher.a().a("event_wait_rsp_match_info_data_refresh", (Object) waitResult.getData());
                    }
                    CarHailingWaitReport.instance().setWaitData(waitResult.getData());

                    // 标记胜利
                    hasWaitData = true;
                }

                public void onError(ESResult<AddCarResult> result) {
                    super.onError(result);
                    // Error and failure overwrite waitResult but not lastWaitResult, so listeners
                    // see the error while the next request still uses the last successful data.
                    waitResult = result;
                    notifyWaitDataListeners();
                }

                public void onFailure(ESResult<AddCarResult> result) {
                    super.onFailure(result);
                    waitResult = result;
                    notifyWaitDataListeners();
                }

                @Override
                public void onFinish(ESResult<AddCarResult> result) {
                    super.onFinish(result);
                    // hasWaitData is cleared by startWaitReply and stopWaitReply, so this event
                    // fires when no success has arrived since the last start or stop.
                    if (!hasWaitData) {
                        // 没有得到过数据,说明整个过程中 api 没有通.
                        BaseEventPublisher.a().a("event_wait_rsp_match_info_fail_before_success");
                    }
                }
            };
        }
        // Runs on every call, including updateSeatNum and restartWaitReply calls made between
        // timer ticks.
        BannerService.getWaitService().fetchWaitReply(waitReplyRequest, waitReplyCallback);
    }

    /**
     * 预取消信息
     */
    public void requestPreCancelInfo(HttpCallback2<ESResult<PreCancelModel>> callback) {
        // Uses the order id held by OrderStore rather than this manager's orderId field; the
        // caller supplies and handles the callback.
        RequestParams params = new RequestParams();
        params.put("ddfp", (Object) AppInfoUtil.getDdfp());
        params.put("order_id", (Object) OrderStore.getInstance().getOrderId2());
        BannerService.getWaitService().fetchPreCancelInfo(params, callback);
    }

    /**
     * 等待页信息加载
     */
    public void requestWaitInfo(HttpCallback2<ESResult<WaitInfoModel>> callback) {
        // Same parameters as the pre-cancel request, again taking the order id from OrderStore.
        RequestParams params = new RequestParams();
        params.put("ddfp", (Object) AppInfoUtil.getDdfp());
        params.put("order_id", (Object) OrderStore.getInstance().getOrderId2());
        BannerService.getWaitService().fetchWaitInfo(params, callback);
    }

    /**
     * Keeps the timer object so isRunning checks still work, and leaves the order-status timer
     * running; only reset nulls the timers.
     */
    public void stopWaitReply() {
        logger.info("stopWaitReplyReq");
        if (waitReplyTimer != null && waitReplyTimer.isRunning()) {
            waitReplyTimer.stop();
            waitReplyRequest = null;
        }
        unsubscribeOrderStatusPush();
        hasWaitData = false;
    }

    /**
     * Listeners get every wait outcome through notifyWaitDataListeners, not only successes.
     */
    public void addWaitDataListener(String referer, WaitDataListener listener) {
        waitDataListeners.put(referer, listener);
    }

    public void removeWaitDataListener(String referer) {
        waitDataListeners.remove(referer);
    }

    public void addOrderStatusListener(String referer, OrderStatusListener listener) {
        orderStatusListeners.put(referer, listener);
    }

    public void removeOrderStatusListener(String referer) {
        orderStatusListeners.remove(referer);
    }

    /**
     * Registered under this class's name; unsubscribeOrderStatusPush removes it with that same
     * name and the listener type.
     */
    private void subscribeOrderStatusPush() {

        EsPushHelper.registerListener(getClass().getName(), new OrderStatusPushListener() {
            @Override
            public void onReceive(ESOrderStatusChangedReq req, Object... extras) {
                // A null push is dropped before logging, so listeners never receive a null
                // request.
                if (req == null) {
                    return;
                }
                AppLogger.e("push ::: onReceive ESOrderStatusChangedReq=" + req.toString());

                if (orderStatusListeners.isEmpty()) {
                    return;
                }

                Iterator<OrderStatusListener> iter = orderStatusListeners.values().iterator();
                while (iter.hasNext()) {
                    OrderStatusListener listener = iter.next();
                    listener.onOrderStatusChanged(req);
                }
            }
        });
    }

    private void unsubscribeOrderStatusPush() {
        EsPushHelper.unregisterListener(getClass().getName(), OrderStatusPushListener.class);
    }

    /**
     * Public, so callers can replay the current waitResult, which may be null before any response
     * or after reset.
     */
    public void notifyWaitDataListeners() {
        if (waitDataListeners.isEmpty()) {
            return;
        }
        Iterator<WaitDataListener> it = waitDataListeners.values().iterator();

        while (it.hasNext()) {
            WaitDataListener listener = it.next();
            listener.onWaitDataChanged(waitResult);
        }
    }

    /**
     * 开始订单状态轮询
     *
     * @param interval 请求状态间隔
     */
    public void startOrderStatusPolling(int interval, final String orderId) {
        // Independent of the wait-reply timer; each tick sends a push query if pushEnabled,
        // fetches order detail if orderInfoEnabled, and if neither flag is set it turns push on
        // and queries.
        logger.info("starOrderStatusReq interval=%s oid=%s", interval,orderId);
        // A running status timer is replaced, so repeated starts never leave two of them ticking.
        if (orderStatusTimer != null && orderStatusTimer.isRunning()) {
            orderStatusTimer.stop();
        }
        orderStatusTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onTick() {
                logger.info("startWaitReplyReq onTick oid=%s",orderId);
                if (pushEnabled) {
                    EsPushHelper.getWaitRespResult(orderId);
                }
                if (orderInfoEnabled) {
                    // Error and failure models are forwarded as well, so onOrderInfoChanged may
                    // receive an unsuccessful model.
                    if (orderInfoCallback == null) {
                        orderInfoCallback = new HttpCallback2<EOrderInfoModel>() {
                            @Override
                            public void onSuccess(EOrderInfoModel model) {
                                notifyOrderInfoListeners(model);
                            }

                            @Override
                            public void onError(EOrderInfoModel eOrderInfoModel) {
                                super.onError(eOrderInfoModel);
                                notifyOrderInfoListeners(eOrderInfoModel);
                            }

                            @Override
                            public void onFailure(EOrderInfoModel model) {
                                super.onFailure(model);
                                notifyOrderInfoListeners(model);
                            }
                        };
                    }
                    BannerService.getInstance().getOrderService().fetchOrderDetail(orderId, orderInfoCallback, false);
                }
                // Example: with pushEnabled false and orderInfoEnabled false, the tick sets
                // pushEnabled true and queries push, so later ticks take the push branch.
                if (!pushEnabled && !orderInfoEnabled) {
                    pushEnabled = true;
                    EsPushHelper.getWaitRespResult(orderId);
                }
            }
        }, interval);
        orderStatusTimer.start();
    }

    /**
     * 结束订单状态轮询
     */
    public void stopOrderStatusPolling() {
        logger.info("stopOrderStatusReq");
        // Only stops the timer; it is not nulled and the order-detail callback is kept.
        if (orderStatusTimer != null && orderStatusTimer.isRunning()) {
            orderStatusTimer.stop();
        }
    }

    /**
     * Shares the listener map with order-status push, so each OrderStatusListener receives both
     * push changes and order-detail results.
     */
    public void notifyOrderInfoListeners(EOrderInfoModel eOrderInfoModel){
        if (orderStatusListeners.isEmpty()){
            return;
        }
        Iterator<OrderStatusListener> iter = orderStatusListeners.values().iterator();
        while (iter.hasNext()){
            OrderStatusListener orderStatusListener = iter.next();
            orderStatusListener.onOrderInfoChanged(eOrderInfoModel);
        }
    }

    private RequestParams buildWaitReplyParams(String oid, int carpoolSeatNum) {
        // Clamps only this local copy, so a stored seat count of 0 is sent as carpool_seat_num 1.
        if (carpoolSeatNum <= 0) {
            carpoolSeatNum = 1;
        }
        RequestParams params = new RequestParams();
        params.put("ddfp", (Object) AppInfoUtil.getDdfp());
        params.put("order_id", (Object) oid);
        params.put("carpool_seat_num", Integer.valueOf(carpoolSeatNum));
        params.put("app_inactive", Integer.valueOf(ActivityTracker.getInstance().isAppInBackground() ? 1 : 0));
        params.put("screen_scale", Float.valueOf(ResourceUtil.getScreenScale()));

        // 判断多请求必要 多请求的 参数。
        if (!TextUtils.isEmpty(buildMultiRequireProduct())) {
            params.put("multi_require_product", (Object) buildMultiRequireProduct());
        }

        // 判断communicate_card_id
        if (lastWaitResult != null && lastWaitResult.isSuccess() && lastWaitResult.getData() != null) {
            List<CommunicateInfo> list = lastWaitResult.getData().getCommunicateCards();
            if (list != null && !list.isEmpty()) {
                params.put("communicate_card_id", (Object) list.get(0).getCardId());
            }
        }

        for (Map.Entry<String, Object> entry : waitReplyParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        // 设备信息
        params.put("pixels", (Object) AppInfoUtil.getPixels());
        params.put("network_type", (Object) AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication()));

        // 定位信息
        DIDILocation latLng = LocationManager2.getInstance().getLastLocation();
        // Location keys are added only when a last location exists; both accuracy keys carry the
        // same getAccuracy value.
        if (latLng != null) {
            params.put("altitude", Double.valueOf(latLng.getAltitude()));
            params.put("horizontal_accuracy", Float.valueOf(latLng.getAccuracy()));
            params.put("vertical_accuracy", Float.valueOf(latLng.getAccuracy()));
        }
        // Signing runs after every key has been added and before build finalizes the parameters.
        RequestSigner.sign(ActivityTracker.getInstance().getApplication(), params);
        params.build();
        return params;
    }

    /**
     * Scans the last successful response's reserve rules for the first rule whose type is 9 and
     * has estimate items, and returns those items as a JSON array string, or empty string when
     * none qualify.
     */
    private String buildMultiRequireProduct() {
        if (lastWaitResult == null || lastWaitResult.getData() == null) {
            return "";
        }
        ReserveInfo reserveInfo = lastWaitResult.getData().getReserveInfo();
        if (reserveInfo == null) {
            return "";
        }
        List<ReserveRuleConfig> list = reserveInfo.getRuleConfigs();
        if (list == null || list.isEmpty()) {
            return "";
        }

        for (ReserveRuleConfig reserveRuleConfig : list) {
            // Null types are skipped before the Integer is unboxed for the comparison with 9.
            if (reserveRuleConfig.getType() != null && reserveRuleConfig.getType() == 9) {
                EstimateInfo estimateInfo = reserveRuleConfig.getEstimateInfo();
                if (estimateInfo == null) {
                    // A type-9 rule with no estimate info or items is skipped, and the search
                    // continues with later rules.
                    continue;
                }
                List<EstimateItemData> pList = estimateInfo.getEstimateItems();
                if (pList == null || pList.isEmpty()) {
                    continue;
                }
                // Example: two items give an array of two objects, each with is_selected 0, the
                // carpoolSeatNum field, and prefer_setting 1 only when preferData is set.
                JSONArray array = new JSONArray();
                for (EstimateItemData data : pList) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("product_category",data.productCategory);
                        obj.put("is_selected",0);
                        obj.put("carpool_seat_num",carpoolSeatNum);
                        obj.put("prefer_setting",data.preferData != null ? 1 : 0);
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.error("multi_require_product param build error",e);
                    }
                }
                return array.toString();
            }
        }
        return "";
    }

    /**
     * Called with the latest waitResult after every response, successful or not.
     */
    public interface WaitDataListener {
        public void onWaitDataChanged(ESResult<AddCarResult> result);
    }

    /**
     * Push changes arrive through onOrderStatusChanged and order-detail results through
     * onOrderInfoChanged, both from the same registered listeners.
     */
    public interface OrderStatusListener {
        /**
         * 收到订单状态 push 时回调
         */
        public void onOrderStatusChanged(ESOrderStatusChangedReq req);

        /**
         * 用于订单接口数据返回页面刷新
         */
        public void onOrderInfoChanged(EOrderInfoModel infoModel);
    }

    private static class SingletonHolder2 {

        private static final OrderWaitReplyManager INSTANCE = new OrderWaitReplyManager();
    }

    /**
     * 把所有数据都 clear 一下。
     */
    public void reset() {
        // Does not unsubscribe push or clear orderId, carpoolSeatNum, pushEnabled, hasWaitData or
        // orderInfoCallback, so those carry into the next use.
        waitDataListeners.clear();
        orderStatusListeners.clear();
        waitReplyCallback = null;
        lastWaitResult = null;
        waitResult = null;
        orderInfoEnabled = false;
        waitReplyParams.clear();
        if (waitReplyTimer != null) {
            waitReplyTimer.stop();
            waitReplyTimer = null;
        }
        if (orderStatusTimer != null) {
            orderStatusTimer.stop();
            orderStatusTimer = null;
        }
    }

    /**
     * 是否获取到过等待数据
     */
    boolean hasWaitData = false;
}
