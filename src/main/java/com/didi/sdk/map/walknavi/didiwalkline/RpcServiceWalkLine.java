/*
 * Declares the walking-route RPC endpoint, which RpcServiceFactory implements at runtime. The
 * parameter map is sent to the /walkingguideline path, and Gson parses the reply into
 * DidiWalkLineResult.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.map.config.ToastConfig;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * These class-level annotations apply to every method of the service. ToastConfig supplies the
 * transport, and UrlRpcInterceptorV2 intercepts each request.
 */
@Transportation(ToastConfig.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceWalkLine extends RpcService {
    /**
     * ThreadType.MAIN delivers the callback on the main thread. DidiWalkLineManager's inner
     * callback, and the search callback it calls, therefore run there too.
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/walkingguideline")
    Object fetchDidiWalkLine(@QueryParameter("") HashMap<String, Object> params,@TargetThread(ThreadType.MAIN) Callback<DidiWalkLineResult> callback);
}
