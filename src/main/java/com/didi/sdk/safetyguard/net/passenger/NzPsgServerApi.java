package com.didi.sdk.safetyguard.net.passenger;

import static com.didi.sdk.safetyguard.net.ServerConstants.RETRY;

import com.didi.sdk.safetyguard.net.ServerConstants.NzPsgApiPath;
import com.didi.sdk.safetyguard.net.ServerConstants.PsgApiPath;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportInfoResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ShareCardInfoResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzShieldStatusResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * Every call here goes through SafetyGuardInterceptor, which adds the token and User-Agent-Guard
 * headers. Dashboard, shield status and report info use the v2 NzPsgApiPath routes. Share card
 * info and share live reuse PsgApiPath routes, so changing a PsgApiPath constant also moves these
 * two calls. Callbacks run on the main thread, as the dialogs update their views in them. getDashboardConfig differs from the PsgServerApi version only by the extra source
 * parameter, and getShieldStatus adds width and height. Query keys do not always match the Java
 * names: orderStage goes out as orderStatus, number as anonymizedNumber and category as
 * customizedItemJson. getShareCardInfo and shareLive send the locale under lang, while the other
 * calls use language. passengerMultiReport puts its fields in the form body. reportDrinkStatus is
 * a POST that still puts every field in the query string, including the token, which the
 * interceptor also sends as a header. Every method returns void, so results arrive only through
 * the callback, and each one uses the shared RETRY count.
 */
@Interception(SafetyGuardInterceptor.class)
public interface NzPsgServerApi extends RpcService {

    /**
     * 获取盾面板配置
     *
     * @param lang         上下文中的 locale
     * @param cityId       城市 id
     * @param productId    品类 id
     * @param orderStage   订单所处阶段
     * @param number       anonymizedNumber
     * @param appId        appId
     * @param orderId      orderId
     * @param timestamp    timestamp
     * @param sign         sign
     * @param role         role
     * @param recordStatus recordStatus
     * @param shieldLevel  shieldLevel
     * @param category     customizedItemJson
     * @param appVersion   appVersion
     * @param source       source
     * @param callback     请求的回调
     */
    @Get
    @Path(NzPsgApiPath.API_GUARD_DASHBOARD_CONFIG)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getDashboardConfig(
            @QueryParameter("language") String lang,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStage,
            @QueryParameter("anonymizedNumber") int number,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @QueryParameter("role") int role,
            @QueryParameter("recordStatus") int recordStatus,
            @QueryParameter("shieldLevel") int shieldLevel,
            @QueryParameter("customizedItemJson") String category,
            @QueryParameter("appVersion") String appVersion,
            @QueryParameter("source") int source,
            @TargetThread(ThreadType.MAIN) Callback<NzDashboardResponse> callback);

    /**
     * 获取盾状态信息
     *
     * @param lang              上下文中的 locale
     * @param cityId            城市 id
     * @param productId         品类 id
     * @param orderStage        订单所处阶段
     * @param appId             appId
     * @param orderId           orderId
     * @param timestamp         timestamp
     * @param sign              sign
     * @param role              role
     * @param recordStatus      recordStatus
     * @param appVersion        appVersion
     * @param width             width
     * @param height            height
     * @param callback          请求的回调
     */
    @Get
    @Path(NzPsgApiPath.API_GUARD_GET_SHIELD_STATUS)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getShieldStatus(
            @QueryParameter("language") String lang,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStage,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @QueryParameter("role") int role,
            @QueryParameter("recordStatus") int recordStatus,
            @QueryParameter("appVersion") String appVersion,
            @QueryParameter("width") int width,
            @QueryParameter("height") int height,
            @TargetThread(ThreadType.MAIN) Callback<NzShieldStatusResponse> callback);

    /**
     * 乘客多维度举报
     *
     * @param token        token
     * @param oid          订单ID
     * @param sign         签名
     * @param caller       场景
     * @param reportItems  举报项
     * @param callback     请求的回调
     */
    @Post
    @Path(NzPsgApiPath.API_GUARD_PASSENGER_MULTI_REPORT)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void passengerMultiReport(
            @BodyParameter("token") String token,
            @BodyParameter("oid") String oid,
            @BodyParameter("sign") String sign,
            @BodyParameter("caller") String caller,
            @BodyParameter("report_items") String reportItems,
            @TargetThread(ThreadType.MAIN) Callback<Object> callback);

    /**
     * 饮酒举报
     *
     * @param token        token
     * @param oid          订单ID
     * @param sign         签名
     * @param reportResult 举报结果
     * @param orderStatus  订单状态
     * @param caller       派单系统或来源标志
     * @param reportKey    report_key
     * @param callback     请求的回调
     */
    @Post
    @Path(NzPsgApiPath.API_GUARD_DRINK_REPORT)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void reportDrinkStatus(
            @QueryParameter("token") String token,
            @QueryParameter("oid") String oid,
            @QueryParameter("sign") String sign,
            @QueryParameter("report_result") int reportResult,
            @QueryParameter("order_status") int orderStatus,
            @QueryParameter("caller") String caller,
            @QueryParameter("report_key") String reportKey,
            @TargetThread(ThreadType.MAIN) Callback<ReportResponse> callback);

    /**
     * 获取乘客举报信息
     *
     * @param lang       上下文中的 locale
     * @param orderId    orderId
     * @param timestamp  timestamp
     * @param sign         sign
     * @param callback     请求的回调
     */
    @Get
    @Path(NzPsgApiPath.API_GUARD_GET_REPORT_INFO)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getPassengerReportInfo(
            @QueryParameter("language") String lang,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @TargetThread(ThreadType.MAIN) Callback<ReportInfoResponse> callback);

    /**
     * 获取分享卡片信息
     *
     * @param lang       上下文中的 locale
     * @param orderId    orderId
     * @param timestamp  timestamp
     * @param sign         sign
     * @param callback     请求的回调
     */
    @Get
    @Path(PsgApiPath.API_GUARD_GET_GET_SHARE_CARD_INFO)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getShareCardInfo(
            @QueryParameter("lang") String lang,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @TargetThread(ThreadType.MAIN) Callback<ShareCardInfoResponse> callback);

    /**
     * 分享行程直播
     *
     * @param lang       上下文中的 locale
     * @param orderId    orderId
     * @param timestamp  timestamp
     * @param sign         sign
     * @param callback     请求的回调
     */
    @Post
    @Path(PsgApiPath.API_GUARD_GET_GET_SHARE_LIVE)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void shareLive(
            @BodyParameter("lang") String lang,
            @BodyParameter("orderId") String orderId,
            @BodyParameter("timestamp") long timestamp,
            @BodyParameter("sign") String sign,
            @TargetThread(ThreadType.MAIN) Callback<ShareCardInfoResponse> callback);
}
