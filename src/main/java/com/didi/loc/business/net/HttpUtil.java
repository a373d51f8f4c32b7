/*
 * Sends form-encoded POST requests through a shared HTTP RPC client and returns the status code
 * and the body text. init must run first to create the client from the RPC service factory. post
 * then builds a request with gzip encoding headers, configures a client builder with 10-second
 * connect and read timeouts and a URL interceptor, lets RpcBuilderHelper finish the configuration,
 * and executes the request. Any failure, including a call made before init, reaches the caller as
 * IOException.
 */
package com.didi.loc.business.net;

import android.content.Context;

import com.didi.map.http.RpcBuilderHelper;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class HttpUtil {
    /**
     * Set only by init; post reads it on every call.
     */
    private static HttpRpcClient client;

    /**
     * 10000 ms, used for both the connect timeout and the read timeout.
     */
    private static int timeoutMs = 1000 * 10;

    /**
     * statusCode stays 0 and body stays null until post fills them.
     */
    static public class HttpResult2{
        public int statusCode = 0;
        public String body = null;
    }

    public static void init(Context context) {
        client = (HttpRpcClient) new RpcServiceFactory(context)
                .getRpcClient("http");
    }

    public static HttpResult2 post(String url, byte[] body) throws IOException {
        try {
            final MimeType mimeType = MimeType.parse("application/x-www-form-urlencoded");
            // The bytes are sent unchanged, so callers must pass content that matches the gzip
            // Content-Encoding header.
            final HttpBody httpBody = HttpBody.newInstance(mimeType, body);

            final HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, httpBody)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();

            // Timeouts and the interceptor are set on a builder taken from the shared client on
            // each call.
            HttpRpcClient.Builder builder = client.newBuilder();
            builder.setConnectTimeout(timeoutMs)
                    .setReadTimeout(timeoutMs)
                    .addInterceptor(new UrlRpcInterceptorV2());

            // execute runs the request on the calling thread and waits for the response.
            HttpRpcResponse response = RpcBuilderHelper.configure(builder)
                    .build()
                    .newRpc(request)
                    .execute();

            HttpResult2 httpResult2 = new HttpResult2();
            httpResult2.statusCode = response.getStatus();
            HttpEntity entity = response.getEntity();
            // The entity is closed even if reading the body fails; that failure then becomes an
            // IOException below.
            try {
                httpResult2.body = new StringDeserializer().deserialize(entity.getContent());
            } finally {
                entity.close();
            }

            return httpResult2;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

}
