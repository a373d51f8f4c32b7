/*
 * Declares two GET calls for the RPC framework to carry out. Each sends its params map as query
 * parameters, has the JSON reply read with Gson into the callback's type, and returns an Object.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * The user-experience comments of a road event: the list with its barrage, and the quick-comment
 * choices. Callbacks come on the main thread.
 */
public interface RpcServiceComment extends RpcService {

    /**
     * Reads one road event's comment list. The reply is parsed into ExpCommentResult and handed to
     * the callback.
     */
    @Get
    @Path("/comment/list")
    @Deserialization(GsonDeserializer.class)
    Object fetchExpCommentList(@QueryParameter("") HashMap<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<ExpCommentResult> callback);

    /**
     * Same call shape as the list, but the reply is parsed into ExpCommentConfig.
     */
    @Get
    @Path("/comment/config")
    @Deserialization(GsonDeserializer.class)
    Object fetchCommentConfig(@QueryParameter("") HashMap<String, Object> params,
                              @TargetThread(ThreadType.MAIN) Callback<ExpCommentConfig> callback);
}
