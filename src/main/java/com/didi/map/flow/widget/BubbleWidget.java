/*
 * For each station, show builds a white-on-green TextView label, snapshots it into a bitmap and
 * adds it to the map as a marker, tracking each marker the map returns. clear removes the tracked
 * markers and empties the list, and getBubbles hands out a copy of it. show does not clear earlier
 * bubbles, so calling it twice leaves both sets on the map until clear.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.utils.MapUtils;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The carpool stations' bubbles on the map: one bubble a station, above its point.
 */
public class BubbleWidget {
    private final Context context;
    private final MapView mapView;
    private final List<MapElement> bubbles = new ArrayList<>();

    public BubbleWidget(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * @param showNames the bubbles carry the stations' names (else they are plain)
     * @param offset    pixels between a station's point and its bubble's bottom
     */
    public void show(List<FlierPoolStationModel> stations, boolean showNames, int offset) {
        if (stations == null || mapView == null || mapView.getMap() == null) {
            return;
        }
        for (FlierPoolStationModel station : stations) {
            TextView label = new TextView(context);
            // Without names, a single space is shown, which gives a plain green bubble.
            label.setText(showNames ? station.name : " ");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.parseColor("#46C284"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            Bitmap bitmap = MapUtils.captureViewBitmap(label);
            // The anchor's vertical value is raised past the bottom by offset over the bitmap
            // height. For example, a 40 px bitmap with an offset of 20 gives 1 + 20/40 = 1.5, so
            // the bubble's bottom sits 20 px above the station's point. With no bitmap or a zero
            // height, the anchor stays at 1 and the bottom rests on the point.
            float anchorV = 1f;
            if (bitmap != null && bitmap.getHeight() > 0) {
                anchorV += (float) offset / bitmap.getHeight();
            }
            MarkerOptions options = new MarkerOptions().position(new LatLng(station.lat, station.lng))
                    .anchor(0.5f, anchorV).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            MapMarker bubble = mapView.getMap().addMarker(options);
            // A marker the map did not return is not tracked, so clear never tries to remove it.
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }
    }

    public void clear() {
        if (mapView != null && mapView.getMap() != null) {
            for (MapElement bubble : bubbles) {
                mapView.getMap().remove(bubble);
            }
        }
        // The list is emptied even when there is no map to remove from.
        bubbles.clear();
    }

    public List<MapElement> getBubbles() {
        // A copy is returned, so callers cannot change the list that clear walks.
        return new ArrayList<>(bubbles);
    }
}
