package com.didi.es.service;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.location.LocationHelper;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.BaseHttpCallBack;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.model.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends the company-car screens' requests. An operation ("eLogin") goes as a form POST to
 * {@link ApiUrls#ESAPP_URL} followed by its name, a full URL as given, both through
 * {@link HttpConfig#resolveUrl}, which points every host at the test server when
 * es.server.override is set. The token, the phone, the user's location (once known) and the time
 * are added unless the request holds them. The reply is parsed into the model class and handed to the listener on the main
 * thread (see {@link BaseHttpCallBack}).
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    public static HttpClient getInstance() {
        return instance;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
    }

    public synchronized void removeInterceptor(Interceptor interceptor) {
        if (interceptors.remove(interceptor)) {
            client = null;
        }
    }

    /** The URL a request goes to. */
    public static String urlOf(RequestParams params) {
        String url = params.getUrl();
        if (url == null || !url.contains("://")) {
            url = ApiUrls.ESAPP_URL + (url == null ? "" : url);
        }
        return HttpConfig.resolveUrl(url);
    }

    /**
     * The class the listener was declared for (new ResponseListener&lt;EConfigModel&gt;() {...}),
     * else the given one.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> typeOf(ResponseListener<?> listener, Class<?> otherwise) {
        if (listener != null) {
            Type type = listener.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class && BaseResult.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<T>) argument;
                }
            }
        }
        return (Class<T>) otherwise;
    }

    /** Sends the request; the reply is parsed as type and told to the listener, which may be null. */
    public <T extends BaseResult> Call send(RequestParams params, Class<T> type, final ResponseListener<T> listener) {
        ConfigManager config = ConfigManager.getInstance();
        if (!params.containsKey("token")) {
            params.put("token", config.getToken());
        }
        if (!params.containsKey("phone")) {
            params.put("phone", config.getPhone());
        }
        LocationHelper location = LocationHelper.getInstance();
        if (!params.containsKey("lat") && location.getLatitude() != 0 && location.getLongitude() != 0) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }
        if (!params.containsKey("timestamp")) {
            params.put("timestamp", System.currentTimeMillis());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(urlOf(params)).post(form.build()).build();
        BaseHttpCallBack<T> callback = new BaseHttpCallBack<T>(false) {
            @Override
            public void onSuccess(T response) {
                super.onSuccess(response);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(T response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailed(T response) {
                super.onFailed(response);
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onFinish(T response) {
                super.onFinish(response);
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        };
        callback.setCurType(type);
        callback.setClient(this);
        Call call = client().newCall(request);
        callback.setCall(call);
        call.enqueue(callback);
        return call;
    }
}
