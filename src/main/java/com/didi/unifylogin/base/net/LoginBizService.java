/*
 * Declares two POST calls under /passport/login/v5 through the RPC framework, each sending its
 * param through GsonSerializer and turning the reply into the named response type with
 * GsonDeserializer. Each result reaches its callback on the MAIN thread type, so a callback may
 * touch views directly.
 */
package com.didi.unifylogin.base.net;

import com.didi.unifylogin.base.net.pojo.request.ActiveBizAccountParam;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.response.ActiveBizAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * The login server's business requests.
 */
public interface LoginBizService extends RpcService {

    /**
     * Sends an ActiveBizAccountParam and answers with an ActiveBizAccountResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/activeBizAccount")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void activeBizAccount(@BodyParameter("") ActiveBizAccountParam param, @TargetThread(ThreadType.MAIN) Callback<ActiveBizAccountResponse> callback);

    /**
     * Takes the base BaseParam type rather than a dedicated one, and answers with an
     * AllBizStatusResponse.
     */
    @Post(contentType = "application/json")
    @Path("/passport/login/v5/getAllBizStatus")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getAllBizStatus(@BodyParameter("") BaseParam param, @TargetThread(ThreadType.MAIN) Callback<AllBizStatusResponse> callback);
}
