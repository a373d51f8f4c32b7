package com.didi.es.base.web;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.biz.web.models.WebViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Bridge between the page's JavaScript and the web container. The page calls
 * DidiJSBridge.callHandler(name, params) and the container hands the call to {@link #dispatch},
 * which runs the handler registered under that name on the main thread with the params as JSON and
 * returns its answer. {@link #callJs} calls the page's function of that name. Calls are taken only
 * from pages whose host is on the white list (when there is one), and each call first goes to the
 * intercept listener, which may stop it. A page whose sign-in lapsed calls "loginFailed".
 */
public class JavascriptBridge {

    public interface HandlerCallback {
        String handle(JSONObject args);
    }

    /** Sees each call first: the page's url, the handler name and the params; false stops the call. */
    public interface InterceptListener {
        boolean intercept(String url, String method, String jsonParams);
    }

    public static final String LOGIN_FAILED = "loginFailed";

    private final WebView webView;
    private final Map<String, HandlerCallback> handlers = new HashMap<>();
    private final List<String> whiteHosts = new ArrayList<>();
    private LoginCallback loginCallback;
    private InterceptListener interceptListener;

    public JavascriptBridge(WebView webView) {
        this.webView = webView;
        registerHandler(LOGIN_FAILED, new HandlerCallback() {
            @Override
            public String handle(JSONObject args) {
                if (loginCallback != null) {
                    WebViewModel model = new WebViewModel();
                    model.url = JavascriptBridge.this.webView.getUrl();
                    model.isPostBaseParams = false;
                    loginCallback.onLoginRequired(model);
                }
                return null;
            }
        });
    }

    /** The white list as the config stores it: a JSON array of urls or hosts. */
    public void setWhiteList(String whiteListJson) {
        whiteHosts.clear();
        if (TextUtils.isEmpty(whiteListJson)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(whiteListJson);
            for (int i = 0; i < array.length(); i++) {
                String entry = array.optString(i);
                String host = entry.contains("://") ? Uri.parse(entry).getHost() : entry;
                if (!TextUtils.isEmpty(host)) {
                    whiteHosts.add(host.toLowerCase());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    public void registerHandler(String name, HandlerCallback handler) {
        handlers.put(name, handler);
    }

    /** Runs the handler of the page's call on the main thread; the params are JSON text (or none). */
    public String dispatch(final String name, final String params, Object jsCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return run(name, params);
        }
        FutureTask<String> task = new FutureTask<>(() -> run(name, params));
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private String run(String name, String params) {
        HandlerCallback handler = name == null ? null : handlers.get(name);
        String url = webView.getUrl();
        if (handler == null || !isAllowed(url)) {
            return null;
        }
        if (interceptListener != null && !interceptListener.intercept(url, name, params)) {
            return null;
        }
        JSONObject json = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                json = new JSONObject();
            }
        }
        return handler.handle(json);
    }

    private boolean isAllowed(String url) {
        if (whiteHosts.isEmpty()) {
            return true;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String white : whiteHosts) {
            if (host.equals(white) || host.endsWith("." + white)) {
                return true;
            }
        }
        return false;
    }

    /** Calls the page's function of that name with the data (JSON text, or a plain string). */
    public void callJs(String name, String data) {
        final String script;
        if (TextUtils.isEmpty(data)) {
            script = "javascript:" + name + "()";
        } else if (data.startsWith("{") || data.startsWith("[")) {
            script = "javascript:" + name + "(" + data + ")";
        } else {
            script = "javascript:" + name + "(" + JSONObject.quote(data) + ")";
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
