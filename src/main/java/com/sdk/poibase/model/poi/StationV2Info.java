/*
 * Serializable station-picker data with two helpers over stationList. Both skip null entries and
 * neither changes the list.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车站（航站楼）选择卡片的数据：各车站及其功能区。
 */
public class StationV2Info implements Serializable {

    private static final long serialVersionUID = 1L;

    public String station_trace_id;
    public ArrayList<StationV2FunctionAreaList> stationList;

    /**
     * 各车站的名称，顺序同 stationList
     */
    public List<String> getStationNameList() {
        List<String> names = new ArrayList<>();
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                // A null station adds "" so that indexes still line up with stationList.
                names.add(station == null ? "" : station.name);
            }
        }
        return names;
    }

    /**
     * 服务端标为默认选中的车站，没有时为 null
     */
    public StationV2FunctionAreaList getDefaultSelectedFunctionAreaList() {
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                // Only the value 1 counts, and the first such station wins.
                if (station != null && station.isSelected == 1) {
                    return station;
                }
            }
        }
        return null;
    }
}
