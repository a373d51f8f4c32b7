// Stand-in for the Hummer engine's network helper: a GET on a background thread, answered on the main thread with the status and body text.
package com.didi.hummer.utils;

import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.adapter.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static void httpGet(String url, Callback callback) {
        new Thread(() -> {
            HttpResponse<String> response = new HttpResponse<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                response.status = connection.getResponseCode();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    response.data = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                response.status = -1;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(response));
        }, "hummer-http").start();
    }

    public interface Callback {
        void onResult(HttpResponse response);
    }
}
