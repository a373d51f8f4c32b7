/*
 * Declares an RPC service that fetches the details of one reported item. The framework implements
 * the interface, binds the map as the query parameter of the filling path, parses the reply with
 * Gson into ReportedItemDetail and calls back on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.config.ToastConfig;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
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
 * ToastConfig supplies the transport and UrlRpcInterceptorV2 intercepts the call; both are set on
 * the interface rather than on the method.
 */
@Transportation(ToastConfig.class)
@Interception(UrlRpcInterceptorV2.class)
public  interface RpcServiceHistoryItem extends RpcService {

    /**
     * Only a path is set, with no HTTP method annotation, so the framework's default method is
     * used.
     */
    @Path("/event/report/filling")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchHistoryItem(@QueryParameter("") HashMap<String, Object> mHashMap,
                            @TargetThread(ThreadType.MAIN) Callback<ReportedItemDetail> callback);
}
