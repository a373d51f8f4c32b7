/*
 * Implements RoadMonitorApi by turning each call into a request on a private annotated RpcService
 * proxy obtained from RpcServiceBase.createService. Each method prepares RequestParams with the
 * common parameters and wraps the caller's HttpCallback in an RpcResultAdapter. It then binds a
 * new proxy to the target URL and that adapter, and calls the proxy with the parameter map. The
 * proxy interface is annotated with Retry(3) and a 30000 connect, read and write timeout, and its
 * result parameters target the main thread.
 */
package com.didi.es.psngr.esbase.roadMonitor.rpc;

import android.content.Context;

import com.didi.es.psngr.esbase.http.biz.rpchttp.adapter.RpcResultAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitorDataBase.ResponseModel;
import com.didi.es.psngr.esbase.roadMonitor.model.ERoadMonitorModel;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.io.IOException;
import java.util.Map;

/**
 * @desc: 路面监控 RPC 接口。
 */
public class RoadMonitorRpc extends RpcServiceBase implements RoadMonitorApi{

    public RoadMonitorRpc(Context context) {
        super(context);
    }

    /**
     * 请求当前 App 的配置，结果经 result adapter 转给 callback。
     */
    @Override
    public void fetchAppConfig(HttpCallback<ERoadMonitorModel> callback) {
        // The URL is stored in the params and read back at the createService call, so the proxy is
        // bound to the address these params name.
        RequestParams reportData = new RequestParams();
        reportData.setUrl("https://perceive.example/api/client/getAppconfig");
        reportData.setRequestType(1);
        reportData.addParam("platform", (Object) "1");
        reportData.addCommonParams();
        // Each override delegates to RpcResultAdapter except onSuccess, which goes straight to
        // handleSuccess instead of super.onSuccess, and onFailure, which also prints the
        // IOException's stack trace after the base handling.
        RpcResultAdapter<ERoadMonitorModel> resultAdapter = new RpcResultAdapter<ERoadMonitorModel>(callback) {
            @Override
            public void handleSuccess(ERoadMonitorModel response) {
                super.handleSuccess(response);
            }

            @Override
            public void handleFailure(ERoadMonitorModel response) {
                super.handleFailure(response);
            }

            @Override
            public void onSuccess(ERoadMonitorModel data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                e.printStackTrace();
            }
        };
        // A new proxy is created on every call, and the adapter given here is the same instance
        // passed to queryAppConfig, so replies reach the caller's callback through it.
        RoadMonitorRpcService service = this.createService(RoadMonitorRpcService.class, reportData.getUrl(), resultAdapter);
        service.queryAppConfig(reportData.getParams(), resultAdapter);
    }

    /**
     * 上报路况数据，结果经 result adapter 转给 callback。
     */
    @Override
    public void reportRoad(RequestParams reportData, boolean shouldRetrySchedule, HttpCallback<ResponseModel> callback) {
        // addCommonParams changes the caller's RequestParams, so the object passed in still
        // carries the common parameters after this call returns.
        reportData.addCommonParams();
        // Failure, error, success, complete and finish all defer to RpcResultAdapter; only
        // onSuccess is rerouted, calling handleSuccess directly rather than super.onSuccess.
        RpcResultAdapter<ResponseModel> resultAdapter = new RpcResultAdapter<ResponseModel>(callback) {
            @Override
            public void handleFailure(ResponseModel response) {
                super.handleFailure(response);
            }

            @Override
            public void handleError(ResponseModel response) {
                super.handleError(response);
            }

            @Override
            public void handleSuccess(ResponseModel response) {
                super.handleSuccess(response);
            }

            @Override
            public void handleComplete(ResponseModel response) {
                super.handleComplete(response);
            }

            @Override
            public void onSuccess(ResponseModel data) {
                handleSuccess(data);
            }

            @Override
            public void handleFinish() {
                super.handleFinish();
            }
        };
        // Unlike fetchAppConfig, the URL here is fixed and not read from reportData, so a URL set
        // on the caller's params does not choose the endpoint.
        RoadMonitorRpcService service = this.createService(RoadMonitorRpcService.class, "https://perceive.example/api/client/reportRoad", resultAdapter);
        // The map is posted as a form body through FormSerializer, and the reply is read into a
        // ResponseModel by ModelDeserializer.
        service.postReport(reportData.getParams(), resultAdapter);
    }


    /**
     * 路面监控网络接口
     * 相当于抽象代理类！
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000L,
            readTimeout = 30000L,
            writeTimeout = 30000L
    )
    private interface RoadMonitorRpcService extends RpcService {
        /**
         * 获取当前App的策略配置
         */
        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        Object queryAppConfig(@QueryParameter("") Map<String, Object> queryParameter, @TargetThread(ThreadType.MAIN) RpcResultAdapter<ERoadMonitorModel> result);

        /**
         * 最上层调用，统计数据上报接口.
         */
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(ModelDeserializer.class)
        void postReport(@BodyParameter("") Map<String, Object> bodyParameter, @TargetThread(ThreadType.MAIN) RpcResultAdapter<ResponseModel> result);
    }
}
