/*
 * RPC contract for the login gateway: a POST to "/gateway" under the base URL that KDNetwork
 * passes to RpcServiceFactory. The query map is appended to the URL, the body map is written as
 * JSON by ParamSerializer, and the raw response text is handed back to the callback as a String.
 */
package com.didi.kdlogin.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

public interface GatewayService extends RpcService {

    /**
     * 登录
     *
     * @param queryParams 拼在 url 后面的 param
     * @param bodyParams  post body 里面的 param
     */
    @Post(headers = {"Cache-Control:no-cache", "Accept:*/*"}, contentType = "application/json")
    @Path("/gateway")
    @Serialization(value = ParamSerializer.class)
    @Deserialization(StringDeserializer.class)
    void requestGateway(@QueryParameter("") Map<String, String> queryParams, @BodyParameter("") Map<String, String> bodyParams,
                        Callback<String> callback);

}
