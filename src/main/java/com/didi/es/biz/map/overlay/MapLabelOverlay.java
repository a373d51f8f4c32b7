/*
 * Shows one text label on the map as a marker whose icon is a bitmap drawn from the name: a white
 * box with black 12dp text and padding. setPosition creates the marker on its first call and only
 * moves it after that. Because the icon is drawn only when the marker is created, setName rebuilds
 * the marker at its old position. With no map, nothing is drawn.
 */
package com.didi.es.biz.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;

/**
 * 地图上的文字标签：在给定位置显示一个名字（如拼车站点、起终点名称）。
 */
public class MapLabelOverlay {
    private final Context context;
    private final Map map;
    private String name;
    /**
     * Null while no label is shown. clear resets it.
     */
    private MapMarker marker;

    public MapLabelOverlay(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    public void setName(String name) {
        this.name = name;
        // If no marker exists yet, the name is only stored and is used by the next setPosition.
        if (marker != null) {
            LatLng position = marker.getPosition();
            // The marker is removed and created again, because moving it would keep the old text
            // bitmap.
            clear();
            setPosition(position.latitude, position.longitude);
        }
    }

    /** 在该位置显示标签；已显示时移过去。 */
    public void setPosition(double lat, double lng) {
        if (map == null) {
            return;
        }
        LatLng position = new LatLng(lat, lng);
        if (marker != null) {
            marker.setPosition(position);
            return;
        }
        // An anchor of (0.5, 0) centres the label horizontally with its top edge on the point, so
        // the label hangs below the position.
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .title(name)
                .anchor(0.5f, 0f)
                .icon(BitmapDescriptorFactory.fromBitmap(labelBitmap(name)));
        marker = map.addMarker(options);
    }

    public void clear() {
        if (marker != null && map != null) {
            map.removeMarker(marker);
        }
        marker = null;
    }

    private Bitmap labelBitmap(String text) {
        // A null name draws an empty box that is 2 * pad + 1 pixels wide.
        String label = text == null ? "" : text;
        // With no context, a density of 1 is used, so sizes are taken as raw pixels.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * density);
        paint.setColor(Color.BLACK);
        int pad = (int) (4 * density);
        // The cast drops the fraction of the measured width, and the extra pixel covers it. For
        // example, at density 2 with text measuring 40.6, pad is 8 and width is 40 + 16 + 1 = 57.
        int width = (int) paint.measureText(label) + 2 * pad + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) (fm.descent - fm.ascent) + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The ascent is negative, so a baseline at pad - ascent puts the top of the text exactly
        // pad pixels below the top edge.
        canvas.drawText(label, pad, pad - fm.ascent, paint);
        return bitmap;
    }
}
