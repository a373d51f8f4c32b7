/*
 * Declares the car-circle endpoints for the RPC framework, which builds each call from these
 * annotations.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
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
 * The car circle: posting a comment on a road event, and liking a comment or taking the like back.
 * Requests go as JSON; callbacks come on the main thread.
 */
public interface RpcServiceCarCircle extends RpcService {

    /**
     * The request is written by GsonSerializer and the answer read by GsonDeserializer into
     * ExpPostCommentEntry, delivered to the callback on the main thread.
     */
    @Post(contentType = "application/json")
    @Path("/carcircle/comment/post")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object postExpComment(@BodyParameter("") ExpPostCommentRequest request,
                          @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    /**
     * Adds a like. It shares its request type with delExpGreat and its answer type with
     * postExpComment.
     */
    @Post(contentType = "application/json")
    @Path("/carcircle/like/add")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object addExpGreat(@BodyParameter("") ExpGreatRequest request,
                       @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    /**
     * Takes a like back, using the same request and answer types as addExpGreat; only the path
     * differs.
     */
    @Post(contentType = "application/json")
    @Path("/carcircle/like/del")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object delExpGreat(@BodyParameter("") ExpGreatRequest request,
                       @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);
}
