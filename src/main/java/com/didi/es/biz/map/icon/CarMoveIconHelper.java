/*
 * Chooses the map marker image for a moving car, preferring the skin's default drawable, then a
 * bitmap already downloaded for the URL, then the packaged resource. When it falls back to the
 * resource it also starts a download through CarTypeIconHelper, which hands the bitmap to
 * bitmapCallback once ready and caches it, so a later call with the same URL returns the
 * downloaded image.
 */
package com.didi.es.biz.map.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.skin.manager.core.SkinManager;

public class CarMoveIconHelper {
    public static BitmapDescriptor getBitmapDescriptorByUrl(String imgUrl, int defaultRes, CarTypeIconHelper.BitmapCallback bitmapCallback) {
        TraceLogger.log("CarMoveAnimationHelper", "getBitmapDescriptorByUrl", "iconUrl=" + imgUrl);
        BitmapDescriptor descriptor = null;

        // The skin drawable wins when no URL is given or a skin is active; if it is not a
        // BitmapDrawable or has no bitmap, control falls through to the cache lookup with the
        // possibly empty URL.
        if (TextUtils.isEmpty(imgUrl) ||
                SkinManager.getInstance().isSkinChanged()) {
            final Drawable drawable = SkinManager.getInstance().getDrawable(defaultRes);
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            if (null != bitmap) {
                descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                return descriptor;
            }
        }

        // The cache is keyed by the raw URL string, the same key downloadDriverMarker stores
        // under.
        Bitmap cachedBitmap = CarTypeIconHelper.getCachedBitmap(imgUrl);
        if (cachedBitmap == null) {
            TraceLogger.log("CarMoveAnimationHelper", "getBitmapDescriptorByUrl", "bitmap == null");
            // The resource drawable is shown for now; downloadDriverMarker returns at once for an
            // empty URL, so no download starts in that case.
            descriptor = BitmapDescriptorFactory.fromResource(ActivityTracker.getInstance().getApplication(), defaultRes);
            CarTypeIconHelper.downloadDriverMarker(imgUrl, bitmapCallback);
        } else {
            TraceLogger.log("CarMoveAnimationHelper", "getBitmapDescriptorByUrl", "bitmap != null");
            descriptor = BitmapDescriptorFactory.fromBitmap(cachedBitmap);
        }
        return descriptor;
    }
}
