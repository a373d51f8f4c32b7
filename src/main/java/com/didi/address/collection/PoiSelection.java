/*
 * Keeps an ordered, duplicate-free list of selected POIs, matched by equals.
 */
package com.didi.address.collection;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * POI选择集合
 * 用于跟踪已选中的POI列表
 */
public class PoiSelection {

    private List<RpcPoi> pois = new ArrayList<>();

    public List<RpcPoi> getPois() {
        // Returns a copy, so changing the result does not change the selection.
        return new ArrayList<>(pois);
    }

    public boolean containsPoi(RpcPoi poi) {
        return pois.contains(poi);
    }

    public void addPoi(RpcPoi poi) {
        // Null is ignored, and an already present POI is not added twice.
        if (poi == null) {
            return;
        }
        if (!pois.contains(poi)) {
            pois.add(poi);
        }
    }

    public void removePoi(RpcPoi poi) {
        pois.remove(poi);
    }

    public int size() {
        return pois.size();
    }

    public void clearPois() {
        pois.clear();
    }
}
