/*
 * Keeps at most one non-clickable marker on the map, showing a route description bubble at a
 * stored position. The caller sets the position first. Each showDescription call rebuilds the
 * bubble view, snapshots it to a bitmap, creates the marker or updates the existing one, and
 * adjusts its anchor by the computed offset. hide removes the marker so the next show creates a
 * fresh one.
 */
package com.didi.es.comp.mapmarker.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;

/**
 * 管理marker 类
 */
public class RouteMarkerController {
    private final Map map;
    /**
     * 控制的marker
     */
    private MapMarker marker;
    /**
     * Changing the position does not move an existing marker until the next showDescription.
     */
    private LatLng position;

    public RouteMarkerController(Map map) {
        this.map = map;
    }

    public void showDescription(String destPoiName) {
        // With no route name, the label in the bubble is hidden.
        showDescription(null, destPoiName);
    }

    public void showDescription(String routeDesName, String destPoiName) {
        // An empty destination name removes the marker instead of showing an empty bubble.
        if (TextUtils.isEmpty(destPoiName)) {
            hide();
            return;
        }

        // Without a position nothing is drawn, and an existing marker is left as it is.
        if (position == null || map == null || map.getContext() == null) {
            return;
        }

        final Context context = map.getContext();
        RouteDescriptionView routeView = new RouteDescriptionView(context);
        routeView.setDescription(routeDesName, destPoiName);
        Bitmap routeBitmap = MarkerViewUtils.captureBitmap(routeView);
        // If capture fails, the current marker keeps its old icon and place.
        if (routeBitmap != null) {
            PointF pointF = MarkerViewUtils.computeInfoWindowOffset(context, map, routeBitmap, position);

            if (this.marker == null) {
                MarkerOptions option = new MarkerOptions();
                option.position(position);
                option.anchor(0.5f, 0.5f);
                option.clickable(false);
                option.zIndex(0);
                option.icon(BitmapDescriptorFactory.fromBitmap(routeBitmap));
                this.marker = map.addMarker(option);
            } else {
                this.marker.setPosition(position);
                this.marker.setIcon(context, BitmapDescriptorFactory.fromBitmap(routeBitmap));
            }
            // The anchor is reset only when the computed offset differs from the current one, so
            // repeated calls with the same layout skip the update.
            if (pointF != null && marker != null) {
                PointF curPosition = marker.getAnchor();
                if (curPosition == null || !pointF.equals(curPosition.x, curPosition.y)) {
                    marker.setAnchor(pointF.x, pointF.y);
                }
            }
        }
    }

    public void hide() {
        if (marker != null && map != null) {
            map.removeMarker(marker);
            // Clearing the field makes the next showDescription add a new marker rather than
            // update a removed one.
            marker = null;
        }
    }


    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
