package com.didi.es.psngr.esbase.http.biz.rpchttp.callback;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Takes an RPC call's outcome from the RPC library and tells the page's HttpCallback: onStart when
 * the request starts (startRequest), then onSuccess for a reply that reports success, onError for
 * a reply with another errcode (one that refuses the token first tells the app's error handler
 * that the login expired), onFailure when there is no usable reply, and last onFinish. An
 * optional loading dialog shows from the start to the finish.
 * <p>
 * The request services override the step they need and call the base step of the same name to go
 * on. A reply passes these steps in turn: onSuccess, handleResult, deliverResult, onResult, then
 * onResponse and onResultSuccess (a refused reply skips those two); then a refused reply
 * onResultFailure, onBizError, onRpcError and onError; then onFinish. A failure passes onNetError
 * (or, for a reply without content, onRpcFail) and onFailure, then onFinish.
 */
public class RpcCallbackAdapter<T> implements RpcService.Callback<T> {
    /** errcode of the result a failure hands on, when the model type is known. */
    public static final int FAILURE_ERRCODE = -200;
    /** errcode of a reply that refuses the request's token: the login has expired. */
    public static final int LOGIN_EXPIRED_ERRCODE = 101;

    private final HttpCallback<T> callback;
    private boolean showLoading;
    private String loadingMessage;
    private boolean started;
    private boolean loadingShown;

    public RpcCallbackAdapter() {
        this(null);
    }

    public RpcCallbackAdapter(HttpCallback<T> callback) {
        this.callback = callback;
    }

    /** Shows a loading dialog with the message while the request runs. */
    public void showLoading(String message, boolean cancelable) {
        showLoading = true;
        loadingMessage = message;
    }

    public void setLoadingConfig(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void enableLoading() {
        showLoading = true;
    }

    /** Replies are not cached, so there is nothing to turn off. */
    public void disableCache() {
    }

    /** Starts the request's lifecycle once: the loading dialog, then the page's onStart. */
    public void startRequest() {
        if (started) {
            return;
        }
        started = true;
        HttpConfig.ErrorHandler handler = HttpConfig.getErrorHandler();
        if (showLoading && handler != null) {
            handler.showDialog(loadingMessage, false);
            loadingShown = true;
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    // The reply.

    @Override
    public void onSuccess(T result) {
        handleResult(result);
    }

    public void handleResult(T result) {
        if (result == null || result instanceof RpcBaseResult) {
            deliverResult((RpcBaseResult) result);
        } else {
            deliver(result);
        }
    }

    public void handleResult(RpcBaseResult result) {
        deliverResult(result);
    }

    public void deliverResult(RpcBaseResult result) {
        onResult(result);
    }

    public void onResult(RpcBaseResult result) {
        if (result != null && !result.isSuccess()) {
            deliver(result);
            return;
        }
        onResponse(result);
    }

    public void onResponse(RpcBaseResult result) {
        onResultSuccess(result);
    }

    public void onResultSuccess(RpcBaseResult result) {
        deliver(result);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object result) {
        if (result == null) {
            onRpcFail(newFailureResult("empty reply"));
            return;
        }
        if (result instanceof RpcBaseResult) {
            RpcBaseResult model = (RpcBaseResult) result;
            if (model.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess((T) result);
                }
            } else {
                HttpConfig.ErrorHandler handler = HttpConfig.getErrorHandler();
                if (model.getErrcode() == LOGIN_EXPIRED_ERRCODE && handler != null) {
                    handler.onLoginExpired(true, model.getErrmsg());
                }
                onResultFailure(model);
            }
            onFinish(model);
        } else {
            if (callback != null) {
                callback.onSuccess((T) result);
            }
            finish((T) result);
        }
    }

    // A refused reply.

    @SuppressWarnings("unchecked")
    public void onResultFailure(RpcBaseResult result) {
        onBizError((T) result);
    }

    public void onBizError(T result) {
        onRpcError(result);
    }

    public void onRpcError(T result) {
        onError(result);
    }

    public void onError(T result) {
        if (callback != null) {
            callback.onError(result);
        }
    }

    // No usable reply.

    @Override
    public void onFailure(IOException e) {
        onNetError(newFailureResult(e == null ? null : e.getMessage()));
    }

    public void onNetError(T result) {
        onFailure(result);
    }

    public void onRpcFail(T result) {
        onFailure(result);
    }

    public void onFailure(T result) {
        if (callback != null) {
            callback.onFailure(result);
        }
        if (result == null || result instanceof RpcBaseResult) {
            onFinish((RpcBaseResult) result);
        } else {
            finish(result);
        }
    }

    // The end.

    @SuppressWarnings("unchecked")
    public void onFinish(RpcBaseResult result) {
        finish((T) result);
    }

    private void finish(T result) {
        if (loadingShown) {
            loadingShown = false;
            HttpConfig.ErrorHandler handler = HttpConfig.getErrorHandler();
            if (handler != null) {
                handler.dismissDialog();
            }
        }
        if (callback != null) {
            callback.onFinish(result);
        }
    }

    /**
     * A result of the model type carrying the failure (errcode FAILURE_ERRCODE, the message as
     * errmsg), when the type is known from this adapter's or the callback's type argument and can
     * be made; else null.
     */
    @SuppressWarnings("unchecked")
    private T newFailureResult(String message) {
        Class<?> type = modelClass(getClass());
        if (type == null && callback != null) {
            type = modelClass(callback.getClass());
        }
        if (type == null || !RpcBaseResult.class.isAssignableFrom(type)) {
            return null;
        }
        try {
            RpcBaseResult result = (RpcBaseResult) type.getDeclaredConstructor().newInstance();
            result.setErrcode(FAILURE_ERRCODE);
            result.setErrmsg(message);
            return (T) result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static Class<?> modelClass(Class<?> from) {
        for (Class<?> c = from; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
                return null;
            }
        }
        return null;
    }
}
