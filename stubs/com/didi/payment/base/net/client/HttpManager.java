// Stand-in for com.didi.payment.base.net.client.HttpManager, outside code that the first commit's files call: the payment modules'
// HTTP client, over HttpURLConnection; hosts go to the app's server override as in the app's own layers.
package com.didi.payment.base.net.client;

import android.os.Handler;
import android.os.Looper;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** GETs the url with the given headers and query parameters; the callback hears the body (as text) on the main thread. */
    public void get(final String url, final Map<String, String> headers, final Map<String, Object> params,
                    final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result;
            try {
                StringBuilder full = new StringBuilder(HttpConfig.resolveUrl(url));
                if (params != null) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                result = code < 400 ? body : new HttpError(code, body);
            } catch (Exception e) {
                result = new HttpError(-1, String.valueOf(e.getMessage()));
            }
            final Object answer = result;
            main.post(() -> {
                if (answer instanceof HttpError) {
                    callback.onFailure((HttpError) answer);
                } else {
                    callback.onSuccess(answer);
                }
            });
        }).start();
    }
}
