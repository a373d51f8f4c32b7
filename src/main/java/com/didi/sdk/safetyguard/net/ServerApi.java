/*
 * Declarative RPC interface: each annotated method becomes an asynchronous GET to the given path,
 * arguments become form-encoded query parameters, and the JSON reply is parsed with Gson into the
 * callback's response type. Every call passes through SafetyGuardInterceptor, which adds the token
 * headers.
 */
package com.didi.sdk.safetyguard.net;

import com.didi.sdk.safetyguard.net.respone.DashboardResponse;
import com.didi.sdk.safetyguard.net.respone.ShieldStatusResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

@Interception(SafetyGuardInterceptor.class)
public interface ServerApi extends RpcService {

    /**
     * Fetches dashboard configuration; the businessId argument goes out as the productId query
     * parameter, and anonymizedNumber is sent as an int. The timestamp and sign pair follows the
     * same pattern as getSheildStatus.
     */
    @Get
    @Path(ServerURL.ApiPath.API_GUARD_DASHBOARD_CONFIG)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getDashboardConfig(
            @QueryParameter("language") String language,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int businessId,
            @QueryParameter("orderStatus") int orderStatus,
            @QueryParameter("anonymizedNumber") int anonymizedNumber,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timeStamp,
            @QueryParameter("sign") String sign,
            Callback<DashboardResponse> callback
    );

    /**
     * Fetches the shield status used by SafetyGuardViewPresenter.refresh; the result arrives
     * through the callback as a ShieldStatusResponse.
     */
    @Get
    @Path(ServerURL.ApiPath.API_GUARD_GET_SHEILD_STATUS)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getSheildStatus(
            @QueryParameter("language") String language,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStatus,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            Callback<ShieldStatusResponse> callback
            );
}
