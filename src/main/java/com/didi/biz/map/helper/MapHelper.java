/*
 * Draws a shared ride on a MapView. showTravelers adds the route line and one pin per fellow
 * traveller at their boarding point, records which pin belongs to whom, and fits the camera around
 * every point. Tapping a recorded pin opens a traveller card through the fragment manager given to
 * attach; until attach is called, taps are not handled. The card's phone button dials the
 * traveller, and its chat button opens ChatActivity with the passenger's own name and picture from
 * showUserInfo.
 */
package com.didi.biz.map.helper;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.didi.biz.renwoxing.XUserInfo;
import com.didi.biz.ui.popwindow.XFellowPassengerDisplayWindow;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.im.ui.ChatActivity;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a shared ride: its route, a pin for each fellow traveller where they get in, and a
 * traveller's card, with call and chat, when the pin is tapped.
 */
public class MapHelper {

    /**
     * Inset applied on all four sides when the camera fits the route and pins.
     */
    private static final int MAP_PADDING = 100;
    /**
     * Fully opaque ARGB colour of the route line.
     */
    private static final int LINE_COLOR = 0xFF2F80ED;

    private final Activity activity;
    private final MapView mapView;
    private FragmentManager fragmentManager;
    private XUserInfo userInfo;
    /**
     * Lets the shared click listener find the traveller behind a tapped pin. Entries are only
     * added here, never removed.
     */
    private final java.util.Map<MapMarker, FellowTravelerModel.FellowPassenger> passengers = new java.util.HashMap<>();
    private Map.MarkerClickListener markerClickListener;

    public MapHelper(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
    }

    /** The fragment manager the traveller's card is shown with. */
    public void attach(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The passenger's own profile; the chat names them by it. */
    public void showUserInfo(XUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void showTravelers(FellowTravelerModel model) {
        Map map = mapView == null ? null : mapView.getMap();
        // Without a map or data nothing is drawn and the camera stays where it is.
        if (map == null || model == null || model.data == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        if (model.data.line != null) {
            for (FellowTravelerModel.Point point : model.data.line) {
                points.add(new LatLng(point.latitude, point.longitude));
            }
            // A line needs at least two points, so a one-point route draws nothing.
            if (points.size() > 1) {
                map.addLine(new LineOptions().points(points).width(12D).color(LINE_COLOR));
            }
        }
        if (model.data.fellowTravelerVos != null) {
            for (FellowTravelerModel.FellowPassenger passenger : model.data.fellowTravelerVos) {
                LatLng start = new LatLng(passenger.startLatitude, passenger.startLongitude);
                // The anchor at (0.5, 1) puts the bottom centre of the icon on the boarding point,
                // so the pin's tip marks it.
                MapMarker marker = map.addMarker(new MarkerOptions().position(start).anchor(0.5F, 1F)
                        .icon(BitmapDescriptorFactory.fromResource(activity, R.drawable.point1)));
                // If the map does not return a marker, the traveller gets no tap target and their
                // point is left out of the camera fit.
                if (marker != null) {
                    marker.setMarkerClickListener(markerClickListener());
                    passengers.put(marker, passenger);
                    // The route points and boarding points share one list, so the camera fit
                    // covers both.
                    points.add(start);
                }
            }
        }
        // Fitting needs at least two points; with zero or one point the camera is left alone.
        if (points.size() > 1) {
            map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, MAP_PADDING, MAP_PADDING, MAP_PADDING, MAP_PADDING));
        }
    }

    private Map.MarkerClickListener markerClickListener() {
        // Created once, then shared by every pin from every call.
        if (markerClickListener == null) {
            markerClickListener = new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker marker) {
                    FellowTravelerModel.FellowPassenger passenger = passengers.get(marker);
                    if (passenger == null || fragmentManager == null) {
                        // Returning false leaves the tap to the map's default handling when the
                        // pin is unknown or attach was not called.
                        return false;
                    }
                    showPassenger(passenger);
                    return true;
                }
            };
        }
        return markerClickListener;
    }

    private void showPassenger(FellowTravelerModel.FellowPassenger passenger) {
        XFellowPassengerDisplayWindow window = new XFellowPassengerDisplayWindow();
        window.setPassenger(passenger);
        window.setListener(new XFellowPassengerDisplayWindow.FellowPassengerListener() {
            @Override
            public void onPhoneClick(FellowTravelerModel.FellowPassenger fellowPassenger) {
                // Dials only when a phone number is present, with surrounding whitespace trimmed.
                if (!TextUtils.isEmpty(fellowPassenger.userPhone)) {
                    ClickUtils.callPhone(activity, fellowPassenger.userPhone.trim());
                }
            }

            @Override
            public void onImClick(FellowTravelerModel.FellowPassenger fellowPassenger) {
                // If showUserInfo was never called or its data is null, the chat opens with a null
                // name and picture for the passenger.
                String selfName = userInfo == null || userInfo.data == null ? null : userInfo.data.name;
                String selfIcon = userInfo == null || userInfo.data == null ? null : userInfo.data.headPortraitUrl;
                ChatActivity.start(activity, fellowPassenger.userPhone, fellowPassenger.userName, 0,
                        fellowPassenger.userName, selfName, fellowPassenger.headPortraitUrl, selfIcon);
            }
        });
        // A new card is created for each tap and shown under the tag "fellow_passenger".
        window.show(fragmentManager, "fellow_passenger");
    }
}
