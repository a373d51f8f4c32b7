package com.didi.sdk.safetyguard.net.passenger;

import static com.didi.sdk.safetyguard.net.ServerConstants.RETRY;

import com.didi.sdk.safetyguard.net.ServerConstants.PsgApiPath;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ShieldStatusResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;

/**
 * Passenger routes from PsgApiPath, with the same interceptor headers as NzPsgServerApi.
 * getDashboardConfig takes the same arguments as the Nz version except source. getSheildStatus is
 * named after the route it calls and has no width or height. reportDrinkStatus sends a level query
 * key where the Nz version sends report_key. Like that one, it is a POST whose fields all travel
 * in the query string. The shared RETRY count applies to every call, including this report POST.
 */
@Interception(SafetyGuardInterceptor.class)
public interface PsgServerApi extends RpcService {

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
     * @param callback     请求的回调
     */
    @Get
    @Path(PsgApiPath.API_GUARD_DASHBOARD_CONFIG)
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
            Callback<DashboardResponse> callback);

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
     * @param callback          请求的回调
     */
    @Get
    @Path(PsgApiPath.API_GUARD_GET_SHIELD_STATUS)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getSheildStatus(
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
            Callback<ShieldStatusResponse> callback);

    /**
     * 饮酒举报提交接口
     *
     * @param token        token
     * @param oid          订单ID
     * @param sign         签名
     * @param reportResult 举报结果
     * @param orderStatus  订单状态
     * @param caller       派单系统或来源标志
     * @param level        盾等级
     * @param callback     请求的回调
     */
    @Post
    @Path(PsgApiPath.API_GUARD_DRINK_REPORT)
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
            @QueryParameter("level") String level,
            Callback<ReportResponse> callback);
}
