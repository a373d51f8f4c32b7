// Part of the stand-in for the DiDi map SDK's renderer: a group is a set of marker ids.
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组 Marker（按 id），可整体显示、隐藏或设置可点击。
 */
public class MarkerGroup extends Overlay {

    private final Map<String, Boolean> members = new LinkedHashMap<>();
    private final Map<String, MarkerOptions> styles = new LinkedHashMap<>();

    public MarkerGroup() {
        super("group_");
    }

    public boolean addMarkerById(String id) {
        return addMarkerById(id, true);
    }

    /**
     * 加入一个 Marker；flag 为它在组内是否参与显示。已在组内时只更新 flag，返回 false。
     */
    public boolean addMarkerById(String id, boolean flag) {
        if (id == null) {
            return false;
        }
        boolean added = !members.containsKey(id);
        members.put(id, flag);
        return added;
    }

    public boolean addMarkerById(String id, MarkerOptions style) {
        boolean added = addMarkerById(id);
        if (id != null) {
            styles.put(id, style);
        }
        return added;
    }

    public boolean removeMarkerById(String id) {
        styles.remove(id);
        return members.remove(id) != null;
    }

    public boolean containsMarkerById(String id) {
        return members.containsKey(id);
    }

    public List<String> getMarkerIds() {
        return new ArrayList<>(members.keySet());
    }

    public void clear() {
        members.clear();
        styles.clear();
    }
}
