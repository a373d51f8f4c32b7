/*
 * Turns a view into a bitmap and works out where a bubble drawn from that bitmap should sit beside
 * a map point. captureBitmap measures and lays out a detached view at its natural size and returns
 * its drawing cache. computeInfoWindowOffset then reads that bitmap's size, the screen width, the
 * map padding and the point's screen position to pick a pixel offset. Both methods are stateless
 * statics, and the route marker controller calls them in that order.
 */
package com.didi.es.comp.mapmarker.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;

public class MarkerViewUtils {
    public static Bitmap captureBitmap(View view) {
        try {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the view picks its own size with no parent
            // limit. The layout call must follow with that size, or the drawing cache would have
            // no area.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            view.measure(widthMeasureSpec, heightMeasureSpec);

            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            view.layout(0, 0, measuredWidth, measuredHeight);

            view.buildDrawingCache();
            // The bitmap returned is the view's own cache. Any exception during measure, layout or
            // drawing yields null instead.
            return view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static PointF computeInfoWindowOffset(Context context, Map map, Bitmap bitmap, LatLng position) {
        // Returns null for any missing input, and also further down when the map has no
        // projection.
        if (context == null || map == null || bitmap == null || position == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int offsetX;
        int offsetY;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        Padding2 padding = map.getPadding();
        // Missing padding is treated as zero on every side.
        if (padding == null) {
            padding = new Padding2(0, 0, 0, 0);
        }

        Projection projection = map.getProjection2();

        if (projection != null) {
            offsetX = 0;
            // The vertical offset is half the bitmap height plus 8 px; for a bubble 100 px tall
            // that is 58.
            offsetY = height / 2 + 8;

            android.graphics.PointF locationScreen = projection.toScreenLocation(position);
            if (locationScreen != null) {
                // Integer division halves the screen width before the float conversion. A point
                // exactly on the centre line, or with no screen location, keeps offsetX at 0.
                float centerX = dm.widthPixels / 2;
                if (centerX > locationScreen.x) {
                    //小的的屏幕中间，向右offsetX
                    offsetX = width / 2 + 30;
                    // Example on a 1080 px wide screen with no padding: a point at x 500 and a
                    // bubble 1200 px wide first gives 630. Since 1130 exceeds 1080, the offset
                    // falls back to 40, the distance to the screen centre.
                    if (locationScreen.x + offsetX > (dm.widthPixels - padding.left - padding.right)) {
                        offsetX = (int) (centerX - locationScreen.x);
                    }
                } else if (centerX < locationScreen.x) {
                    //大的的屏幕中间，向左offsetX
                    offsetX = -width / 2 - 30;
                    // This mirrors the right-hand case: if shifting left by half the width plus 30
                    // would cross the left padding, the offset becomes the negative distance back
                    // to the screen centre.
                    int leftX = (locationScreen.x - (width / 2 + 30) < padding.left) ? (int) (centerX - locationScreen.x) : offsetX;
                    offsetX = leftX;
                }
            }
            return new PointF(offsetX, offsetY);
        }
        return null;
    }
}
