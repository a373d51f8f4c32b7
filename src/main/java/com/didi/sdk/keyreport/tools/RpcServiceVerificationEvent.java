/*
 * Declares one RPC call that posts a verification event. The remote request map is bound as the
 * query parameter and the params map goes into the POST body through FormSerializer. The
 * Gson-parsed VerificationEventResult is delivered to the callback on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.config.ToastConfig;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

@Transportation(ToastConfig.class)
@Interception(UrlRpcInterceptorV2.class)
@Path("/mapapi/eventapi")
public interface RpcServiceVerificationEvent extends RpcService {

    /**
     * Unlike the other services this call returns void, and it takes Map rather than HashMap for
     * both maps.
     */
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setVerificationEvent(@QueryParameter("") Map<String, Object> remoteRequest,
                              @BodyParameter(value = "") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcService.Callback<VerificationEventResult> callback);
}
