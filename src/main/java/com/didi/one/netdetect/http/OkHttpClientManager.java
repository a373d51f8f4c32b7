/*
 * Holds one lazily created manager whose single client field is shared by get and postJson. Each
 * builds an ag request from the URL through ag.a_2; postJson first wraps the JSON string with
 * JSON_MEDIA_TYPE via ah.create. The request is handed to the client with the callback only when
 * the callback is non-null.
 */
package com.didi.one.netdetect.http;

import didihttp.ad;
import didihttp.ag;
import didihttp.ah;
import didihttp.g;
import didihttp.r;

public class OkHttpClientManager {

    public static final ad JSON_MEDIA_TYPE = ad.a("application/json; charset=utf-8");

    private static final String TAG = "OND_OkHttpClientManager";

    private static OkHttpClientManager instance = null;
    private r client;
    private OkHttpClientManager() {
        client = new r();
    }

    public static OkHttpClientManager getInstance() {
        // The second null check inside the lock stops a thread that waited for the lock from
        // creating another instance.
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public void get(String url, g callback) {
        ag request = new ag.a_2().a(url).d();
        if (callback != null) {
            client.a(request).a(callback);
        }
    }

    public void postJson(String url, String json, g callback) {
        ah body = ah.create(JSON_MEDIA_TYPE, json);

        ag request = new ag.a_2()
                .a(url)
                .a(body)
                .d();
        if (callback != null) {
            client.a(request).a(callback);
        }
    }

}
