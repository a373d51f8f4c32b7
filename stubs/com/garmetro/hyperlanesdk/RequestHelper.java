// Stand-in for com.garmetro.hyperlanesdk.RequestHelper: the Hyperlane SDK's helpers (outside code).
package com.garmetro.hyperlanesdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a Hyperlane event: the parameters as a JSON object, POSTed on a background thread.
 */
class RequestHelper {

    interface Callback {
        void onSuccess(String str);

        void onFailure(String errorMessage);
    }

    private static final RequestHelper instance = new RequestHelper();

    static RequestHelper getInstance() {
        return instance;
    }

    void sendRequest(final String url, final Map<String, Object> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    String text = body.toString("UTF-8");
                    if (code < 400) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(code + " " + text);
                    }
                } catch (IOException e) {
                    callback.onFailure(String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "hyperlane-request").start();
    }
}
