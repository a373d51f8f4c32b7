/*
 * Mutable holder whose public fields callers set directly. The listener goes through a getter and
 * setter and is null until setSyncMarkerListener is called, so code that notifies it must check
 * for null first.
 */
package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

/**
 * 同图上的拼车点 marker：位置、图标，它的气泡宽高（用来避让其他 marker），以及气泡摆放方位变化的回调。
 */
public class SyncMarkerDataModel {

    public LatLng syncMarkerLatLng;
    public int carPoolMarkerResId;
    public int targetInfoWindowWidth;
    public int targetInfoWindowHeight;

    private SyncMarkerListener syncMarkerListener;

    public interface SyncMarkerListener {
        /**
         * Receives the placement the bubble moved to.
         */
        void onPositionChanged(Map.InfoWindowAdapter.Position position);
    }

    public SyncMarkerListener getSyncMarkerListener() {
        return syncMarkerListener;
    }

    public void setSyncMarkerListener(SyncMarkerListener syncMarkerListener) {
        this.syncMarkerListener = syncMarkerListener;
    }
}
