/*
 * Keeps the current order's state in a single shared store. That state covers the order info and
 * its detail, the order id, payment and page flags, comment and NPS models, route coordinates,
 * guide info and a map of string extras. setOrderInfo keeps the detail and the order id in step
 * with the order info it receives. reset returns most fields to their starting values between
 * orders. The extras can be written out as a JSON array of key/value objects.
 */
package com.didi.es.data;

import android.content.Context;
import android.util.Log;

import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.comp.compLineupV2.model.GuideV2Info;
import com.didi.es.comp.compPayConfirm.model.EPayChannelWalletModel;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.comp.nps.model.NpsResultHolder;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.travel.core.order.response.EOrderInfoCommonMsg;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStore extends ServiceConfigHolder {
    private static final String STORE_NAME = "  order_store";
    /**
     * orderInfo and orderInfoCache are independent: setOrderInfo never touches the cache, and
     * reset leaves the cache in place.
     */
    private EOrderInfoModel orderInfo;
    private EOrderInfoModel orderInfoCache;
    private EOrderInfoModel.OrderDetail orderDetail;
    private ECommentedModel commented;
    private NpsResultHolder npsModel;
    private EHasBannedModel hasBanned;
    private OrderOrigin origin;
    private EPayChannelWalletModel payChannelWallet;
    public GuideV2Info getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(GuideV2Info guideInfo) {
        this.guideInfo = guideInfo;
    }

    private GuideV2Info guideInfo;
    private TrackCoordinateModel trackCoordinate;
    /**
     * status 1, orderType "0", payType -1 and pageFlag -1 are the starting values, and reset
     * restores them.
     */
    private int status = 1;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    private String orderType = "0";
    private int payType = -1;
    private int pageFlag = -1;
    private boolean loaded;
    private String orderId;
    public boolean autoRefresh = false;
    public OrderOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(OrderOrigin origin) {
        this.origin = origin;
    }

    /**
     * reset sets both back to zero.
     */
    private float distance;
    private int count;

    public boolean isPriceLocked() {
        return priceLocked;
    }

    public void setPriceLocked(boolean priceLocked) {
        this.priceLocked = priceLocked;
    }

    private boolean priceLocked = false;

    public boolean isDutyFlag() {
        return dutyFlag;
    }

    public void setDutyFlag(boolean dutyFlag) {
        this.dutyFlag = dutyFlag;
    }

    private boolean dutyFlag = false;


    private OrderStore(Context context, String name) {
        super(context, name);
    }

    private boolean pending;


    /**
     * Returns the flag written by setPending; reset does not clear it.
     */
    public boolean getVersion() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private boolean confirmed;


    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
    public EHasBannedModel getHasBanned() {
        return hasBanned;
    }

    public void setHasBanned(EHasBannedModel hasBanned) {
        this.hasBanned = hasBanned;
    }

    public ECommentedModel getCommented() {
        return commented;
    }

    public void setCommented(ECommentedModel commented) {
        this.commented = commented;
    }
    public TrackCoordinateModel getTrackCoordinate() {
        return trackCoordinate;
    }

    public void setTrackCoordinate(TrackCoordinateModel trackCoordinate) {
        this.trackCoordinate = trackCoordinate;
    }
    public static OrderStore getInstance() {
        return OrderStore.OrderStoreHolder.INSTANCE;
    }

    private static final class OrderStoreHolder {
        /**
         * Final, and built when getInstance first loads the holder class, so every caller shares
         * one store for the whole process. reset clears it in place rather than replacing it.
         */
        private static final OrderStore INSTANCE = new OrderStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }

    public EOrderInfoModel.OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(EOrderInfoModel.OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public boolean hasOrderDetail() {
        // Checks the detail inside orderInfo, not the orderDetail field, so a detail set only
        // through setOrderDetail leaves this false.
        return orderInfo != null && orderInfo.getOrderDetail() != null;
    }
    public void setOrderInfoCache(EOrderInfoModel infoModel) {
        this.orderInfoCache = infoModel;
    }
    public EOrderInfoModel getOrderInfoCache() {
        return orderInfoCache;
    }
    public EOrderInfoModel getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(EOrderInfoModel orderInfo) {
        // A null info, or one without detail, still replaces orderInfo, but orderDetail and
        // orderId keep their previous values. When detail is present, both are refreshed before
        // the assignment.
        if (orderInfo != null && orderInfo.getOrderDetail() != null) {
            this.orderDetail = orderInfo.getOrderDetail();
            setOrderId(orderInfo.getOrderDetail().getOrderId());
        }
        this.orderInfo = orderInfo;
    }
    public EPayChannelWalletModel getPayChannelWallet() {
        return payChannelWallet;
    }

    public void setPayChannelWallet(EPayChannelWalletModel payChannelWallet) {
        this.payChannelWallet = payChannelWallet;
    }

    public int getPageFlag() {
        return pageFlag;
    }

    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public NpsResultHolder getNpsModel() {
        return npsModel;
    }

    public void setNpsModel(NpsResultHolder model) {
        this.npsModel = model;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public static boolean isNeedPayConfirm() {
        // Static, and reads the singleton rather than a receiver. needConfirm "1" gives true. "0",
        // null, a missing PayConfirm or no order info all give false.
        EOrderInfoModel orderInfo = getInstance().getOrderInfo();
        if (orderInfo == null) {
            return false;
        }

        EOrderInfoCommonMsg.PayConfirm payConfirm = orderInfo.getPayConfirm();
        if (payConfirm == null) {
            return false;
        }

        return "1".equals(payConfirm.getNeedConfirm());
    }


    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Both getters return the same orderId field.
     */
    public String getOrderId2(){
        return orderId;
    }

    public String getOrderID() {
        return orderId;
    }

    public void setOrderId(String orderId){
        // Every call writes a trace entry and a debug log line with the id, including when the id
        // is null.
        TraceLogger.log("OrderServiceOnServicePresenter", "OrderResign", "OrderStore setOrderID orderID = "+ orderId);
        Log.d("订单改派问题", "OrderStore setOrderID orderID = "+ orderId);
        this.orderId = orderId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Package-private, and set to null by reset. After that, getExtras returns null until putExtra
     * recreates the map, and clearExtras skips the null map.
     */
    Map<String, String> extras = new HashMap<>();

    /**
     * extras转换成json
     */
    public String extrasToJson() {
        JSONArray ja = new JSONArray();
        try {
            // Reads the singleton's map rather than this object's. A map {a=1} becomes
            // [{"key":"a","value":"1"}]. A null or empty map gives "", and so does a
            // JSONException. Entry order follows HashMap iteration, so it is not fixed.
            if (OrderStore.getInstance().getExtras() != null && OrderStore.getInstance().getExtras().size() > 0) {
                for (Map.Entry<String, String> entry : OrderStore.getInstance().getExtras().entrySet()) {
                    JSONObject json = new JSONObject();
                    json.put("key", entry.getKey());
                    json.put("value", entry.getValue());
                    ja.put(json);
                }
                return ja.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void clearExtras() {
        if (extras != null) extras.clear();
    }

    public void putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        // A repeated key replaces its earlier value.
        extras.put(key, value);
    }

    public final void reset() {

        // Order data, flags and page state go back to their starting values. orderInfoCache,
        // hasBanned, origin, priceLocked, dutyFlag, pending, confirmed, autoRefresh,
        // preferentialGoven and orderCacheEnabled are left as they were.
        orderInfo = null;
        orderDetail = null;
        npsModel = null;
        payType = -1;
        pageFlag = -1;
        payChannelWallet = null;
        status = 1;
        orderType = "0";
        loaded = false;
        trackCoordinate = null;
        guideInfo = null;
        commented = null;
        distance = 0.f;
        count = 0;
        orderId = null;
        // Set to null rather than cleared, so getExtras returns null until putExtra runs again.
        extras = null;
        cancelPageShown = false;
        commentStatus = 0;
        commentType = 0;
        pageJumped = false;
    }

    // The order service pages' state of the order: whether its cancel page was shown, its rating.
    private boolean cancelPageShown;
    /**
     * Written only through their setters and zeroed by reset.
     */
    private int commentStatus;
    private int commentType;

    public boolean hasShownCancelPage() {
        return cancelPageShown;
    }

    public void setCancelPageShown(boolean shown) {
        cancelPageShown = shown;
    }

    public void setCommentStatus(int status) {
        commentStatus = status;
    }

    public void setCommentType(int type) {
        commentType = type;
    }

    // Whether the government price applies to the order, and whether its waiting page has gone
    // on to the next page.
    private int preferentialGoven;
    private boolean pageJumped;

    /**
     * Stored exactly as given, and kept across reset.
     */
    public void setPreferentialGoven(int preferentialGoven) {
        this.preferentialGoven = preferentialGoven;
    }

    public void setPageJumped(boolean pageJumped) {
        this.pageJumped = pageJumped;
    }

    /** Whether the pages may show the cached order instead of asking for it (a booked order's page asks). */
    private boolean orderCacheEnabled = true;

    /**
     * reset does not restore this flag, so a false value carries into the next order until it is
     * set again.
     */
    public void setOrderCacheEnabled(boolean enabled) {
        orderCacheEnabled = enabled;
    }
}
