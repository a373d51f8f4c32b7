/*
 * Moves the map camera and plays a pin jump animation. The animateCamera overloads share one
 * pattern: return on a null map or point, stop any running camera animation, then either jump at
 * once with moveCamera or animate over 100 ms. They differ only in how the zoom is chosen.
 * startAdsorbRecommendAnimation schedules the pin jump after a delay, and when the jump ends it
 * highlights the recommended marker only if the camera center still lies on it.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.PoiLog;

/**
 * 大头针点击动画
 */
public class PinActionUtil {

    private static final String TAG = PinActionUtil.class.getSimpleName();

    /**
     * 带动画移动地图中心点至latLng，不重置缩放级别
     *
     * @param map
     * @param latLng
     */
    public static void animateCamera(Map map, LatLng latLng) {
        // Animated, and the current zoom is kept.
        animateCamera(map, latLng, true, false);
    }

    /**
     *  延迟执行大头针跳动动画，结束后判断地图中心点是否为推荐点
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpCommonPoiMarker hpCommonPoiMarker, final CommonRecommendPoiMarker rdMarker, long delayDuration) {
        // Runs after delayDuration milliseconds, so the check below sees the camera as it is then,
        // not as it was at call time.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpCommonPoiMarker != null) {
                    hpCommonPoiMarker.startJumpAnimation(new CommonPoiSelectMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng recommenLatLng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng centerLatlng = map.getCameraPosition().target;
                            // The match uses isSameLatLng's 0.00001-degree tolerance, so a center
                            // that drifted slightly still counts as on the marker.
                            if (centerLatlng != null && LatLngUtil.isSameLatLng(recommenLatLng, centerLatlng)) {
                                // The circles appear only while the marker itself is shown.
                                if (rdMarker.isShowMarker()){
                                    rdMarker.showTransientCircles();
                                }
                            }
                        }
                    });
                }
            }
        }, delayDuration);
    }

    /**
     * 移动地图中心点，near为true时带动画，resetZoom为true时缩放到18级
     *
     * @param map
     * @param latLng
     * @param near
     */
    public static void animateCamera(Map map, LatLng latLng, boolean near, boolean resetZoom) {
        // near false jumps at once and near true animates over 100 ms. In both cases resetZoom
        // true sets zoom 18, and otherwise the zoom is kept.
        if (latLng != null && null != map) {
            // Stopping first keeps an animation that is still running from overriding the new
            // target.
            map.stopAnimation();
            if (!near)
            {
                if(resetZoom){
                    map.moveCamera(CameraUpdateFactory.newCenterZoom(latLng, 18));
                }else{
                    map.moveCamera(CameraUpdateFactory.newCenter(latLng));
                }
                return;
            }
            Logger.t(TAG).d("animateCamera " + latLng);
            // This only logs; the target read here does not affect the move.
            LatLng target = map.getCameraPosition().target;
            Logger.t(TAG).d("map center before moveCamera:" + target);
            if(resetZoom){
                map.animateCameraWithDuration(CameraUpdateFactory.newCenterZoom(latLng, 18), 100, null);
            }else{
                map.animateCameraWithDuration(CameraUpdateFactory.newCenter(latLng), 100, null);
            }
            target = map.getCameraPosition().target;
            Logger.t(TAG).d("map center after moveCamera:" + target);
        }
    }

    /**
     * A positive zoomLevel is used as given. Zero or less falls back to 18 when the move is
     * instant but to 15 when it is animated, so animate true with 0 ends at zoom 15. Every branch
     * sets a zoom, so the current one is never kept.
     */
    public static void animateCamera(Map mapView, LatLng latLng, boolean animate, float zoomLevel) {
        if (latLng == null || null == mapView) {
            return;
        }
        mapView.stopAnimation();
        if (!animate) {
            if (zoomLevel > 0) {
                mapView.moveCamera(CameraUpdateFactory.newCenterZoom(latLng, zoomLevel));
            } else {
                mapView.moveCamera(CameraUpdateFactory.newCenterZoom(latLng, 18));
            }
            return;
        }
        // Captured before the animation starts, only for the log line below.
        LatLng target = mapView.getCameraPosition().target;
        if (zoomLevel > 0) {
            mapView.animateCameraWithDuration(CameraUpdateFactory.newCenterZoom(latLng, zoomLevel), 100, null);
        } else {
            mapView.animateCameraWithDuration(CameraUpdateFactory.newCenterZoom(latLng, 15), 100, null);
        }
        PoiLog.log(TAG, "map center before moveCamera--target：" + target + "--- latLng：" + latLng);
    }

    /**
     * Centers on latLng and keeps the current zoom. It animates over 100 ms only when animate is
     * true.
     */
    public static void animateCamera(Map mapView, LatLng latLng, boolean animate) {
        if (latLng == null || null == mapView) {
            return;
        }
        mapView.stopAnimation();
        if (!animate) {
            mapView.moveCamera(CameraUpdateFactory.newCenter(latLng));
            return;
        }
        LatLng target = mapView.getCameraPosition().target;
        mapView.animateCameraWithDuration(CameraUpdateFactory.newCenter(latLng), 100, null);
        PoiLog.log(TAG, "map center before moveCamera--target：" + target + "--- latLng：" + latLng);

    }

}
