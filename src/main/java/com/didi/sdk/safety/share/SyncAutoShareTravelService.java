/*
 * Reads and writes the auto-share settings. getShareTravel is a GET with query parameters, and
 * syncAutoShareTravel is a form-encoded POST. Both answer with AutoShareTravelReponse parsed by
 * Gson, whose result carries the settings as AutoShareTravelState.
 */
package com.didi.sdk.safety.share;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * 行程自动分享设置（紧急联系人）的读取和上传；回调在主线程（页面在回调里更新）。
 */
public interface SyncAutoShareTravelService extends RpcService {

    /**
     * Reads the stored settings. On errno 0, result holds them; otherwise check errmsg.
     */
    @Get
    @Path("/safety/emergency/getShareTravel")
    @Deserialization(GsonDeserializer.class)
    void getShareTravel(@QueryParameter("token") String token, @QueryParameter("appid") String appId,
                        @TargetThread(ThreadType.MAIN) Callback<AutoShareTravelReponse> callback);

    /** data 是 AutoShareTravelState 的 JSON；type 为 0 表示上传。 */
    @Post
    @Path("/safety/emergency/syncShareTravel")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void syncAutoShareTravel(@BodyParameter("token") String token, @BodyParameter("data") String data,
                             @BodyParameter("type") int type, @BodyParameter("appid") String appId,
                             @TargetThread(ThreadType.MAIN) Callback<AutoShareTravelReponse> callback);
}
