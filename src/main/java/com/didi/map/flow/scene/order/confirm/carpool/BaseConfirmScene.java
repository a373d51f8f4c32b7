package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.BubbleWidget;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;

import java.util.List;

/**
 * One step of picking a carpool start point on the map (preview, select, confirm): the route's
 * markers, the stations' bubbles and the part of the map they are fitted into.
 */
abstract class BaseConfirmScene {

    /**
     * A panel beside the map whose map elements (if any) are fitted with the rest.
     */
    interface Sidebar {
        void hide();

        List<MapElement> getElements();
    }

    protected MapView mapView;
    protected ConfirmParams params;
    protected CarpoolRouteComponent component;
    protected BubbleWidget bubbleWidget;
    protected FlierPoolStationModel selectedStation;
    protected Sidebar sidebar;
    /** The part of the map the page leaves free, as last fitted. */
    protected Padding2 padding;

    abstract void attach(ComponentFactory2 factory);

    abstract void rebind(ComponentFactory2 factory, ConfirmParams params);

    abstract boolean onViewClick(View view);

    abstract boolean handleViewClick(View view, Map.MarkerStateListener stateListener);

    abstract void onMapStateChanged(Padding2 padding);

    /**
     * Takes the route's markers and the bubbles off the map.
     */
    protected void release() {
        if (null != component) {
            component.release();
        }
        if (null != bubbleWidget) {
            bubbleWidget.clear();
        }
        if (null != sidebar) {
            sidebar.hide();
        }
    }

    /**
     * A click on a view that stands for a marker (tagged with it) goes to the listener as a tap
     * on that marker.
     */
    boolean dispatchMarkerClick(View view, Map.MarkerClickListener listener) {
        if (null == view || null == listener || !(view.getTag() instanceof MapMarker)) {
            return false;
        }
        return listener.onMarkerClick((MapMarker) view.getTag());
    }

    /**
     * @return whether the passenger has picked a station in this step
     */
    protected boolean isChosen() {
        return false;
    }

    /**
     * Keeps the padding the overlays are fitted into; the steps fit their own overlays.
     */
    protected void updateOverlays(boolean animate, Padding2 padding, Padding2 realPadding) {
        this.padding = padding;
    }

    /**
     * The bubbles stand above the start marker: its height in pixels.
     */
    protected int getBubbleOffset() {
        if (null == component || component.getMarkers().isEmpty()) {
            return 0;
        }
        return ((MapMarker) component.getMarkers().get(0)).getSize().height;
    }

    /**
     * Moves the map to the point, keeping its zoom; with no point the overlays are fitted again.
     */
    protected void centerOn(LatLng latLng) {
        if (null == mapView || null == mapView.getMap()) {
            return;
        }
        if (null == latLng) {
            updateOverlays(true, padding, MapUtils.normalizePadding(mapView.getContext(), padding));
        } else {
            BestViewUtil.centerMapKeepZoom(mapView.getMap(), latLng, padding);
        }
    }
}
