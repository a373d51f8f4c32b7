package com.didi.biz.web.widget;

import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.biz.web.models.WebViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The company-car pages' bridge between the page's JavaScript and the app. The page calls
 * DidiJSBridge.callHandler(name, params) (the page's activity hands the call to
 * {@link #dispatch}), which runs the handler registered under the name with the params as JSON
 * and gives the page the handler's answer. The app answers later with {@link #callJs}, which
 * calls the page's function of that name with the data. A page whose sign-in lapsed calls
 * "loginFailed", which tells the login state listener.
 */
public class JavascriptBridge {

    public interface JsHandler {
        String handle(JSONObject params);
    }

    /** A handler under the name some pages use. */
    public abstract static class Callback implements JsHandler {
        @Override
        public String handle(JSONObject params) {
            return onCallback(params);
        }

        public abstract String onCallback(JSONObject params);
    }

    public static final String LOGIN_FAILED = "loginFailed";

    private final WebView webView;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private LoginStateListener loginStateListener;
    private ModelListener modelListener;
    private WebViewModel model;

    protected JavascriptBridge(WebView webView) {
        this.webView = webView;
    }

    public static JavascriptBridge newInstance(WebView webView) {
        return new JavascriptBridge(webView);
    }

    /** Registers the built-in handlers. */
    public void init() {
        registerHandler(LOGIN_FAILED, new JsHandler() {
            @Override
            public String handle(JSONObject params) {
                if (loginStateListener != null) {
                    loginStateListener.onLoginFailed(model);
                }
                if (modelListener != null) {
                    modelListener.onModelChanged(model);
                }
                return null;
            }
        });
    }

    public void setModel(WebViewModel model) {
        this.model = model;
    }

    public void setLoginStateListener(LoginStateListener listener) {
        loginStateListener = listener;
    }

    public void setModelListener(ModelListener listener) {
        modelListener = listener;
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public void addHandler(String name, JsHandler handler) {
        registerHandler(name, handler);
    }

    public void register(String name, JsHandler handler) {
        registerHandler(name, handler);
    }

    public boolean hasHandler(String name) {
        return handlers.containsKey(name);
    }

    /** Runs the handler of the page's call; the params are JSON text (or none). */
    public String dispatch(String name, String params, Object extra) {
        JsHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) {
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

    /** Calls the page's function of that name with the data (JSON text, or a plain string). */
    public void callJs(String name, String data) {
        final String script;
        if (data == null) {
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

    public void callHandler(String name, String data) {
        callJs(name, data);
    }

    public void sendToJs(String name, String data) {
        callJs(name, data);
    }
}
