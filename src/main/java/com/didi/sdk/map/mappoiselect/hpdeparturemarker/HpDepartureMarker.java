/*
 * Manages the centre pin for departure selection. addMarker is the only way to obtain an instance,
 * because the constructor is private. It builds a DepartureMarkerWrapperView for the requested
 * type, adds it as a map overlay view and starts its bar animation. The instance methods then
 * drive that one view through its jump, loading and normal states, and report its height for
 * layout.
 */
package com.didi.sdk.map.mappoiselect.hpdeparturemarker;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerWrapperView;

/**
 * 地图中心的上车点大头针：一个贴在地图视图中心、底部对准中心点的包装视图。
 */
public class HpDepartureMarker {

    /**
     * Chooses which layout variant the wrapper view's initView builds.
     */
    public enum DepartureMarkerType {
        TYPE_NORMAL,
        TYPE_VERSION_60,
        TYPE_VERSION_80,
    }

    private DepartureMarkerWrapperView mWrapperView;

    private HpDepartureMarker() {
    }

    /**
     * 参数或其 Context 为空时返回 null；否则按类型建好视图，贴到地图上并播放升起动画。
     */
    public static HpDepartureMarker addMarker(IDepartureParamModel param, LatLng latLng, DepartureMarkerType type) {
        // Also returns null when the map is missing, because the view could not be attached.
        if (param == null || param.getContext() == null || param.getMap() == null) {
            return null;
        }
        HpDepartureMarker marker = new HpDepartureMarker();
        marker.mWrapperView = new DepartureMarkerWrapperView(param.getContext());
        marker.mWrapperView.initView(type);
        // Anchor (0.5, 1.0) pins the view's horizontal centre and bottom edge to the map view's
        // anchor point.
        param.getMap().addView(marker.mWrapperView, 0.5f, 1.0f);
        // The bar animation begins only after the view is attached to the map.
        marker.mWrapperView.animateBar();
        return marker;
    }

    /**
     * 从地图视图上拿掉贴着的大头针视图。
     */
    public static void removeMarker(IDepartureParamModel param) {
        if (param != null && param.getMap() != null) {
            // The only action taken is to call refreshMapView on the host's map; this object's
            // view reference is left as it is.
            param.getMap().refreshMapView();
        }
    }

    public DepartureMarkerWrapperView getMarker() {
        return mWrapperView;
    }

    /**
     * 大头针（含气泡）的高度，像素；还没排版时按内容量一次。param 为空或没有视图时为 0。
     */
    public int getMakerHeight(IDepartureParamModel param) {
        if (param == null || mWrapperView == null) {
            return 0;
        }
        // Before the first layout pass, getHeight is 0, so the view is measured with UNSPECIFIED
        // to get its natural height. For example, a pin that is 120px once laid out returns its
        // measured 120px straight after addMarker.
        if (mWrapperView.getHeight() == 0) {
            mWrapperView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return mWrapperView.getMeasuredHeight();
        }
        return mWrapperView.getHeight();
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        // These three animation and state calls do nothing if no view is held.
        if (mWrapperView != null) {
            mWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (mWrapperView != null) {
            mWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if (mWrapperView != null) {
            mWrapperView.setNormal();
        }
    }
}
