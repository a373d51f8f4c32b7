package com.didi.map.element.draw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * Helpers of the map elements: a marker view drawn into a bitmap, and where the passenger is.
 */
public class BitmapUtil2 {

    /**
     * Lays the view out at its own size when it has none yet, then draws it; null when it has no
     * size at all.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The last location the location SDK knows, or null.
     */
    public static LatLng getCurrentLocation(Context context) {
        if (context == null) {
            return null;
        }
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The passenger's location as the map shows it, or null.
     */
    public static LatLng getUserLocation(Map map) {
        if (map == null) {
            return null;
        }
        Location location = map.getMyLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }
}
