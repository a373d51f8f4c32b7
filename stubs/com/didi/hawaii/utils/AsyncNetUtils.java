// Stand-in for com.didi.hawaii.utils.AsyncNetUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import com.didi.es.psngr.esbase.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地图与导航 SDK 的异步 HTTP 请求：在后台线程发出，结果在同一后台线程交给回调。
 * HTTP 200 为成功，其他状态码以 errNo 交给 onFailed，网络异常的 errNo 为 -1。
 */
public final class AsyncNetUtils {

    private static final int TIMEOUT_MS = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "hawaii-net");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback {
        void onSuccess(byte[] result);

        void onFailed(int errNo, Exception e);
    }

    private AsyncNetUtils() {
    }

    public static void doGet(String url, Callback callback) {
        EXECUTOR.execute(() -> request(url, null, callback));
    }

    public static void doPost(String url, byte[] data, Callback callback) {
        EXECUTOR.execute(() -> request(url, data, callback));
    }

    private static void request(String url, byte[] data, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailed(code, new IOException("HTTP " + code));
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            callback.onSuccess(body.toByteArray());
        } catch (IOException e) {
            callback.onFailed(-1, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
