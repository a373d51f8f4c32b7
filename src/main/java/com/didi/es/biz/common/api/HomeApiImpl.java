/*
 * Fetches two kinds of home-screen data through the RPC layer: the entrance model and a promotion
 * list. Each public method fills a RequestParams with its own values and then the common
 * parameters, and wraps the caller's HttpCallback2 in an RpcCallbackAdapter. It then builds a
 * HomeRpc proxy with createService and calls the matching method, passing the same adapter. Inside
 * each adapter, raw results and typed successes both go through one helper that calls the base
 * onResult, so the two delivery paths end in the same place.
 */
package com.didi.es.biz.common.api;

import android.content.Context;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.homefragment.model.EHomeEntranceModel;
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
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
 * 首页模块
 */
public class HomeApiImpl extends RpcServiceBase implements HomeApi {

    /**
     * The Retry(3) and 30000 ms connect, read and write timeouts are declared on the interface, so
     * they cover both methods in it.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    private interface HomeRpc extends RpcService2 {
        /**
         * GET request whose whole params map is bound through a QueryParameter with an empty name.
         * ModelDeserializer parses the response, and the adapter runs on the main thread as
         * TargetThread(MAIN) asks.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object homeEntrance(@QueryParameter("")
                                    Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EHomeEntranceModel> rpcCallback);

        /**
         * Same annotations as homeEntrance, but the adapter is typed to EPromotionListModel.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object promotionList(@QueryParameter("")
                                     Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EPromotionListModel> rpcCallback);
    }

    public HomeApiImpl(Context context) {
        super(context);
    }

    /**
     * The md5 comes from the HomeCardManager singleton and city_id from LocationHelper. Both are
     * read at call time, so they reflect state at the moment of the request.
     */
    @Override
    public void getHomeEntrance(HttpCallback2<EHomeEntranceModel> callback) {

        RequestParams requestParams = new RequestParams();
        // Sets a full URL, built by appending the endpoint to RecommendViewFactory.getMockUrl().
        // getPromotionList sets a path instead.
        requestParams.setUrl(RecommendViewFactory.getMockUrl() + "category/home/getEntrance");
        requestParams.setRequestType(1);
        requestParams.addParam("md5", (Object) HomeCardManager.getInstance().md5);
        //获取城市id
        requestParams.addParam("city_id", (Object) LocationHelper.getCityId());
        // Common parameters are added last, after the endpoint-specific values.
        requestParams.addCommonParams();

        RpcCallbackAdapter<EHomeEntranceModel> rpcCallback = new RpcCallbackAdapter<EHomeEntranceModel>(callback) {

            // A raw result is cast to EHomeEntranceModel, so a result of any other type throws
            // ClassCastException here. A null result passes the cast.
            @Override
            public void onResult(RpcBaseResult result) {
                handleEntrance((EHomeEntranceModel) result);
            }

            // The completion result is cast the same way and handed to the base onFinish.
            @Override
            public void onFinish(RpcBaseResult result) {
                handleEntranceComplete((EHomeEntranceModel) result);
            }

            // The base adapter handles the failure first, and only then is the stack trace
            // printed.
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                e.printStackTrace();
            }

            // Shared by onResult and onSuccess, so both paths end in the base onResult.
            public void handleEntrance(EHomeEntranceModel response) {
                super.onResult(response);
            }

            public void handleEntranceComplete(EHomeEntranceModel response) {
                super.onFinish(response);
            }

            // A typed success is routed to the base onResult, not to the base onSuccess.
            @Override
            public void onSuccess(EHomeEntranceModel data) {
                handleEntrance(data);
            }
        };

        // createService gets the service params together with the adapter. The query map goes
        // separately to the proxy call below.
        HomeRpc homeRpc = createService(HomeRpc.class, requestParams.getServiceParams(), rpcCallback);

        // The Object returned by the proxy call is not kept.
        homeRpc.homeEntrance(requestParams.getParams(), rpcCallback);
    }

    /**
     * The url argument is sent as the "mark" query value and is not used as the request address.
     * The endpoint comes from WebUrls.promotionBatchListUrl.
     */
    @Override
    public void getPromotionList(String url, HttpCallback2<EPromotionListModel> callback) {

        RequestParams requestParams = new RequestParams();

        requestParams.addParam("mark", (Object) url);
        // systemType is always 1 and limit is always 6, whatever the caller passes.
        requestParams.addParam("systemType", Integer.valueOf(1));
        requestParams.addParam("limit", Integer.valueOf(6));
        // Sets a path rather than a full URL, unlike getHomeEntrance.
        requestParams.setPath(WebUrls.promotionBatchListUrl);
        requestParams.setRequestType(1);
        requestParams.addCommonParams();

        RpcCallbackAdapter<EPromotionListModel> rpcCallback = new RpcCallbackAdapter<EPromotionListModel>(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                // The cast to EPromotionListModel throws ClassCastException for any other result
                // type.
                handlePromotion((EPromotionListModel) result);
            }

            @Override
            public void onFinish(RpcBaseResult result) {
                handlePromotionComplete((EPromotionListModel) result);
            }

            @Override
            public void onFailure(IOException e) {
                // Runs the base failure handling before printing the stack trace.
                super.onFailure(e);
                e.printStackTrace();
            }

            public void handlePromotion(EPromotionListModel response) {
                super.onResult(response);
            }

            public void handlePromotionComplete(EPromotionListModel response) {
                super.onFinish(response);
            }

            @Override
            public void onSuccess(EPromotionListModel data) {
                // As in getHomeEntrance, a typed success goes to the base onResult.
                handlePromotion(data);
            }
        };

        HomeRpc homeRpc = createService(HomeRpc.class, requestParams.getServiceParams(), rpcCallback);
        // Uses the same adapter instance that was passed to createService.
        homeRpc.promotionList(requestParams.getParams(), rpcCallback);
    }

}
