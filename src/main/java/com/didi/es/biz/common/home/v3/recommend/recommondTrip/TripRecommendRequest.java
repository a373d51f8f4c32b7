/*
 * Sends one GET to the trip institution path with the recommendation's ctx_key, scene id and trip
 * id plus the common parameters, and receives the TripInstitutionModel on the main thread. On
 * success it copies ctxKey and recommendSceneId onto the model and passes it to
 * TravelEntranceLauncher as a RecommendView entrance. The scene and trip ids are fixed at
 * construction, while the ctxKey is the one passed to send.
 */
package com.didi.es.biz.common.home.v3.recommend.recommondTrip;

import android.content.Context;

import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.didi.es.biz.travel.TravelEntranceLauncher;
import com.didi.es.biz.travel.TravelEntranceType;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * A recommended car of a trip (ERecommendTripInfoModel.OrderRecommend), clicked: asks the server
 * for the trip's institution under the recommendation's ctxKey and opens the order flow with it
 * (TravelEntranceLauncher, RecommendView).
 */
public class TripRecommendRequest extends RpcServiceBase {

    /** The trip's institution for a recommended car: TripInstitutionModel. */
    public static final String tripInstitutionKey = "category/recommend/tripInstitution";

    private final String recommendSceneId;

    private final String orderId;

    /**
     * Declares the call for createService: a GET whose map is sent as query parameters, with the
     * answer read by ModelDeserializer and delivered to the callback on the main thread.
     */
    private interface TripRecommendRpc extends RpcService2 {
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object tripInstitution(@QueryParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<TripInstitutionModel> callback);
    }

    public TripRecommendRequest(Context context, String ctxKey, String recommendSceneId, String orderId) {
        super(context);
        this.recommendSceneId = recommendSceneId;
        this.orderId = orderId;
    }

    public void send(final String ctxKey) {
        RequestParams params = new RequestParams();
        params.setPath(tripInstitutionKey);
        params.setMethod(RequestParams.METHOD_GET);
        params.addParam("ctx_key", ctxKey);
        params.addParam("recommend_scene_id", recommendSceneId);
        params.addParam("travel_id", orderId);
        params.addCommonParams();
        RpcCallbackAdapter<TripInstitutionModel> adapter = new RpcCallbackAdapter<TripInstitutionModel>(new HttpCallback2<TripInstitutionModel>() {
            @Override
            public void onSuccess(TripInstitutionModel model) {
                // A null answer is dropped, so nothing opens.
                if (model == null) {
                    return;
                }
                // The request's ctxKey and scene id are written onto the model, so the launched
                // order flow receives them together with the institution.
                model.ctxKey = ctxKey;
                model.recommendSceneId = recommendSceneId;
                TravelEntranceLauncher.launch(model, TravelEntranceType.RecommendView);
            }
        }) {
        };
        adapter.enableLoading();
        // params supplies both the service setup and the query map, and the same adapter is given
        // to both createService and the call.
        createService(TripRecommendRpc.class, params.getServiceParams(), adapter).tripInstitution(params.getParams(), adapter);
    }
}
