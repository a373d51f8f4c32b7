/*
 * Sends one request built from RequestParams and hands the reply to an HttpCallback as a model of
 * the type the callback's class declares. request wraps the callback in an RpcCallbackAdapter,
 * prepares the params and reports the start. A Transport proxy for the params' URL then sends them
 * as a GET query or a POST form. The string reply arrives on the main thread and is parsed into
 * that model, and a parse error reaches the callback as a failure.
 */
package com.didi.es.biz.rpchttp.service;

import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 发一个带公共参数的请求, 回复按回调声明的类型解析后交给回调 (开始, 成功或出错, 结束)
 */
public class RequestApi {

    /**
     * The map's entries become the query for GET or the form body for POST. Both replies are kept
     * as raw strings and parsed afterwards.
     */
    interface Transport extends RpcService2 {
        @Deserialization(StringDeserializer.class)
        @Get
        void get(@QueryParameter("") Map<String, Object> params,
                 @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);

        @Serialization(FormSerializer.class)
        @Deserialization(StringDeserializer.class)
        @Post
        void post(@BodyParameter("") Map<String, Object> params,
                  @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);
    }

    public <T> void request(RequestParams params, HttpCallback<T> callback) {
        // Same as the three-argument form, without the loading indicator.
        request(params, false, callback);
    }

    public <T> void request(RequestParams params, boolean loading, HttpCallback<T> callback) {
        final RpcCallbackAdapter<T> adapter = new RpcCallbackAdapter<>(callback);
        if (loading) {
            adapter.enableLoading();
        }
        final Type type = modelType(callback);
        Context context = ActivityTracker.getInstance().getApplication();
        // prepare() runs before getUrl() and getParams() are read below, so whatever it sets
        // reaches the request.
        params.prepare();
        adapter.startRequest();
        // A new factory and proxy are made for each request.
        Transport transport = new RpcServiceFactory(context).newRpcService(Transport.class, params.getUrl());
        RpcService.Callback<String> reply = new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String json) {
                T model;
                try {
                    // On a parse error the failure is reported and return skips onSuccess, so only
                    // one of the two is called.
                    model = ModelDeserializer.parse(json, type);
                } catch (IOException e) {
                    adapter.onFailure(e);
                    return;
                }
                adapter.onSuccess(model);
            }

            @Override
            public void onFailure(IOException exception) {
                adapter.onFailure(exception);
            }
        };
        // Only METHOD_POST posts; every other method value is sent as GET.
        if (params.getMethod() == RequestParams.METHOD_POST) {
            transport.post(params.getParams(), reply);
        } else {
            transport.get(params.getParams(), reply);
        }
    }

    /** 回调类声明的结果类型 */
    static Type modelType(Object callback) {
        // Walks from the callback's own class up its superclasses, stopping before Object; the
        // interfaces it implements are not read. The first parameterized superclass gives its
        // first type argument. For an anonymous subclass of a generic class declared as
        // Base<EConfigModel>, the result is EConfigModel. With no such superclass the result is
        // Object.class.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
