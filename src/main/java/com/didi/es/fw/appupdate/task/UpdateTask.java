/*
 * Runs a version check in three steps: validateFiles and computeMd5 run in a task given to
 * ThreadUtil2.execute, then send is posted with ThreadUtil2.runOnUiThread. send builds the request
 * from request() and sends it through an RPC service. A successful result goes to onChecked, and
 * failures reach no subclass method. cancel only sets a flag, which is checked before the request
 * is built and again when the result arrives, so work already running still finishes.
 */
package com.didi.es.fw.appupdate.task;

import android.content.Context;

import com.didi.es.fw.appupdate.EAppUpdateModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.IOException;
import java.util.Map;

/**
 * 一次升级检查: 先在后台校验本机安装包, 再把 request() 给出的请求发给服务端, 结果在主线程交给
 * onChecked; 取消后不再回调
 */
public abstract class UpdateTask {

    /**
     * The map is sent as the query of a GET, and TargetThread asks for the callback on the main
     * thread.
     */
    interface UpdateApi extends RpcService2 {
        @Deserialization(ModelDeserializer.class)
        @Get
        void check(@QueryParameter("") Map<String, Object> params,
                   @TargetThread(ThreadType.MAIN) RpcService.Callback<EAppUpdateModel> callback);
    }

    /**
     * volatile because cancel and the background task, send and callback may run on different
     * threads.
     */
    private volatile boolean cancelled;

    protected abstract void validateFiles();

    public abstract void computeMd5();

    /** 升级检查请求; 为 null 时不发请求 */
    protected RequestParams request() {
        return null;
    }

    /** 服务端的检查结果, 在主线程 */
    protected void onChecked(EAppUpdateModel model) {
    }

    public UpdateTask launch() {
        // Relaunching clears an earlier cancel.
        cancelled = false;
        ThreadUtil2.execute(new Runnable() {
            @Override
            public void run() {
                validateFiles();
                computeMd5();
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send();
                    }
                });
            }
        });
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void send() {
        // A cancelled task never calls request(), and a null request or a missing application ends
        // the check with no call.
        RequestParams params = cancelled ? null : request();
        Context context = ActivityTracker.getInstance().getApplication();
        if (params == null || context == null) {
            return;
        }
        // prepare runs before getUrl and getParams are read.
        params.prepare();
        UpdateApi api = new RpcServiceFactory(context).newRpcService(UpdateApi.class, params.getUrl());
        api.check(params.getParams(), new RpcService.Callback<EAppUpdateModel>() {
            @Override
            public void onSuccess(EAppUpdateModel result) {
                // A cancel after sending suppresses onChecked, but the network call itself still
                // completes.
                if (!cancelled) {
                    onChecked(result);
                }
            }

            @Override
            public void onFailure(IOException exception) {
            }
        });
    }
}
