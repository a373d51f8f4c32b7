package com.didi.sdk.keyreport.tools;

import com.didi.map.config.ToastConfig;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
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

import java.io.File;
import java.util.HashMap;

/**
 * Road-event endpoints of the report host: updating a reported event with more text, a picture or
 * a voice note. Callbacks come on the main thread.
 */
@Transportation(ToastConfig.class)
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceEventVote extends RpcService {

    /** Multipart update of one event: the parts as in RpcServiceReport.reportImplement. */
    @Path("/mapapi/eventupdate")
    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object eventUpdate(@QueryParameter("") HashMap<String, Object> params,
                       @BodyParameter(value = "") String orderId,
                       @BodyParameter(value = "piccontent") File image,
                       @BodyParameter(value = "photocontent") File photo,
                       @BodyParameter(value = "audiocontent") File audio,
                       @TargetThread(ThreadType.MAIN) Callback<EventUpdateResult> callback);
}
