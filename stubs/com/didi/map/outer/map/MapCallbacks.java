// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

/**
 * 地图的回调类型：点击、长按、加载完成、相机变化、动画结束、绘制表面变化。
 */
public interface MapCallbacks {

    interface MapClickListener {
        void onMapClick(LatLng latLng);
    }

    interface MapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    interface MapLoadedCallback {
        void onMapLoaded();
    }

    interface CameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    interface SurfaceChangeListener {
        void onSurfaceChanged();
    }
}
