/*
 * Shows a map of the user's fellow travellers. onCreateView inflates the layout, binds the
 * MapView, and connects the LocationView to the static MapLocationHelper. It then creates the
 * MapHelper and starts two asynchronous loads: the travellers' route and the user's info. Each
 * reply is drawn on the map through mapHelper. The stored route is reused when the locate button
 * fires, to zoom the map to its first and last points. Lifecycle callbacks are forwarded to the
 * MapView, and onDestroy detaches the view and listener from MapLocationHelper.
 */
package com.didi.biz.web.fragmt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.biz.location.map.MapLocationHelper;
import com.didi.biz.map.helper.MapHelper;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.biz.renwoxing.XUserInfo;
import com.didi.common.map.model.LatLng;
import com.didi.es.location.LocationView;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private MapView mapView;
    private MapHelper mapHelper;
    /**
     * Set only by showFellowTraveler and read by the locate listener; it stays null until a route
     * with a non-null line has loaded.
     */
    private FellowTravelerModel travelerModel;
    private RenWoXingHelper travelerInfoManager = new RenWoXingHelper();

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(inflater, container);
        bindViews(rootView);
        initMap();
        return rootView;
    }

    private void bindViews(View rootView) {
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        initLocation(rootView);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Created before the loads start, so the reply callbacks find mapHelper non-null.
        mapHelper = new MapHelper(getActivity(), mapView);
        // The travellers are drawn from a successful reply; an error reply only passes to super.
        travelerInfoManager.loadFellowTravelers(new ResponseListener<FellowTravelerModel>() {
            @Override public void onError(FellowTravelerModel fellowTravelerModel) {
                super.onError(fellowTravelerModel);
            }

            @Override public void onSuccess(FellowTravelerModel fellowTravelerModel) {
                if (fellowTravelerModel != null) {
                    showFellowTraveler(fellowTravelerModel);
                }
            }
        });

        travelerInfoManager.loadUserInfo(new ResponseListener<XUserInfo>() {
            @Override public void onSuccess(XUserInfo userInfo) {
                if (userInfo != null && mapHelper != null) {
                    mapHelper.showUserInfo(userInfo);
                }
            }
        });
    }

    /**
     * 显示同行人信息
     */
    private void showFellowTraveler(FellowTravelerModel model) {
        // A reply without data or line is ignored, which also leaves travelerModel unchanged.
        if (model != null && model.data != null && model.data.line != null) {
            travelerModel = model;
            // Attaches the helper to the fragment manager before drawing the travellers.
            mapHelper.attach(getFragmentManager());
            mapHelper.showTravelers(model);
        }
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fellow_traveler_map_fragmt, container, false);
    }

    /**
     * 初始化位置选项视图
     */
    private void initLocation(View rootView) {
        LocationView locationView = (LocationView) rootView.findViewById(R.id.locationView);
        // MapLocationHelper is set up through static calls, so this setup is shared state that
        // onDestroy clears.
        MapLocationHelper.setLocationView(locationView);
        MapLocationHelper.setChangeListener(locationListener);
        MapLocationHelper.setSideMargin(10);
    }

    private LocationView.ChangeListener locationListener = new LocationView.ChangeListener() {
        @Override public void onLocate() {
            MapLocationHelper.reset();
            // Needs at least two route points; with one point or none, the locate button only
            // resets.
            if (travelerModel != null && travelerModel.data != null && travelerModel.data.line != null && travelerModel.data.line.size() > 1) {
                List<LatLng> latLngList = new ArrayList<>();
                FellowTravelerModel.Point startPoint = travelerModel.data.line.get(0);
                FellowTravelerModel.Point endPoint = travelerModel.data.line.get(travelerModel.data.line.size() - 1);
                // A point is kept only when both coordinates are above zero. For example, with
                // start (39.9, 116.4) and end (0, 116.3), only the start is kept, the list has one
                // entry and no zoom happens.
                if (startPoint.latitude > 0 && startPoint.longitude > 0) {
                    latLngList.add(new LatLng(startPoint.latitude, startPoint.longitude));
                }

                if (endPoint.latitude > 0 && endPoint.longitude > 0) {
                    latLngList.add(new LatLng(endPoint.latitude, endPoint.longitude));
                }

                if (latLngList.size() == 2) {
                    // 四边各留100的边距
                    MapUtils.zoomToFit(mapView, latLngList, 100, 100, 100, 100);
                }
            }
        }
    };

    @Override public void onResume() {
        Logger.info("MapFragment onResume");
        if (mapView != null) {
            mapView.resume();
        }
        super.onResume();
    }

    @Override public void onDestroy() {
        Logger.info("MapFragment onDestroy");
        // Clears the static listener and view, so the helper keeps no reference to this fragment's
        // views after it is destroyed.
        MapLocationHelper.setChangeListener(null);
        MapLocationHelper.setLocationView(null);
        if (mapView != null) {
            // Each lifecycle method forwards to the MapView only when it has been bound, because
            // before onCreateView mapView is still null.
            mapView.destroy();
        }
        super.onDestroy();
    }

    @Override public void onPause() {
        if (mapView != null) {
            Logger.info("MapFragment onPause");
            mapView.pause();
        }
        super.onPause();
    }

    @Override public void onStart() {
        if (mapView != null) {
            Logger.info("MapFragment onStart");
            mapView.start();
        }
        super.onStart();
    }

    @Override public void onStop() {
        if (mapView != null) {
            Logger.info("MapFragment onStop");
            mapView.stop();
        }
        super.onStop();
    }

}
