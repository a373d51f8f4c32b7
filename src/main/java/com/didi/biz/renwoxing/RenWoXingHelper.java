/*
 * Posts form requests to the shared-ride service with OkHttp, each carrying the user's token and
 * phone, and parses the JSON body with Gson into the requested type. The outcome goes to a
 * ResponseListener on the main thread. onFailure means no usable body (a network error or a reply
 * that could not be read or parsed), onError a parsed reply that is not a success, and onSuccess
 * the rest. loadUserInfo also keeps the profile until reset clears it.
 */
package com.didi.biz.renwoxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.WebPageLauncher;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.UploadLocationInfo;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.util.Logger;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared-ride ("任我行") service: its page, the passenger's profile there, the fellow
 * travellers of the ride, and the position reports of a ride under way.
 */
public class RenWoXingHelper {

    private static final RenWoXingHelper INSTANCE = new RenWoXingHelper();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * OkHttp calls back on its own worker threads; this handler moves every listener call onto the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The profile last loaded, until the next order form starts over. */
    private XUserInfo userInfo;

    public static RenWoXingHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the shared-ride page. */
    public static void open(Context context) {
        WebPageLauncher.open(context, context.getString(R.string.menu_b2b_shunfengche), ApiUrls.X_HOME_URL);
    }

    public void reset() {
        userInfo = null;
    }

    public void loadUserInfo(final ResponseListener<XUserInfo> listener) {
        post("userInfo", new FormBody.Builder(), XUserInfo.class, new ResponseListener<XUserInfo>() {
            @Override
            public void onSuccess(XUserInfo response) {
                // The profile is cached before the caller hears of it. The caller's listener is
                // called directly, so it must not be null.
                userInfo = response;
                listener.onSuccess(response);
            }

            @Override
            public void onError(XUserInfo response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(XUserInfo response) {
                listener.onFailure(response);
            }
        });
    }

    public void loadFellowTravelers(ResponseListener<FellowTravelerModel> listener) {
        post("fellowTravelers", new FormBody.Builder(), FellowTravelerModel.class, listener);
    }

    /** Reports the positions gathered since the last report (a JSON list). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void uploadGpsInfo(ResponseListener listener, String locations) {
        // A null list is sent as the empty JSON array "[]".
        post("uploadGps", new FormBody.Builder().add("data", locations == null ? "[]" : locations),
                UploadLocationInfo.class, listener);
    }

    private <T> void post(String path, FormBody.Builder form, final Class<T> type, final ResponseListener<T> listener) {
        ConfigManager config = ConfigManager.getInstance();
        // Added to every request's form, so callers pass only their own fields.
        form.add("token", String.valueOf(config.getToken())).add("phone", String.valueOf(config.getPhone()));
        Request request = new Request.Builder().url(HttpConfig.resolveUrl(ApiUrls.X_URL + path)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("renwoxing " + path + ": " + e);
                deliver(listener, null, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body, a read error or a body Gson cannot map leaves result null, which
                // deliver reports as onFailure. The response is closed in every case.
                T result = null;
                try {
                    String body = response.body() == null ? null : response.body().string();
                    result = body == null ? null : GSON.fromJson(body, type);
                } catch (RuntimeException | IOException e) {
                    Logger.error("renwoxing " + path + ": " + e);
                } finally {
                    response.close();
                }
                deliver(listener, result, result != null);
            }
        });
    }

    /**
     * A null listener means the outcome is simply dropped. Otherwise answered false leads to
     * onFailure with a null result.
     */
    private <T> void deliver(final ResponseListener<T> listener, final T result, final boolean answered) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!answered) {
                    listener.onFailure(result);
                } else if (isSuccess(result)) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(result);
                }
            }
        });
    }

    private static boolean isSuccess(Object result) {
        // Two XBaseResult types are accepted: the privatecar one and the one in this package. A
        // parsed reply of any other type goes to onError.
        if (result instanceof com.didi.es.biz.privatecar.XBaseResult) {
            return ((com.didi.es.biz.privatecar.XBaseResult) result).isSuccess();
        }
        return result instanceof XBaseResult && ((XBaseResult) result).isSuccess();
    }
}
