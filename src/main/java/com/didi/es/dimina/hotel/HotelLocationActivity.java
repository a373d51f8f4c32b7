/*
 * Shows a hotel's position on a map from intent extras and can track the user's own position.
 * onCreate reads the extras, wires the buttons and requests the map asynchronously; onMapReady
 * then places the hotel marker and centers the camera on it. Once location permission is held or
 * granted, startLocating shows the own-location button and starts a CountdownTimer whose ticks
 * poll LocationManager2, filter fixes through shouldUpdateLocation and move the own-position
 * marker, which onBearingChanged rotates from CompassManager readings. Lifecycle callbacks forward
 * to the MapView, and onDestroy also stops the timer and unregisters the compass listener.
 */
package com.didi.es.dimina.hotel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.es.biz.common.map.CompassManager;
import com.didi.common.map.MapUtils;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.fw.permission.LocationPermission;
import com.didi.es.fw.permission.Permission;
import com.didi.es.fw.permission.PermissionHelper;
import com.didi.es.fw.permission.PermissionManager;
import com.didi.es.fw.permission.PermissionResultCallback;
import com.didi.es.fw.permission.room.PermissionRecordStore;
import com.didi.es.fw.ui.popup.map.LocationPopup;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didichuxing.es.comp.map.camera.CameraUtils;
import com.example.esbizdimina.R;

import java.util.HashMap;

public class HotelLocationActivity extends AppCompatActivity implements CompassManager.CompassListener {
    private MapView mapView;
    private ImageView mineLocationButton;
    /**
     * Coordinates stay strings from the intent and are parsed with Double.parseDouble only after
     * emptiness checks.
     */
    String hotelLatitude = null;
    String hotelLongitude = null;
    String hotelName = "";
    String cityId = "";
    /**
     * Created on the first accepted fix and moved afterwards, so there is at most one own-position
     * marker.
     */
    private MapMarker myLocationMarker = null;
    /**
     * Last fix that passed shouldUpdateLocation; the 10-metre filter measures from here.
     */
    private LatLng lastLocation = null;
    private MapMarker hotelMarker = null;
    private CountdownTimer locationTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_location);


        Intent intent=this.getIntent();
        this.hotelLatitude=intent.getStringExtra("hotel_latitude");
        this.hotelLongitude=intent.getStringExtra("hotel_longitude");
        this.hotelName=intent.getStringExtra("hotel_name");
        this.cityId=intent.getStringExtra("city_id");
        mapView = findViewById(R.id.map);
        mapView.setMapVendor(MapVendor.DIDI);

        findViewById(R.id.iv_nav_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelLocationActivity.this.finish();
            }
        });

        findViewById(R.id.iv_hotel_location).setOnClickListener(v -> showLocationPopup(v));

        mineLocationButton = findViewById(R.id.iv_hotel_mine_location);
        // Kept hidden until startLocating runs, so it appears only once location permission is
        // available.
        mineLocationButton.setVisibility(View.GONE);
        mineLocationButton.setOnClickListener(v -> onMineLocationClick(v));
        findViewById(R.id.iv_hotel).setOnClickListener(v -> onHotelClick(v));
        // The map arrives asynchronously, so hotel marker placement and camera setup wait for
        // onMapReady.
        mapView.getMapAsync(map -> onMapReady(map));

        final String uri = PermissionRecordStore.INSTANCE.getRecord(Manifest.permission.ACCESS_FINE_LOCATION);
        // If permission is missing and a request was already recorded, onCreate returns without
        // asking again and location tracking never starts on this screen.
        if (!PermissionManager.INSTANCE.hasPermissions(LocationPermission.PERMISSIONS)) {
            // 未授权且没有申请记录时才申请定位权限
            if (!TextUtils.isEmpty(uri)) {
                return;
            }

            PermissionHelper.PermissionChecker2.showPermissionTip(this, Permission.LOCATION);
            PermissionManager.INSTANCE.requestPermissions(HotelLocationActivity.this, LocationPermission.PERMISSIONS, new PermissionResultCallback() {


                @Override
                public void onResult(HashMap<String, Boolean> permissions, boolean granted) {
                    // The tip shown before the request is hidden whatever the outcome; tracking
                    // starts only when granted.
                    PermissionHelper.PermissionChecker2.hidePermissionTip();
                    if (granted) {
                        startLocating();
                    }
                }


            });

        } else {
            startLocating();
        }

    }


    private void showLocationPopup(View v) {
        // The popup needs all three hotel values; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(hotelLatitude) && !TextUtils.isEmpty(hotelLongitude) && !TextUtils.isEmpty(hotelName)) {
            LocationPopup locationPopup = new LocationPopup(hotelLatitude, hotelLongitude, hotelName);
            locationPopup.show(getSupportFragmentManager(), "dialog");
        }
    }

    private void onMineLocationClick(View v) {
        LatLng l = LocationManager2.getInstance().getLastLatLng();
        // A zero latitude or longitude is treated as no fix, matching the check in
        // updateMyLocationMarker.
        if (l != null && l.latitude != 0 && l.longitude != 0) {
            CameraUtils.moveToPoint(mapView, l.latitude, l.longitude);
            // The marker is redrawn only when it is absent or hidden; a visible one is left to the
            // timer updates.
            if (myLocationMarker == null || !myLocationMarker.isVisible()) {
                updateMyLocationMarker(l);
            }
        }

    }

    private void onHotelClick(View v) {
        if (TextUtils.isEmpty(hotelLatitude) || TextUtils.isEmpty(hotelLongitude)) {
           EsToastHelper.showWarning(getString(R.string.es_hotel_location_empty));
        } else {
            CameraUtils.moveToPoint(mapView, Double.parseDouble(hotelLatitude), Double.parseDouble(hotelLongitude));
        }
    }

    private void onMapReady(Map map) {
        if (map != null) {
            map.getUiSettings2().setCompassEnabled(false);
            map.getUiSettings2().setMyLocationButtonEnabled(false);
            map.getUiSettings2().setZoomControlsEnabled(false);
            map.getUiSettings2().setRotateGesturesEnabled(false);
            map.setTrafficEnabled(false);
            // The marker comes before the camera move, and both run only after the map exists.
            addHotelMarker(map);
            if (!TextUtils.isEmpty(hotelLatitude) && !TextUtils.isEmpty(hotelLongitude)) {
                CameraUtils.moveToPoint(mapView, Double.parseDouble(hotelLatitude), Double.parseDouble(hotelLongitude));
            }
            map.getUiSettings2().setLogoGravity(4);
            map.getUiSettings2().setLogoLeftMargin(20);
            map.getUiSettings2().setLogoBottomMargin(DensityUtils.dp2px(50f));
            map.getUiSettings2().setLogoRightMargin(20);
            map.getUiSettings2().setLogoTopMargin(DensityUtils.dp2px(50f));
        }
    }

    public void addHotelMarker(Map map) {
        if (TextUtils.isEmpty(hotelLatitude) || TextUtils.isEmpty(hotelLongitude)) {
            return;
        }
        // The marker icon is a bitmap captured from an inflated layout showing the hotel name, so
        // the name is baked into the image.
        LatLng l = new LatLng(Double.parseDouble(hotelLatitude), Double.parseDouble(hotelLongitude));
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.bubble_dest_marker_hotel_view, null);
        TextView textView =  (TextView) markerView.findViewById(R.id.imgMarkerBubble);
        textView.setText(hotelName);
        if (map != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(l);
            // Anchor (0.5, 1) puts the bottom-centre of the bubble on the hotel point; zIndex 1
            // draws it above the own-position marker at -1000.
            markerOptions.anchor((float) 0.5, (float) 1);
            markerOptions.zIndex(1);
            markerOptions.clickable(false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureView(markerView)));
            hotelMarker = map.addMarker(markerOptions);
        }

    }

    private void startLocating() {
        mineLocationButton.setVisibility(View.VISIBLE);

       // Each tick restarts LocationManager2 if it has stopped, then pushes the latest fix to the
       // marker only when it has moved far enough.
       locationTimer = new CountdownTimer(new CountdownCallback() {
           @Override
           public void onTick() {
               if (!LocationManager2.getInstance().isLocating()) {
                   LocationManager2.getInstance().startLocation();
               }
               LatLng location = LocationManager2.getInstance().getLastLatLng();
               if (shouldUpdateLocation(location)) {
                   updateMyLocationMarker(location);
               }
           }
       }, 6000);
       locationTimer.start();
    }

    /**
     * Accepts a fix when there is no previous one or it lies at least 10 metres away, and only
     * then records it as lastLocation. Example: last accepted point A, new fix 7 m away is
     * rejected and A is kept, so slow drift keeps being measured from A until it reaches 10 m.
     */
    private boolean shouldUpdateLocation(LatLng location) {
        if (location == null) {
            return false;
        }

        boolean shouldUpdate = true;
        if (lastLocation != null) {
            float distance = CameraUtils.calculateDistance(lastLocation, location);
            if (distance < 10) {
                shouldUpdate = false;
            }
        }

        if (shouldUpdate) {
            lastLocation = location;
        }

        return shouldUpdate;
    }

    public void updateMyLocationMarker(LatLng latLng) {
        // Needs a ready map and a non-zero fix; a fix at exactly 0 latitude or longitude is
        // ignored.
        if (mapView != null && mapView.getMap()!=null&&latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
            if (myLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(this, R.drawable.compass));
                markerOptions.zIndex(-1000);
                myLocationMarker = mapView.getMap().addMarker(markerOptions);
            } else {
                myLocationMarker.setPosition(latLng);
            }
            // Registering here is what makes onBearingChanged rotate the marker; the listener is
            // removed in onDestroy.
            CompassManager.getInstance().addListener(this);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // MapView is driven by hand, so each activity lifecycle step is forwarded to the matching
        // map call.
        if (mapView != null) {
            mapView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.destroy();
        }

        // The timer exists only if startLocating ran, hence the null check.
        if (locationTimer != null) {
            locationTimer.stop();
        }

        CompassManager.getInstance().removeListener(this);
    }


    @Override
    public void onBearingChanged(float bearing) {
        // Compass readings can arrive before any fix; rotation is skipped until the marker exists.
        if (myLocationMarker != null) {
            myLocationMarker.setRotation(bearing);
        }
    }

}
