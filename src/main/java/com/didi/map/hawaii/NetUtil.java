/*
 * Posts byte bodies over HTTP through one static client shared by every caller, and returns the
 * response bytes. init must run before doPost, which otherwise throws an IOException; isInit
 * reports whether it has run. A non-successful response yields null, and the response entity is
 * closed on both the null path and the read path.
 */
package com.didi.map.hawaii;

import android.content.Context;

import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

/**
 * The map SDK's protocol requests: a protobuf body posted to a url, the response body returned.
 */
public class NetUtil {

    /**
     * Null until init runs; a later init replaces the client for every caller.
     */
    private static HttpRpcClient sClient;

    public static void init(Context context) {
        // The factory's client for the http scheme is cast to the HTTP client type that doPost
        // builds requests for.
        sClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
    }

    public static boolean isInit() {
        return sClient != null;
    }

    /**
     * Returns null when the server answers with an error status.
     */
    public static byte[] doPost(String url, byte[] body) throws IOException {
        if (sClient == null) {
            throw new IOException("NetUtil not initialised");
        }
        // The body goes out unchanged, labelled application/octet-stream.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .setUrl(url)
                .setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, body))
                .build();
        HttpRpcResponse response = sClient.newRpc(request).execute();
        HttpEntity entity = response.getEntity();
        // The finally block runs after both the early null return and the read, so the entity is
        // released either way.
        try {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] data = new ByteArrayDeserializer().deserialize(entity.getContent());
            return data;
        } finally {
            if (entity != null) {
                entity.close();
            }
        }
    }
}
