/*
 * One station in the newer station data, with helpers that read its area list. Each helper skips a
 * null list and null entries instead of failing. Each returns the first match in list order, or
 * null when nothing fits; the list helpers return an empty list instead. None of them changes the
 * data.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个车站（航站楼）：名称、围栏和它的功能区（出发层、到达层……）。
 */
public class StationV2FunctionAreaList implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * 1 表示默认选中
     */
    public int isSelected;
    public FenceInfo fenceInfo;
    public ArrayList<StationV2FunctionArea> areaFunctionList;

    public List<String> getFunctionAreaNameList() {
        List<String> names = new ArrayList<>();
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                // A null entry adds "" so that the names stay index-aligned with areaFunctionList.
                // For example, [Departures, null, Arrivals] gives [Departures, "", Arrivals].
                names.add(area == null ? "" : area.functionArea);
            }
        }
        return names;
    }

    public StationV2FunctionArea getDefaultSelectedFunctionArea() {
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                // Only the value 1 counts, and if several areas carry it, the first one in the
                // list wins.
                if (area != null && area.isSelected == 1) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * 名称为 name 的功能区，没有时为 null
     */
    public StationV2FunctionArea getFunctionArea(String name) {
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                // TextUtils.equals is null-safe, so a null name matches the first area whose
                // functionArea is null.
                if (area != null && TextUtils.equals(area.functionArea, name)) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * 推荐上车点里有 poi（按 poi_id）的功能区，没有时为 null
     */
    public StationV2FunctionArea getFunctionArea(RpcPoi poi) {
        // A poi without base_info has no id to compare, so the search is not started.
        if (areaFunctionList == null || poi == null || poi.base_info == null) {
            return null;
        }
        for (StationV2FunctionArea area : areaFunctionList) {
            if (area == null || area.areaRecPoi == null) {
                continue;
            }
            for (RpcPoi recPoi : area.areaRecPoi) {
                if (recPoi != null && recPoi.base_info != null
                        && TextUtils.equals(recPoi.base_info.poi_id, poi.base_info.poi_id)) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * 所有功能区的推荐上车点
     */
    public ArrayList<RpcPoi> getAllareaRecPois() {
        ArrayList<RpcPoi> pois = new ArrayList<>();
        if (areaFunctionList != null) {
            for (StationV2FunctionArea area : areaFunctionList) {
                if (area != null && area.areaRecPoi != null) {
                    // Points are appended in area order and duplicates across areas are kept. The
                    // result is a new list each call.
                    pois.addAll(area.areaRecPoi);
                }
            }
        }
        return pois;
    }
}
