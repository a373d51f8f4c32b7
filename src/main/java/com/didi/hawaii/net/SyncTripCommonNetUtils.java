/*
 * Runs blocking HTTP requests and returns the raw response body bytes. init must run once before
 * any request. It stores the shared HttpRpcClient from which each request builds its own client,
 * adding the two interceptors and an SSL socket factory. A request is a GET when no body is given
 * and a POST with an octet-stream body otherwise.
 */
package com.didi.hawaii.net;

import android.content.Context;

import com.didi.hawaii.utils.CertificateEncryptionUtils;
import com.didi.hawaii.utils.HawaiiNetRpcInterceptor;
import com.didi.hawaii.utils.HawaiiUrlRpcInterceptor;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Map;

/**
 * 同步网络请求工具
 */
public final class SyncTripCommonNetUtils {

    private static HttpRpcClient sClient;
    /**
     * Set by init and never reset; isIsInited also requires sClient to be non-null.
     */
    private static boolean isInited = false;

    private SyncTripCommonNetUtils() {
    }

    /**
     * 同步Get请求
     */
    public static byte[] doGet(String url) throws IOException {
        return doSyncHttpTask(url, null, null);
    }

    /**
     * 同步Post请求
     */
    public static byte[] doPost(String url, byte[] postData) throws IOException {
        return doSyncHttpTask(url, postData, null);
    }

    public static byte[] doPost(String url, byte[] postData, Map<String, String> headers) throws IOException {
        return doSyncHttpTask(url, postData, headers);
    }

    private static byte[] doSyncHttpTask(String url, byte[] postData, Map<String, String> headers) throws IOException {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();

        //url & method
        HttpRpcClient client;
        builder.setUrl(url);
        // A null body means GET even when reached through doPost; an empty array still sends a
        // POST.
        if (postData != null) {
            builder.setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, postData));
        } else {
            builder.setMethod(HttpMethod.GET, null);
        }
        //header
        if (headers != null) {
            // Each map entry becomes one header on this request.
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        // sClient is null until init runs, so a request made before it throws NullPointerException
        // here.
        HttpRpcClient.Builder socketFactoryBuilder = sClient.newBuilder();
        socketFactoryBuilder.addInterceptor(new HawaiiUrlRpcInterceptor());
        socketFactoryBuilder.addInterceptor(new HawaiiNetRpcInterceptor());
        client = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(socketFactoryBuilder).build();
        //发送请求
        HttpRpcResponse response = client.newRpc(builder.build()).execute();
        return new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
    }

    public static void init(Context appContext) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
        sClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
        isInited = true;
    }

    /**
     * True only after init has run and stored a non-null client.
     */
    public static boolean isIsInited() {
        return isInited && null != sClient;
    }
}
