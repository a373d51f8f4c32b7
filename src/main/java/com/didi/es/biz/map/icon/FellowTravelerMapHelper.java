/*
 * Draws a trip's fellow travelers on a map: start and end markers, the route polyline, and one
 * avatar marker per fellow passenger. showFellowTravelers takes a FellowTravelerModel and draws
 * endpoints, route and passengers in that order, and each step skips itself on missing data.
 * Tapping a passenger marker opens a display window hosted by the FragmentManager given to
 * setFragmentManager, and its call action dials the passenger's phone through the activity; the
 * click handler reads those fields at tap time, not when the markers are drawn.
 */
package com.didi.es.biz.map.icon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.es.biz.map.overlay.FellowPassengerOverlay;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didi.es.biz.ui.popwindow.XFellowPassengerDisplayWindow;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didichuxing.es.comp.map.camera.CameraUtils;
import com.didichuxing.es.comp.map.overlay.MapOverlay2;
import com.didichuxing.es.comp.map.overlay.PolylineOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 同乘人地图展示
 */
public class FellowTravelerMapHelper {
    /**
     * Kept for dialing, which is given the Activity rather than the application context.
     */
    private final Activity activity;
    /**
     * Overlays and passenger markers are built with this application context.
     */
    private final Context appContext;
    private final MapView mapView;
    private FragmentManager fragmentManager;
    /**
     * Used for all four paddings when fitting the camera to the route.
     */
    public static final int MAP_PADDING = 100;      // 地图边距
    /**
     * Passed to PolylineOverlay as the double 30.0.
     */
    public static final int LINE_WIDTH = 30;
    private XUserInfo userInfo;             // 当前用户信息

    public FellowTravelerMapHelper(Activity activity, MapView mapView) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.mapView = mapView;
    }

    /**
     * 画同乘人、起始点/目的地
     * @param fellowTravelerModel
     */
    public void showFellowTravelers(FellowTravelerModel fellowTravelerModel) {
        // A null model or null data draws nothing; otherwise the three steps run independently, so
        // a missing line still shows passengers.
        if (null != fellowTravelerModel && null != fellowTravelerModel.data) {
            // 画起点、终点
            drawEndpointMarkers(fellowTravelerModel.data.line);
            // 画用户轨迹点
            drawRoute(fellowTravelerModel.data.line);
            // 画用户marker
            drawFellowPassengers(fellowTravelerModel.data.fellowTravelerVos);
        }
    }

    /**
     * 画出发地和目的地点
     * @param lineList
     */
    private void drawEndpointMarkers(List<FellowTravelerModel.Point> lineList) {
        // Fewer than two points gives no separate start and end, so nothing is drawn.
        if(lineList == null || lineList.size() < 2) {
            return ;
        }

        // Endpoints use the first and last raw points, including any with zero coordinates that
        // drawRoute filters out.
        int endIndex = lineList.size() - 1;
        LatLng startLatLng = new LatLng(lineList.get(0).latitude, lineList.get(0).longitude);
        LatLng destLatlng = new LatLng(lineList.get(endIndex).latitude, lineList.get(endIndex).longitude);
        // 出发地
        MapOverlay2 startOverlay = new MapOverlay2(appContext, R.drawable.map_icon_green, startLatLng);
        startOverlay.addToMap(mapView);

        // 目的地
        MapOverlay2 destOverlay = new MapOverlay2(appContext, R.drawable.map_icon_red, destLatlng);
        destOverlay.addToMap(mapView);
    }

    /**
     * 画轨迹
     * @param lineList
     */
    private void drawRoute(List<FellowTravelerModel.Point> lineList) {
        if (lineList == null) {
            return;
        }

        List<LatLng> latLngs = new ArrayList<>(); // 点集合
        LatLng latLng;
        for (FellowTravelerModel.Point point : lineList) {
            // A point with a zero latitude or a zero longitude is dropped as missing.
            if (point.latitude != 0.0 && point.longitude != 0.0) {
                latLng = new LatLng(point.latitude, point.longitude);
                latLngs.add(latLng);
            }
        }

        // Example: three points with one at latitude 0.0 leave two, enough for a line; a single
        // valid point draws no line and does not move the camera.
        if(latLngs.size() < 2) {
            return;
        }

        //添加路线
        PolylineOverlay polylineOverlay = new PolylineOverlay(latLngs, LINE_WIDTH / 1.0, 5);
        polylineOverlay.addToMap(mapView);
        // 线bounds，展示
        CameraUtils.fitBounds(mapView, latLngs, MAP_PADDING, MAP_PADDING, MAP_PADDING, MAP_PADDING);
    }

    /**
     * 画同乘人
     * @param fellowTravelerVoList
     */
    private void drawFellowPassengers(List<FellowTravelerModel.FellowPassenger> fellowTravelerVoList) {
        if (fellowTravelerVoList == null || fellowTravelerVoList.isEmpty()) {
            return;
        }

        // Each passenger gets its own overlay and listener; passenger is final so each click
        // handler captures its own entry.
        for (final FellowTravelerModel.FellowPassenger passenger : fellowTravelerVoList) {
            FellowPassengerOverlay overlay =
                    new FellowPassengerOverlay(appContext, mapView);
            // The marker sits at the passenger's end coordinates, with map_img_head_nor as the
            // default image and headPortraitUrl as the avatar source.
            overlay.show(new LatLng(passenger.endLatitude,
                    passenger.endLongitude), R.drawable.map_img_head_nor, passenger.headPortraitUrl);
            overlay.setOnMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    // A click inside ClickUtil's fast-click window returns false without opening
                    // the window; otherwise the window opens and true is returned.
                    if(!ClickUtil.isFastClick()){
                        XFellowPassengerDisplayWindow displayWindow = new XFellowPassengerDisplayWindow();
                        displayWindow.setPassenger(passenger);      // 设置用户信息
                        displayWindow.setActionListener(new XFellowPassengerDisplayWindow.PassengerActionListener() {
                            @Override
                            public void onCallPassenger(FellowTravelerModel.FellowPassenger passenger) {
                                // The phone number is trimmed before dialing; a null passenger or
                                // empty number shows a toast instead.
                                if (passenger != null && !TextUtils.isEmpty(passenger.userPhone)) {
                                    PhoneDialer.dial(activity, passenger.userPhone.trim());
                                } else {
                                    EsToastHelper.showShort(ActivityTracker.getInstance().getApplication().getResources().getString(R.string.trip_manager_list_phone_isempty_text));
                                }
                            }

                            @Override
                            public void onPassengerInfo(FellowTravelerModel.FellowPassenger passenger) {
                                if (userInfo != null && userInfo.data != null) {
                                    String name = userInfo.data.name;
                                    String avatar = "";
                                    if(!TextUtils.isEmpty(userInfo.data.headPortraitUrl)){
                                        avatar = userInfo.data.headPortraitUrl;
                                    }
                                }
                            }
                        });
                        // The window is shown with whichever fragmentManager was last set, so
                        // setFragmentManager needs to run before the first tap.
                        displayWindow.show(fragmentManager, FellowPassengerOverlay.class.getSimpleName());
                    } else {
                        // 快速点击
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setUserInfo(XUserInfo info) {
        this.userInfo = info;
    }
}
