/*
 * Lets the user pick a position on a map. onResume reads a MapParameter from the intent and
 * centers the camera on its coordinates. Each time the map settles after a gesture, the center is
 * reverse-geocoded and written back into that parameter and the address text, and scrolling shows
 * a loading state until then. Confirming returns the updated parameter with RESULT_OK under the
 * same extra key it was read from, and subclasses choose the layout through getLayoutId.
 */
package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.HpDepartureMarker;
import com.didi.sdk.keyreport.ui.widge.TwoSidesDepartureBubble;
import com.sdk.poibase.PoiLog;

public class MapActivity extends Activity implements View.OnClickListener, Map.MapGestureListener {
    protected MapView mMapView;
    /**
     * Created on the first initialMap run and null until then; while it is null, onMapStable does
     * nothing and onScroll skips the marker work.
     */
    protected HpDepartureMarker mHpDepartureMarker;
    /**
     * Reassigned from the intent on each onResume, updated in place by onMapStable and returned by
     * addressConfirm.
     */
    protected MapParameter mMapParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A registered listener, if there is one, is handed this activity before the layout is
        // set.
        TransparentStatusBarManager.OnStatusBarTransparentListener mOnStatusBarTransparentListener = TransparentStatusBarManager.getInstance()
                .getOnStatusBarTransparentListener();
        if (mOnStatusBarTransparentListener != null) {
            mOnStatusBarTransparentListener.OnStartusBarTransparent(this);
        }
        // Subclasses such as DriverMapActivity pick the layout here. It must contain map_view,
        // since that view is used without a null check.
        setContentView(getLayoutId());
        mMapView = (MapView) this.findViewById(R.id.map_view);
        // The vendor is set before getMapAsync and the view's onCreate are called.
        mMapView.setMapVendor(MapVendor.TENCENT);
        mMapView.getMapAsync(new OnMapReadyListener() {
            @Override
            public void onMapReady(Map map) {
                // On a null map this logs the string "true" and leaves the compass and gesture
                // listener unset.
                if (map == null) {
                    PoiLog.log("MapActivity", (map == null ? true : false) + "");
                    return;
                }
                if (map.getUiSettings2() != null) {
                    map.getUiSettings2().setCompassEnabled(false);
                }
                // Removing before adding keeps this activity registered only once, because onStart
                // performs the same remove-and-add.
                map.removeMapGestureListener(MapActivity.this);
                map.addMapGestureListener(MapActivity.this);
            }
        });
        mMapView.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.report_map_select_position);
    }

    /**
     * Returns the text actually shown: the given text when it is non-empty, otherwise the default
     * address string. For example, an empty reverse-geocode address is shown and stored as the
     * default text, because callers store this return value rather than their argument.
     */
    protected String setAddressText(String text) {
        TextView mTextView = (TextView) this.findViewById(R.id.map_address_text);
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        } else {
            text = getString(R.string.report_more_default_address);
            mTextView.setText(text);
        }
        return text;
    }

    protected int getLayoutId() {
        return R.layout.keyreport_activity_more_map;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.start();
        // The map may not exist yet on the first start; in that case the getMapAsync callback from
        // onCreate registers the listener instead.
        if (mMapView.getMap() != null) {
            mMapView.getMap().removeMapGestureListener(this);
            mMapView.getMap().addMapGestureListener(this);
        }
        this.findViewById(R.id.more_info_map_address_confirm).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.resume();
        // The parameter is assigned from the intent extra every time the activity resumes, not
        // only on the first resume.
        final MapParameter mapParameter = getMapParameter();
        mMapParameter = mapParameter;
        if (mapParameter != null) {
            // The business id is overwritten here whatever the caller passed, and onMapStable
            // sends it with each reverse-geocode request.
            mMapParameter.bussinessId = "30000";
            setAddressText(mMapParameter.address);
            // The handler is bound to the looper of the thread running onResume, so initialMap's
            // posted work runs on that thread.
            final Handler handler = new Handler();
            mMapView.getMapAsync(new OnMapReadyListener() {
                @Override
                public void onMapReady(Map map) {
                    initialMap(MapActivity.this, handler, map, mMapParameter);
                }
            });
        } else {
            // Without a parameter there is no position to show or return, so the page closes.
            finish();
        }
    }

    protected void initialMap(final Context context, Handler handler, final Map map, final MapParameter defaultMapParameter) {
        // Posting defers the marker and camera work until after the current message on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                // Only the first run creates the marker and its bubble; later resumes reuse the
                // marker and only move the camera.
                if (mHpDepartureMarker == null) {
                    mHpDepartureMarker = HpDepartureMarker.addMarker(context, map);
                    mHpDepartureMarker.setMainColor(Color.parseColor("#4a4c5b"), Color.parseColor("#3a3a48"), Color.BLACK);
                    isDriverType(defaultMapParameter.userType);
                    TwoSidesDepartureBubble localTwoSidesDepartureBubble = new TwoSidesDepartureBubble(mHpDepartureMarker.getMarker().getBubbleLayout());
                    localTwoSidesDepartureBubble.setRightText(getString(R.string.report_more_address_bubble_hint));
                    localTwoSidesDepartureBubble.show();
                }
                LatLng mLatLng;
                // Missing coordinates and coordinates that fail to parse both fall back to
                // CommonUtil.getDefaultPosition.
                if (defaultMapParameter != null && !TextUtils.isEmpty(defaultMapParameter.latitude) && !TextUtils.isEmpty(defaultMapParameter.longitude)) {
                    try {
                        // The coordinates are parsed as double, matching how they are stored.
                        mLatLng = new LatLng(Double.valueOf(defaultMapParameter.latitude), Double.valueOf(defaultMapParameter.longitude));
                    } catch (Exception e) {
                        mLatLng = CommonUtil.getDefaultPosition(context);
                    }
                } else {
                    mLatLng = CommonUtil.getDefaultPosition(context);
                }
                // Zoom is 60% of the map's maximum zoom level; for example, a maximum of 20 gives
                // 12.
                CameraUpdate localCameraUpdate = CameraUpdateFactory.newCenterZoom(mLatLng, (float) (map.getMaxZoomLevel() * 0.6f));
                map.animateCamera(localCameraUpdate);
            }
        });
    }


    protected MapParameter getMapParameter() {
        // Returns null when the extra is absent, which makes onResume finish the activity.
        return (MapParameter) getIntent().getSerializableExtra("report_more_map_parameter_key");
    }

    protected boolean isDriverType(String userType) {
        // Returns true only for the exact string "1"; null or any other value gives false.
        return "1".equals(userType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so gestures stop being handled while the
        // activity is stopped.
        mMapView.stop();
        if (mMapView.getMap() != null) {
            mMapView.getMap().removeMapGestureListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.destroy();
    }

    @Override
    public void onMapStable() {
        // Waits until initialMap has created the marker and the map exists.
        if (mHpDepartureMarker != null && mMapView.getMap() != null) {
            final LatLng position = mMapView.getMap().getCameraPosition().target;
            // Reverse-geocode the map center and store the result in the parameter
            CommonUtil.reverseTop(this,
                    position, mMapParameter.bussinessId, new CommonUtil.ReverseCallback() {

                        @Override
                        public void onReverseSuccess(String address, String addressAmend, String poiid) {
                            mHpDepartureMarker.startJumpAnimation(null);
                            resetMapParameter(address, addressAmend, poiid, position);
                        }

                        @Override
                        public void onReverseFail(int errorCode, Exception error) {
                            // On failure both address fields get the default text and poiid
                            // becomes empty, while the coordinates still take the new center.
                            mHpDepartureMarker.setNormal();
                            mHpDepartureMarker.startJumpAnimation(null);
                            final String defaultText = getString(R.string.report_more_default_address);
                            resetMapParameter(defaultText, defaultText, "", position);
                        }

                        // The address stored is the text setAddressText actually showed.
                        // Coordinates are stored as decimal strings by concatenation, for example
                        // 39.9 becomes "39.9", the form that initialMap parses back.
                        private void resetMapParameter(String address, String addressAmend, String poiid, LatLng position) {
                            mMapParameter.address = setAddressText(address);
                            mMapParameter.addressAmend = addressAmend;
                            mMapParameter.poiid = poiid;
                            mMapParameter.latitude = position.latitude + "";
                            mMapParameter.longitude = position.longitude + "";
                        }
                    }
            );
        }
    }

    /**
     * This and the other unused gesture callbacks return false, leaving the gesture unconsumed.
     */
    @Override
    public boolean onDown(float px, float py) {
        return false;
    }

    @Override
    public boolean onUp(float px, float py) {
        return false;
    }

    @Override
    public boolean onScroll(float px, float py) {
        // Clears the bubble and shows the loading state until onMapStable resolves the new center.
        if (mHpDepartureMarker != null) {
            mHpDepartureMarker.getMarker().getBubbleLayout().removeAllViewsInLayout();
            mHpDepartureMarker.startLoadingAnimation();
        }
        setAddressText(getString(R.string.report_more_address_loading));
        return false;
    }

    @Override
    public boolean onSingleTap(float px, float py) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float px, float py) {
        return false;
    }

    @Override
    public boolean onFling(float px, float py) {
        return false;
    }

    @Override
    public boolean onLongPress(float px, float py) {
        return false;
    }

    /**
     * Uses the same extra key the parameter was read with, so the caller reads the result back the
     * same way.
     */
    protected boolean addressConfirm() {
        Intent mIntent = new Intent();
        mIntent.putExtra("report_more_map_parameter_key", mMapParameter);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        event.getRepeatCount();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_info_map_address_confirm) {
            addressConfirm();
        }
    }

    /**
     * Takes a single View and is public, the signature an XML android:onClick handler needs.
     */
    public void onBack(View view) {
        finish();
    }
}
