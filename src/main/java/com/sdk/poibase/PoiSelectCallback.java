package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.tabhandle.TabHandleParam;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;

/**
 * 地点服务：上报选中的地点、取地点详情、上车点推荐和停车区。callback 可为 null。
 */
public interface PoiSelectCallback {

    /**
     * 上报用户在选点页选中的地点，服务端记入搜索记录
     */
    void onPoiSelected(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback);

    void onPoiChosen(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback);

    void reportPoiSelected(PoiSelectParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback);

    /**
     * 地点的详情与其附近推荐的上下车点
     */
    void fetchPoiInfo(PoiSelectParam param, RpcPoi poi, ModelCallback<ReverseStationsInfo> callback);

    void requestStartInfo(StartInfoParam param, ModelCallback<ReverseStationsInfo> callback);

    void getStartInfo(StartInfoParam param, ModelCallback<ReverseStationsInfo> callback);

    void fetchParkLineInfo(ParkLineParam param, ModelCallback<ParkLineInfo> callback);

    /** The scene of an order's end (such as its drop-off area's fence). */
    void getSceneInfo(SceneInfoParam param, ModelCallback<SceneDataInfo> callback);

    /** A tab switch: the places that the new tab shows for the points it can't reuse. */
    void requestTabHandle(TabHandleParam param, ModelCallback<TabHandleResponse> callback);

    /** A place picked on an address page opened with an AddressParam, reported as a pick. */
    void queryAddress(AddressParam param, RpcPoi poi, ModelCallback<HttpResultBase> callback);
}
