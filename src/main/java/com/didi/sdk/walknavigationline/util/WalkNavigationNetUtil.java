/*
 * Sends POST requests through a shared HTTP RPC client, and checks whether the device has an
 * active Wi-Fi, cellular or Ethernet connection. init must run first to build the static client.
 * doPost derives a new client from it for each call, adding fixed timeouts, a URL interceptor and
 * the HomeDataManager config, and returns the raw response body. A non-success status is reported
 * through the optional callback with a null return, while any thrown error comes back as an
 * IOException. The connectivity check does not use the client.
 */
package com.didi.sdk.walknavigationline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.map.common.HomeDataManager;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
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
import java.io.InputStream;

/**
 * 行人导航网络请求工具类
 */
public class WalkNavigationNetUtil {

    /**
     * Milliseconds, used as both the connect and the read timeout of every request.
     */
    private static int sTimeout = 10000;
    /**
     * Set only by init, so doPost called before init fails with an IOException wrapping a
     * NullPointerException.
     */
    private static HttpRpcClient sClient;
    private static boolean isInited;

    /**
     * Called with the HTTP status code and reason phrase when the server answers with a
     * non-success status; thrown errors never reach it.
     */
    public interface NetWorkCallback {
        void onFail(int errorCode, String errorMessage);
    }

    /**
     * 网络请求初始化
     */
    public static void init(Context context) {
        // The factory is asked for its "http" client; init also marks the class as initialised
        // even if that lookup returns null.
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        sClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
        isInited = true;
    }

    /**
     * True only after init has run and the factory returned a non-null client.
     */
    public static boolean isIsInited() {
        return isInited && null != sClient;
    }

    public static byte[] doPost(String url, byte[] requestBody, NetWorkCallback callback)
            throws IOException {
        try {
            // The body bytes are sent exactly as passed in, under a form-urlencoded type with gzip
            // and Encode-Version headers; this method does no encoding of its own.
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"),requestBody))
                    .addHeader("Content-Encoding","gzip")
                    .addHeader("Encode-Version","1.0").build();
            // Each call builds its own client from the shared one, adds the timeouts and the
            // interceptor, then lets HomeDataManager apply its config before building.
            HttpRpcClient.Builder builder = sClient.newBuilder();
            builder.setConnectTimeout(sTimeout).setReadTimeout(sTimeout).addInterceptor(
                    new UrlRpcInterceptorV2());
            HttpRpcClient rpcClient = HomeDataManager.applyConfig(builder).build();
            HttpRpcResponse response = rpcClient.newRpc(request).execute();
            // A null response returns null without notifying the callback.
            if (null == response) {
                return null;
            }
            if (response.isSuccessful()) {
                HttpEntity entity = response.getEntity();
                // The entity is closed after its content is read, or when reading it fails.
                try {
                    InputStream inputStream = entity.getContent();
                    return new ByteArrayDeserializer().deserialize(inputStream);
                } finally {
                    entity.close();
                }
            } else {
                // On a non-success status the body is closed unread, then the callback gets the
                // status and reason; for example a 404 leads to onFail(404, reason) and a null
                // return.
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    entity.close();
                }
                if (callback != null) {
                    callback.onFail(response.getStatus(), response.getReason());
                }
                return null;
            }
        } catch (Throwable e) {
            // Every Throwable, including runtime errors, is rethrown as an IOException with the
            // cause attached, so callers handle a single exception type.
            throw new IOException(e);
        }
    }

    /**
     * 当前网络是否wifi/数据流量/以太网
     */
    public static boolean isMobileConnected(Context context) {
        // A null context or a missing ConnectivityManager counts as not connected.
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }

        boolean connected = false;

        // On API 23 and later the active network's transports are checked; with no active network
        // the capabilities are null and the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (null != networkCapabilities) {
                // Only these three transports count, so a network that offers none of them, such
                // as one carried over Bluetooth alone, gives false.
                connected = (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            }
        } else {
            // Older versions accept any connected active network, whatever its type.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }

        return connected;
    }
}
