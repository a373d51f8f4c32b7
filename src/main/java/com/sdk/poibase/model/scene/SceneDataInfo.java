/*
 * Scene response whose two fields Gson fills from the search_id and aoi keys, the aoi being a
 * FenceInfo.
 */
package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 场景信息应答：本次查询的 id 与终点所在区域的围栏（aoi）。
 */
public class SceneDataInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;

    @SerializedName("aoi")
    public FenceInfo aoi;
}
