/*
 * Turns a requested navigation camera state (center, rotation angle and scale) into animations on
 * a MapController. executeAction compares the target with the live state read by getContextParam
 * and adds only the properties that differ, then runs them together as one composite animation.
 * The caller's listener is notified when the animation ends, or right away when nothing differs or
 * input is missing. checkParam fills a zero scale from the current map scale, and the optional
 * adapter can switch off rotation and scale animations.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.map.lib.MapController;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.internal.CompositeMapAnimation;
import com.tencent.tencentmap.mapsdk.maps.internal.GeoPointConverter;
import com.tencent.tencentmap.mapsdk.maps.internal.MapAnimation;
import com.tencent.tencentmap.mapsdk.maps.internal.MapAnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

import java.util.ArrayList;

public final class NavAutoMapActionExecutor implements NavAutoActionExecutor {

    private MapController mapController;
    // when null, rotate and scale animations stay enabled
    private NavAutoActionAdapter actionAdapter;

    public NavAutoMapActionExecutor(MapController mapController, NavAutoActionAdapter adapter) {
        this.mapController = mapController;
        this.actionAdapter = adapter;
    }

    @Override
    public void executeAction(final NavAutoAnimParam param, final AnimationListener listener) {
        // A null param, a null center or a missing controller still ends the listener immediately,
        // so a caller waiting for completion always gets the callback.
        if (param != null && param.center != null && this.mapController != null) {
            // Snapshot of the map's current rotation, center and scale, used to skip animations
            // that would change nothing.
            NavAutoAnimParam contextParam = this.getContextParam();
            boolean rotateEnabled = this.actionAdapter == null ? true : this.actionAdapter.isRotateAnimateEnable();
            boolean scaleEnabled = this.actionAdapter == null ? true : this.actionAdapter.isScaleAnimateEnable();
            ArrayList<MapAnimation> animations = new ArrayList<>();
            // The angles are compared with exact float equality, so any difference at all adds a
            // rotation animation.
            if (rotateEnabled && param.rotateAngle != contextParam.rotateAngle) {
                animations.add(new MapAnimation(109, new double[]{param.rotateAngle}));
            }

            // A scale of 0 or less is never animated; checkParam is the step that replaces a 0
            // with the current scale.
            if (scaleEnabled && param.scale != contextParam.scale && param.scale > 0.0F) {
                animations.add(new MapAnimation(108, new double[]{param.scale}));
            }

            // The center is converted to integer E6 coordinates before it goes into the animation;
            // for example, latitude 39.9 becomes 39900000.
            if (!param.center.equals(contextParam.center)) {
                GeoPoint point = GeoPointConverter.toGeoPoint(param.center);
                animations.add(new MapAnimation(4, new double[]{point.getLatitudeE6(), point.getLongitudeE6()}));
            }

            // With no differences the listener is called synchronously, on the caller's thread.
            if (animations.size() == 0) {
                listener.onAnimationEnd();
            } else {
                MapAnimationListener animationListener = new MapAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationCancel() {
                    }

                    // Only the end event is forwarded; start and cancel are not passed on to the
                    // caller's listener.
                    @Override
                    public void onAnimationEnd() {
                        listener.onAnimationEnd();
                    }
                };
                // All differing properties run together in a single composite animation.
                MapAnimation animation = new CompositeMapAnimation(animations);
                animation.setAnimationListener(animationListener);
                this.mapController.startAnimation(animation);
            }
        } else {
            listener.onAnimationEnd();
        }

    }

    @Override
    public NavAutoAnimParam getContextParam() {
        // Without a controller the returned param keeps its default field values and endTime is
        // not set.
        NavAutoAnimParam param = new NavAutoAnimParam();
        if (this.mapController != null) {
            param.rotateAngle = this.mapController.getRotateAngle();
            param.center = GeoPointConverter.toLatLng(this.mapController.getCenter());
            param.scale = this.mapController.getScale();
            // endTime records when the snapshot was taken, in wall-clock milliseconds.
            param.endTime = System.currentTimeMillis();
        }

        return param;
    }

    @Override
    public void checkParam(NavAutoAnimParam param) {
        // Only an exactly zero scale is replaced; negative values are left as they are, and
        // executeAction then skips them.
        if (param != null && param.scale == 0.0F && this.mapController != null) {
            param.scale = this.mapController.getScale();
        }

    }
}
