/*
 * Static helpers convert points and routes between the coordinate and route types of the map,
 * navigation and protocol layers. Most methods turn null or empty input into null, while
 * decodeDiffPoints returns an empty list instead. toGuidancePoint builds a GPS guidance point and
 * uses toGeoPoint to scale degrees to integer millionths. decodeDiffPoints expands a base point
 * plus cumulative deltas into a point list. toNaviListener wraps a listener so that navigation
 * results reach it with the vehicle parameter converted.
 */
package com.didi.map.sdk.sharetrack.soso.inner;

import com.didi.common.map.adapter.didiadapter.converter.MapConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.didiadapter.converter.NavigationConverter;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.LocationSource;
import com.didi.map.sdk.sharetrack.callback.VehicleParamListener;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.travel.TravelCallbacks;
import com.didi.navi.outer.model.RouteModels.RouteParam;
import com.didi.navi.outer.navigation.NavigationLocation;
import com.didi.navi.outer.navigation.VehicleParam;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteDataConverter {

    /**
     * Copies only latitude and longitude; the model types differ but the degree values are the
     * same.
     */
    public static LatLng toLatLng(com.didi.map.outer.model.LatLng latLng) {
        if (null != latLng) {
            return new LatLng(latLng.latitude, latLng.longitude);
        } else {
            return null;
        }
    }

    public static com.didi.map.outer.model.LatLng toCommonLatLng(LatLng location) {
        if (null != location) {
            return new com.didi.map.outer.model.LatLng(location.latitude, location.longitude);
        } else {
            return null;
        }
    }

    /**
     * Both lat and lng must be present. Each is read through floatValue, so the result has float
     * precision.
     */
    public static LatLng fromDoublePoint(DoublePoint doublePoint) {
        if (null != doublePoint && null != doublePoint.lat && null != doublePoint.lng) {
            return new LatLng(doublePoint.lat.floatValue(), doublePoint.lng.floatValue());
        } else {
            return null;
        }
    }

    /**
     * The listener is not checked for null here. It is used only when onResult fires, so it must
     * be non-null by then.
     */
    public static TravelCallbacks.VehicleParamCallback toNaviListener(final VehicleParamListener listener) {
        TravelCallbacks.VehicleParamCallback tLsn = new TravelCallbacks.VehicleParamCallback() {
            @Override
            public void onResult(boolean result, VehicleParam vehicleParam) {
                listener.onResult(result, NavigationConverter.convert(vehicleParam));
            }
        };
        return tLsn;
    }

    /**
     * id, name and type are copied directly; only the point needs MapConverter to change its
     * coordinate type.
     */
    public static RouteParam toNaviPoint(RoutePoint naviPoint) {
        if (naviPoint == null) {
            return null;
        }

        RouteParam naviParam = new RouteParam();
        naviParam.id = naviPoint.id;
        naviParam.name = naviPoint.name;
        naviParam.point = MapConverter.convert(naviPoint.point);
        naviParam.type = naviPoint.type;

        return naviParam;
    }

    /**
     * The output keeps the input's size and order. A null element becomes a null entry, because
     * toNaviPoint returns null for it.
     */
    public static List<RouteParam> toNaviPoints(List<RoutePoint> naviPoints) {
        if (naviPoints == null || naviPoints.isEmpty()) {
            return null;
        }

        final int size = naviPoints.size();
        List<RouteParam> naviParams = new ArrayList<>(size);
        for (RoutePoint item: naviPoints) {
            naviParams.add(toNaviPoint(item));
        }

        return naviParams;
    }

    /**
     * Entries that are null or have a null point are skipped. For example, three params with one
     * null point give two LatLngs, and a list with no usable point gives an empty list, not null.
     */
    public static List<com.didi.map.outer.model.LatLng> toLatLngList(List<RouteParam> naviParams) {
        if (naviParams == null || naviParams.isEmpty()) {
            return null;
        }

        final int size = naviParams.size();
        List<com.didi.map.outer.model.LatLng> points = new ArrayList<>(size);
        for (RouteParam item: naviParams) {
            if (item != null && item.point != null) {
                points.add(item.point);
            }
        }

        return points;
    }

    /**
     * Each non-null LatLng is wrapped in a RouteParam with only point set; id, name and type keep
     * their default values.
     */
    public static List<RouteParam> toNaviPointsFromLatLngs(List<com.didi.map.outer.model.LatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) {
            return null;
        }

        final int size = latLngs.size();
        List<RouteParam> naviParams = new ArrayList<>(size);
        for (com.didi.map.outer.model.LatLng item: latLngs) {
            if (item != null) {
                RouteParam naviParam = new RouteParam();
                naviParam.point = item;
                naviParams.add(naviParam);
            }
        }

        return naviParams;
    }

    public static RouteGuidanceGPSPoint toGuidancePoint(NavigationLocation location, DoublePoint doublePoint) {
        if (null == location || null == doublePoint) {
            return null;
        }

        // The segment index is -1 and the timestamp comes from doublePoint. The source is
        // doublePoint.gpsSource only when the provider is "gps" and it is set, and Unknown otherwise.
        RouteGuidanceGPSPoint pb = new RouteGuidanceGPSPoint();
        // Position, heading and speed come from the location. Accuracy is cast to int, so 7.9
        // becomes 7.
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        pb.point = toGeoPoint(point);
        pb.segmentIndex = -1;
        pb.heading = location.bearing;
        pb.timestamp = doublePoint.gpsTimestamp;
        pb.velocity = location.speed;
        pb.accuracy = (int) location.accuracy;
        final LocationSource source = "gps".equals(location.getProvider()) && null != doublePoint.gpsSource ? doublePoint.gpsSource : LocationSource.Unknown;
        pb.source = source.getValue();

        return pb;
    }

    /**
     * Degrees are multiplied by 1e6 and cast to int, which truncates toward zero: 39.1234567
     * becomes 39123456 and -116.5 becomes -116500000.
     */
    private static GeoPoint toGeoPoint(LatLng location) {
        if (null == location) {
            return null;
        }

        GeoPoint point = new GeoPoint();
        point.setLatitudeE6((int) (location.latitude * 1e6));
        point.setLongitudeE6((int) (location.longitude * 1e6));

        return point;
    }

    // The base point is in 1e-5 degrees; each delta is in 1/100 of that unit
    public static List<LatLng> decodeDiffPoints(DiffGeoPoints diffGeoPoints) {
        List<LatLng> result = new ArrayList<>();

        // Null input or a missing base gives an empty list rather than null.
        if (null == diffGeoPoints || null == diffGeoPoints.base) {
            return result;
        }

        // lat and lng hold running totals in 1e-5 degree units, and each output point divides them
        // by 100000. For example, a base lat of 3912345 gives 39.12345.
        double lat = diffGeoPoints.base.lat.floatValue();
        double lng = diffGeoPoints.base.lng.floatValue();
        LatLng latlng = new LatLng(lat / 100000, lng / 100000);
        result.add(latlng);

        // When the two delta lists differ in length, only the base point is returned. Each delta
        // adds to the previous total: a dlat of 250 adds 2.5 units, so 3912345 becomes 3912347.5,
        // which is 39.123475 degrees.
        if (diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
            for (int i = 0; i < diffGeoPoints.dlats.size(); ++i) {
                lat += diffGeoPoints.dlats.get(i).intValue() / 100.0;
                lng += diffGeoPoints.dlngs.get(i).intValue() / 100.0;

                latlng = new LatLng(lat / 100000, lng / 100000);
                result.add(latlng);
            }
        }

        return result;
    }
}
