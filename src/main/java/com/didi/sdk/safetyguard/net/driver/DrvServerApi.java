/*
 * Declares the driver safety-guard endpoints as an RPC service. The framework turns each call into
 * an asynchronous GET whose arguments become query parameters encoded by FormSerializer, and
 * parses the reply with Gson into the callback's response type. Every request passes through
 * DrvSafetyGuardInterceptor and is retried per the RETRY constant. Calls return at once, and
 * results arrive only through the Callback. Some Java parameter names differ from their query
 * keys, so the annotation string is what the server sees.
 */
package com.didi.sdk.safetyguard.net.driver;

import static com.didi.sdk.safetyguard.net.ServerConstants.RETRY;

import com.didi.sdk.safetyguard.net.ServerConstants.DrvApiPath;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvShieldStatusResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvVideoDelayTimeResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;

/**
 * The driver's safety guard server: the dashboard, the shield status and the delay of the video
 * recording.
 */
@Interception(DrvSafetyGuardInterceptor.class)
public interface DrvServerApi extends RpcService {

    /**
     * Loads the dashboard config; lang goes out under the key language and orderStage under
     * orderStatus. isGuestMode and isDelay are sent as ints, not booleans.
     */
    @Get
    @Path(DrvApiPath.API_GUARD_DASHBOARD_CONFIG)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getDashboardConfig(
            @QueryParameter("language") String lang,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("platform") String platform,
            @QueryParameter("sdkVersion") String sdkVersion,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStage,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("isGuestMode") int isGuestMode,
            @QueryParameter("isDelay") int isDelay,
            @QueryParameter("sign") String sign,
            Callback<DrvDashboardResponse> callback);

    /**
     * Sends much the same fields as getDashboardConfig but in another order, adding recordStatus
     * and isFirstShow and dropping isGuestMode. Callers pass arguments by position, so swapping
     * neighbouring ints such as cityId, productId and orderStage would silently send wrong values.
     */
    @Get
    @Path(DrvApiPath.API_GUARD_GET_SHIELD_STATUS)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getShieldStatus(
            @QueryParameter("language") String lang,
            @QueryParameter("platform") String platform,
            @QueryParameter("sdkVersion") String sdkVersion,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStage,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("recordStatus") int recordStatus,
            @QueryParameter("isDelay") int isDelay,
            @QueryParameter("sign") String sign,
            @QueryParameter("isFirstShow") int isFirstShow,
            Callback<DrvShieldStatusResponse> callback);

    /**
     * Takes only a timestamp and sign; the reply carries the delay in videoDelayDuration.
     */
    @Get
    @Path(DrvApiPath.API_GUARD_GET_VIDEO_DURATION)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Retry(RETRY)
    void getVideoDelayTime(
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            Callback<DrvVideoDelayTimeResponse> callback);
}
