/*
 * Sends place requests as POSTs to one service, through two lazily built singletons for domestic
 * and roaming use. Each public call builds a parameter map, either from a param object's
 * getParamMap or field by field. withRoaming tags the map with is_roaming, and the call hands it
 * to the matching PoiHttpService method. adapt turns the RPC callback into the caller's
 * ModelCallback, and the reply is delivered on the main thread. Many public names are aliases that
 * delegate to one real method.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.poi.StartModifyParam;
import com.sdk.poibase.model.tabhandle.TabHandleParam;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 地点服务的客户端：境内与漫游（境外）各一个实例，漫游实例的请求带 is_roaming=1。
 */
public class PoiHttpClient implements PoiSelectCallback {

    private static final String BASE_URL = "https://poi-map.example";

    /**
     * Volatile, so the double-checked creation below publishes a fully built client to other
     * threads.
     */
    private static volatile PoiHttpClient domestic;
    private static volatile PoiHttpClient roaming;

    private final Context context;
    /**
     * Fixed at creation; it decides the is_roaming value of every request from this client.
     */
    private final boolean isRoaming;
    private final PoiHttpService service;

    private PoiHttpClient(Context context, boolean isRoaming) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to the page it was first created from.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.isRoaming = isRoaming;
        // The RPC service is built once per client and reused for every request.
        this.service = new RpcServiceFactory(this.context).newRpcService(PoiHttpService.class, BASE_URL);
    }

    /**
     * Shorthand for the domestic client.
     */
    public static PoiHttpClient getInstance(Context context) {
        return getInstance(context, false);
    }

    /**
     * Only the first call for each flavour creates the client; later calls ignore the context and
     * return the same instance.
     */
    public static PoiHttpClient getInstance(Context context, boolean isRoaming) {
        if (isRoaming) {
            // Checked again inside the lock, so two threads racing here still create just one
            // roaming client.
            if (roaming == null) {
                synchronized (PoiHttpClient.class) {
                    if (roaming == null) {
                        roaming = new PoiHttpClient(context, true);
                    }
                }
            }
            return roaming;
        }
        if (domestic == null) {
            synchronized (PoiHttpClient.class) {
                if (domestic == null) {
                    domestic = new PoiHttpClient(context, false);
                }
            }
        }
        return domestic;
    }

    /**
     * create and getPoiService are aliases of getInstance; only create with the flag set can
     * return the roaming client.
     */
    public static PoiSelectCallback create(Context context) {
        return getInstance(context, false);
    }

    public static PoiSelectCallback create(Context context, boolean isRoaming) {
        return getInstance(context, isRoaming);
    }

    public static PoiSelectCallback getPoiService(Context context) {
        return getInstance(context, false);
    }

    @Override
    public void onPoiSelected(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback) {
        // A missing param, place or base info returns at once without calling the callback, so a
        // caller waiting on it gets no answer.
        if (param == null || poi == null || poi.base_info == null) {
            return;
        }
        service.select(poiParams(param, poi), adapt(callback));
    }

    /**
     * A place picked from the suggestions of an address page opened with an AddressParam, reported
     * as a pick.
     */
    public void queryAddress(AddressParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback) {
        if (param == null || poi == null || poi.base_info == null) {
            return;
        }
        // Same endpoint as onPoiSelected, but built from the search param's shared map and sent
        // without address, city id or search id.
        Map<String, Object> params = withRoaming(AddressParam.getParamMap(context, param));
        params.put("address_type", param.addressType);
        params.put("user_id", param.getUid());
        params.put("poi_id", poi.base_info.poi_id);
        params.put("displayname", poi.base_info.displayname);
        params.put("lat", poi.base_info.lat);
        params.put("lng", poi.base_info.lng);
        service.select(params, adapt(callback));
    }

    @Override
    public void onPoiChosen(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback) {
        // onPoiChosen and reportPoiSelected both send the same request as onPoiSelected.
        onPoiSelected(param, poi, callback);
    }

    @Override
    public void reportPoiSelected(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback) {
        onPoiSelected(param, poi, callback);
    }

    @Override
    public void fetchPoiInfo(PoiSelectParam param, RpcPoi poi, ModelCallback<ReverseStationsInfo> callback) {
        // Same guard as onPoiSelected; the same poi fields go to the info endpoint instead.
        if (param == null || poi == null || poi.base_info == null) {
            return;
        }
        service.poiInfo(poiParams(param, poi), adapt(callback));
    }

    @Override
    public void requestStartInfo(StartInfoParam param, ModelCallback<ReverseStationsInfo> callback) {
        // param must not be null; its own getParamMap supplies the fields.
        service.startInfo(withRoaming(param.getParamMap(context)), adapt(callback));
    }

    @Override
    public void getStartInfo(StartInfoParam param, ModelCallback<ReverseStationsInfo> callback) {
        requestStartInfo(param, callback);
    }

    /**
     * Alias of requestStartInfo, like getStartInfo above.
     */
    public void fetchStartInfo(StartInfoParam param, ModelCallback<ReverseStationsInfo> callback) {
        requestStartInfo(param, callback);
    }

    /**
     * 上车点推荐，poiJson 为拖动前后的地点记录
     */
    public void requestPoiInfo(com.sdk.poibase.model.poi.PoiInfoParam param, String poiJson, ModelCallback<ReverseStationsInfo> callback) {
        // Uses the start info endpoint and adds the poi record after the roaming flag.
        Map<String, Object> params = withRoaming(param.getParamMap(context));
        params.put("poi_json", poiJson);
        service.startInfo(params, adapt(callback));
    }

    /**
     * 终点反查：拖图目标点处的下车点、推荐下车点、围栏和禁停区
     */
    public void requestDestinationPoint(DestinationPointParam param, ModelCallback<DestinationPointInfo> callback) {
        // Sends only the param's own map plus the roaming flag; no other fields are added.
        service.endInfo(withRoaming(param.getParamMap(context)), adapt(callback));
    }

    @Override
    public void fetchParkLineInfo(ParkLineParam param, ModelCallback<ParkLineInfo> callback) {
        // Built field by field rather than from a shared map. The place fields go in only when
        // address is set. Every other field is put with whatever value it holds, null included.
        Map<String, Object> params = new HashMap<>();
        params.put("productid", param.productid);
        params.put("acc_key", param.accKey);
        params.put("caller_id", param.callerId);
        params.put("phone", param.phoneNum);
        params.put("passenger_id", param.passengerId);
        params.put("user_id", param.userId);
        params.put("token", param.token);
        params.put("requester_type", param.requesterType);
        params.put("map_type", param.mapType);
        params.put("coordinate_type", param.coordinateType);
        params.put("order_id", param.orderId);
        if (param.address != null) {
            params.put("poi_id", param.address.poi_id);
            params.put("lat", param.address.lat);
            params.put("lng", param.address.lng);
        }
        service.parkLine(withRoaming(params), adapt(callback));
    }

    /**
     * 行程中修改上车点后通知地点服务
     */
    public void startModify(StartModifyParam param, ModelCallback<HttpResultBase> callback) {
        // Built field by field; no place fields are sent, only order, user and map settings.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", param.orderId);
        params.put("productid", param.productid);
        params.put("acc_key", param.accKey);
        params.put("coordinate_type", param.coordinateType);
        params.put("phone", param.phoneNum);
        params.put("user_id", param.userId);
        // Sent as 1 or 0, the same way as is_roaming.
        params.put("is_global_request", param.isGlobalRequest ? 1 : 0);
        params.put("requester_type", param.requesterType);
        params.put("token", param.token);
        params.put("map_type", param.mapType);
        service.startModify(withRoaming(params), adapt(callback));
    }

    @Override
    public void getSceneInfo(SceneInfoParam param, ModelCallback<SceneDataInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        // Built field by field like fetchParkLineInfo; lang here comes from the param, not from
        // the locale holder that AddressParam.getParamMap reads.
        params.put("productid", param.productid);
        params.put("caller_id", param.callerId);
        params.put("acc_key", param.accKey);
        params.put("phone", param.phoneNum);
        params.put("passenger_id", param.passengerId);
        params.put("token", param.token);
        params.put("requester_type", param.requesterType);
        params.put("request_scene", param.requestScene);
        params.put("map_type", param.mapType);
        params.put("coordinate_type", param.coordinateType);
        params.put("lang", param.lang);
        params.put("order_id", param.orderID);
        // The destination fields go in only when a destination is set.
        if (param.destPoi != null) {
            params.put("dest_poi_id", param.destPoi.poi_id);
            params.put("dest_lat", param.destPoi.lat);
            params.put("dest_lng", param.destPoi.lng);
        }
        service.sceneInfo(withRoaming(params), adapt(callback));
    }

    @Override
    public void requestTabHandle(TabHandleParam param, ModelCallback<TabHandleResponse> callback) {
        // Here getParamMap takes no context, unlike the other param types.
        service.tabHandle(withRoaming(param.getParamMap()), adapt(callback));
    }

    public void batchUpdate(BatchUpdateParam param, ModelCallback<HttpResultBase> callback) {
        // A null param returns without calling the callback.
        if (param == null) {
            return;
        }
        Map<String, Object> params = withRoaming(param.getParamMap(context));
        // Body entries go in last, so a key present in both maps takes the body's value.
        params.putAll(param.getBodyMap());
        service.batchUpdate(params, adapt(callback));
    }

    /**
     * Shared by the select and info calls; poi and its base info must be non-null, which both
     * callers check first.
     */
    private Map<String, Object> poiParams(PoiSelectParam param, RpcPoi poi) {
        Map<String, Object> params = withRoaming(param.getParamMap(context));
        params.put("address_type", param.addressType);
        // Read through the user-info callback, so it is null when that callback is unset.
        params.put("user_id", param.getUid());
        params.put("poi_id", poi.base_info.poi_id);
        params.put("displayname", poi.base_info.displayname);
        params.put("address", poi.base_info.address);
        params.put("lat", poi.base_info.lat);
        params.put("lng", poi.base_info.lng);
        params.put("city_id", poi.base_info.city_id);
        // The search id comes from the poi itself rather than from its base info.
        params.put("search_id", poi.searchId);
        return params;
    }

    /**
     * Changes the given map in place and returns it, so callers wrap their own map; e.g. the
     * roaming client puts 1 and the domestic client 0.
     */
    private Map<String, Object> withRoaming(Map<String, Object> params) {
        params.put("is_roaming", isRoaming ? 1 : 0);
        return params;
    }

    /**
     * A null callback is allowed, and results and failures are then dropped; otherwise a failure
     * reaches onFail with its IOException.
     */
    private static <T> RpcService.Callback<T> adapt(final ModelCallback<T> callback) {
        return new RpcService.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFail(exception);
                }
            }
        };
    }

    /**
     * Every call posts the map as its body, parses the reply with Gson into the callback's type
     * and delivers it on the main thread.
     */
    private interface PoiHttpService extends RpcService {

        @Post
        @Path("/poi/select")
        @Deserialization(GsonDeserializer.class)
        void select(@BodyParameter("") Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

        @Post
        @Path("/poi/info")
        @Deserialization(GsonDeserializer.class)
        void poiInfo(@BodyParameter("") Map<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

        @Post
        @Path("/poi/startinfo")
        @Deserialization(GsonDeserializer.class)
        void startInfo(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<ReverseStationsInfo> callback);

        @Post
        @Path("/poi/endinfo")
        @Deserialization(GsonDeserializer.class)
        void endInfo(@BodyParameter("") Map<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<DestinationPointInfo> callback);

        @Post
        @Path("/poi/sceneinfo")
        @Deserialization(GsonDeserializer.class)
        void sceneInfo(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<SceneDataInfo> callback);

        @Post
        @Path("/poi/parkline")
        @Deserialization(GsonDeserializer.class)
        void parkLine(@BodyParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) Callback<ParkLineInfo> callback);

        @Post
        @Path("/poi/startmodify")
        @Deserialization(GsonDeserializer.class)
        void startModify(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

        @Post
        @Path("/poi/tabhandle")
        @Deserialization(GsonDeserializer.class)
        void tabHandle(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<TabHandleResponse> callback);

        @Post
        @Path("/poi/batchupdate")
        @Deserialization(GsonDeserializer.class)
        void batchUpdate(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);
    }
}
