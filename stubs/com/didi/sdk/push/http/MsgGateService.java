// Stand-in for com.didi.sdk.push.http.MsgGateService: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.http;

import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Path;

import java.util.Map;

/**
 * 消息网关：上报推送通道的 CID、推送消息的状态，拉取推送消息
 */
public interface MsgGateService extends RpcService {

    @Post
    @Path("/collect_cid")
    void collectCid(@BodyParameter("") Map<String, Object> params, Callback<String> callback);

    @Post
    @Path("/upload_back")
    void uploadBackToServer(@BodyParameter("") Map<String, Object> params, Callback<String> callback);

    @Post
    @Path("/pull_msg")
    void pullMsg(@BodyParameter("") Map<String, Object> params, Callback<String> callback);
}
