/*
 * Interpolates linearly between two LatLng values for a given fraction, producing the intermediate
 * positions of a position animation.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.tencentmap.mapsdk.maps.internal.ValueEvaluator;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class LatLngEvaluator implements ValueEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        double latSpan = endValue.latitude - startValue.latitude;
        double lnSpan = endValue.longitude - startValue.longitude;

        // Example: start latitude 10, end latitude 20 and fraction 0.25 give 10 + 10 * 0.25 =
        // 12.5; longitudes are blended as plain numbers with no meridian handling.
        double latitude = startValue.latitude + (latSpan * fraction);
        double longitude = startValue.longitude + (lnSpan * fraction);

        LatLng midPoint = new LatLng(latitude, longitude);
        return midPoint;
    }
}
