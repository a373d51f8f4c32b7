/*
 * Draws a fellow-traveller route as a blue line of width 6 and zooms the map to fit that route
 * together with the user's stored home and office. updateUserInfo replaces the stored places, and
 * attach supplies the fragment manager. drawRoute does nothing until attach has been given a
 * manager that is not destroyed, and it also requires that the activity is not finishing. Places
 * are only read when a route is drawn, so updateUserInfo must come before drawRoute to affect the
 * camera.
 */
package com.didi.es.biz.map.presenter;

import android.app.Activity;
import android.graphics.Color;
import androidx.fragment.app.FragmentManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fellow travellers' map: draws the shared route as a line and fits the camera to it and to
 * the user's home and office, once the page has attached its fragments.
 */
public class MapPresenter {

    private final Activity activity;
    private final MapView mapView;
    /**
     * Holds between zero and two positions, home first and then office, refilled on each
     * updateUserInfo.
     */
    private final List<LatLng> userPlaces = new ArrayList<>();
    private FragmentManager fragmentManager;

    public MapPresenter(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
    }

    /** The user's home and office, shown in view with the route. */
    public void updateUserInfo(XUserInfo userInfo) {
        // The list is cleared first, so null info or missing places leave no positions from an
        // earlier call.
        userPlaces.clear();
        if (userInfo == null || userInfo.data == null) {
            return;
        }
        // Both coordinates must be above 0. A zero or negative value drops the place, so a home at
        // (39.9, 0) is skipped.
        if (userInfo.data.homeLatitude > 0 && userInfo.data.homeLongitude > 0) {
            userPlaces.add(new LatLng(userInfo.data.homeLatitude, userInfo.data.homeLongitude));
        }
        if (userInfo.data.officeLatitude > 0 && userInfo.data.officeLongitude > 0) {
            userPlaces.add(new LatLng(userInfo.data.officeLatitude, userInfo.data.officeLongitude));
        }
    }

    public void attach(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void drawRoute(FellowTravelerModel model) {
        if (fragmentManager == null || fragmentManager.isDestroyed() || activity == null || activity.isFinishing()
                || mapView == null || model == null || model.data == null || model.data.line == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (FellowTravelerModel.Point point : model.data.line) {
            // Each point goes through the same filter, and null points are skipped.
            if (point != null && point.latitude > 0 && point.longitude > 0) {
                points.add(new LatLng(point.latitude, point.longitude));
            }
        }
        Map map = mapView.getMap();
        // A line needs at least two valid points. For example, three points of which two have
        // latitude 0 leave one point, and then nothing is drawn and the camera does not move.
        if (map == null || points.size() < 2) {
            return;
        }
        LineOptions options = new LineOptions();
        options.setPoints(points);
        options.setWidth(6);
        options.setColor(Color.rgb(0x2f, 0x80, 0xed));
        map.addLine(options);
        // The places are added to a copy, so the point list already handed to the line options is
        // left unchanged.
        List<LatLng> inView = new ArrayList<>(points);
        inView.addAll(userPlaces);
        MapUtils.zoomToFit(mapView, inView, 100, 100, 100, 100);
    }
}
