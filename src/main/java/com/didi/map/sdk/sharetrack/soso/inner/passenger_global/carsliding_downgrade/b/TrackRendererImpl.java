/*
 * Draws driver tracks on a map, keeping one route renderer per track id. update walks each driver
 * track in a request. A track seen for the first time gets a renderer anchored at the car marker's
 * current position, and each call then passes the track's coordinates to that renderer, either all
 * of them or only the last. Tracks and renderers live in a TrackStore shared by update and clear,
 * and both methods work on it under the instance lock. clear empties the store and clears each
 * renderer, so the next update treats every track as new.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.b;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a.RenderOptions;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a.RenderPoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a.RouteRenderer;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.a.RouteRendererImpl;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.CoordinatePoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.DriverTrack;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.SlidingDowngradeRequest;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrackRendererImpl implements TrackRenderer {

    private DidiMap map;
    private TrackStore store;
    /**
     * Prefix built from this instance's hash code, added to marker ids so that renderers from
     * separate instances on one map get ids with separate prefixes.
     */
    private String prefix;

    /**
     * Holds the tracks seen so far and their renderers, with renderers keyed by raw track id, not
     * by the prefixed key.
     */
    class TrackStore {
        DriverCollection tracks;
        Map<String, RouteRenderer> renderers;

        TrackStore() {
            tracks = new DriverCollection();
            renderers = new HashMap<>();
        }

        /**
         * True only when both the track list and the renderer map are empty; clearStore does
         * nothing in that case.
         */
        boolean isEmpty() {
            return tracks.isEmpty() && renderers.isEmpty();
        }
    }

    TrackRendererImpl(DidiMap didiMap) {
        map = didiMap;
        store = new TrackStore();
        prefix = this.hashCode() + "_";
    }

    @Override
    public void update(CarMarker marker, SlidingDowngradeRequest request) {
        // Locks the instance, so updates and clear never interleave.
        synchronized (this) {
            // A null marker or request, or a request with no drivers, leaves the store unchanged.
            if (marker == null || request == null) {
                return;
            }
            DriverCollection drivers = request.getDrivers();
            if (drivers == null || drivers.size() <= 0) {
                return;
            }

            for (DriverTrack track : drivers) {
                if (track == null) continue;

                VectorCoordinateList vectorCoordinateList = track.getCoordinates();
                // Tracks without coordinates are skipped before they are registered, so they never
                // get a renderer.
                if (vectorCoordinateList == null || vectorCoordinateList.isEmpty()) continue;

                // Shallow copy: the point objects are shared, but later changes to the track's own
                // list do not alter the list rendered here.
                VectorCoordinateList coordinateList = new VectorCoordinateList();
                coordinateList.addAll(vectorCoordinateList);

                String trackId = track.getTrackId();

                // Membership goes through DriverTrack.equals, which compares ids only, so a known
                // id with a new coordinate list is not treated as first.
                boolean isFirst = !store.tracks.contains(track);

                boolean zoomIn = request.isFlag();

                long duration = request.getDuration();

                // The SKIP strategy makes renderCoordinates draw only the last point.
                boolean isSkipRender = RenderStrategy.SKIP.equals(request.getStrategy());

                if (isFirst) {
                    // The track is stored before the position check, so a track skipped below
                    // counts as known on later calls and takes the else branch, where no renderer
                    // is created.
                    store.tracks.add(track);
                    CoordinatePoint coordinatePoint = null;
                    if (marker.getPosition() != null) {
                        coordinatePoint = new CoordinatePoint(marker.getPosition().latitude, marker.getPosition().longitude, marker.getAngle(), request.getTimeStamp());
                    }
                    // car marker没有位置信息时跳过
                    if (coordinatePoint == null) {
                        continue;
                    }
                    float angle = marker.getAngle();
                    // The renderer starts at the marker's own position with 0 as the animation
                    // duration; renderCoordinates then moves it along the new points.
                    createRenderer(trackId, marker, coordinatePoint, zoomIn, new RenderPoint(coordinatePoint, zoomIn, angle, 0));

                } else {
                    // Replaces the stored entry, which is equal by id, with this request's object,
                    // so the store keeps the latest instance.
                    int index = store.tracks.indexOf(track);
                    store.tracks.set(index, track);
                }

                // Runs for both new and known tracks.
                renderCoordinates(track, duration, zoomIn, isSkipRender, coordinateList);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            clearStore();
        }
    }

    /**
     * With prefix "12345_" and id "t1" the key is "12345_t1".
     */
    private String buildKey(String trackId) {
        return prefix + trackId;
    }

    private void clearStore() {
        if (store != null && !store.isEmpty()) {
            store.tracks.clear();
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // walk, and each renderer is cleared before its entry is dropped.
            Iterator<String> iterator = store.renderers.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                store.renderers.get(key).clear();
                iterator.remove();
            }
        }
    }

    // 创建Renderer
    private void createRenderer(String id, CarMarker carMarker, CoordinatePoint coordinatePoint, boolean zoomIn, RenderPoint renderPoint) {

        double latitude = coordinatePoint.getLatitude();
        double longitude = coordinatePoint.getLongitude();
        float angle = coordinatePoint.getAngle();

        // Each renderer is bound to this map and to the given car marker.
        RouteRenderer routeRenderer = new RouteRendererImpl(map, carMarker);
        String markerId = buildKey(id);
        LatLng latLng = new LatLng(latitude, longitude);
        RenderOptions options = new RenderOptions();
        options.id = markerId;
        options.position = latLng;
        // The initial heading is used only when the request flag is set; otherwise the marker
        // starts at angle 0.
        options.angle = zoomIn ? angle : 0;
        routeRenderer.render(options, renderPoint);

        // Stored under the raw id because renderCoordinates looks renderers up with getTrackId.
        store.renderers.put(id, routeRenderer);
    }

    private void renderCoordinates(DriverTrack driverTrack, long duration, boolean zoomIn, boolean justEndPoint, VectorCoordinateList coordinateList) {
        if (coordinateList == null || coordinateList.isEmpty()) return;

        if (justEndPoint) {
            CoordinatePoint coordinatePoint = coordinateList.get(coordinateList.size() - 1);
            String trackId = driverTrack.getTrackId();
            RouteRenderer renderer = store.renderers.get(trackId);
            // duration is cast to int before it is divided by the point count, so 900 over 3
            // points gives 300, and here the last point alone gets that share.
            int animationDuration = (int) duration / coordinateList.size();
            float angle = coordinatePoint.getAngle();
            RenderPoint renderPoint = new RenderPoint(coordinatePoint, zoomIn, angle, animationDuration);

            if (renderer != null) {
                renderer.render(renderPoint, false);
            }
        } else {
            // Every point gets the same share, so the list plays out over roughly duration: 1000
            // over 3 points gives 333 each, 999 in total.
            List<RenderPoint> coordinatePoints = new ArrayList<>();
            for (CoordinatePoint coordinatePoint : coordinateList) {
                int animationDuration = (int) duration / coordinateList.size();
                float angle = coordinatePoint.getAngle();
                coordinatePoints.add(new RenderPoint(coordinatePoint, zoomIn, angle, animationDuration));
            }

            String trackId = driverTrack.getTrackId();
            RouteRenderer renderer = store.renderers.get(trackId);
            // A null renderer means the track's first update had no marker position, so nothing is
            // drawn.
            if (renderer != null) {
                renderer.render(coordinatePoints);
            }
        }
    }
}
