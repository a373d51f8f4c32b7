/*
 * Groups the listener and adapter interfaces for map markers; each one is generic over a DMarker
 * subtype, so an implementation receives its own marker type without casting.
 */
package com.didi.map.outer.map;

import android.view.View;

/**
 * DiMap 对外接口
 */
public class DiMapInterface {
    /**
     * 点击事件接口
     */
    public interface IOnMarkerClickListener<T extends DMarker> {
        boolean onMarkerClick(T marker);
    }

    public interface IOnInfoWindowClickListener<T extends DMarker> {
        /**
         * Receives the clicked window's bounds as x, y, width and height.
         */
        void onInfoWindowClickLocation(int x, int y, int width, int height);

        void onInfoWindowClick(T marker);
    }
    /**
     * 信息窗视图适配器
     */
    public interface IWindowAdapter<T extends DMarker> {
        int NORMAL = 0;
        int PRESS = 1;

        View getInfoContents(T marker);

        View[] getInfoWindow(T marker);

        View[] getOverturnInfoWindow(T marker);
    }
}
