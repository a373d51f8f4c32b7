package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's name shown on the map above its point, as a marker of its own.
 */
public class MarkerWidget {

    private final MarkerOptions options;
    private MapMarker marker;

    public MarkerWidget(Context context, LatLng latLng, String name) {
        TextView label = new TextView(context);
        label.setText(name);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        options = new MarkerOptions().position(latLng).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureViewBitmap(label)));
    }

    /** The label's marker while it is on a map, else null. */
    public MapMarker getMarker() {
        return marker;
    }

    public void addToMap(Map map) {
        if (map != null && marker == null) {
            marker = map.addMarker(options);
        }
    }

    public void removeFromMap(Map map) {
        if (map != null && marker != null) {
            map.removeMarker(marker);
            marker = null;
        }
    }

    /** The label's map elements: its marker while it is on a map. */
    public List<MapElement> getOverlays() {
        List<MapElement> overlays = new ArrayList<>();
        if (marker != null) {
            overlays.add(marker);
        }
        return overlays;
    }

    public void setLabelVisible(boolean visible) {
        options.visible(visible);
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    /** The label's width in pixels. */
    public int getWidth() {
        Bitmap bitmap = options.getIcon() == null ? null : options.getIcon().getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }
}
