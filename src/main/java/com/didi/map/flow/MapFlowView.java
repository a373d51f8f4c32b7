/*
 * Hosts a map view with a full-size loading overlay on top of it. It drives map setup and vendor
 * switching, and forwards lifecycle calls to the map and its presenter. Before the map is ready,
 * initMap sets the vendor at once. After that, it shows the overlay, calls prepare on the scene
 * listeners and switches the vendor 50 ms later. On both paths the wrapped ready callback marks
 * the map ready, notifies the caller and activates the scene listeners. It then hides the overlay
 * after the first camera change, or after 600 ms.
 */
package com.didi.map.flow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.CameraPosition2;
import com.didi.map.flow.lifecycle.MapLifecycle;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.presenter.SceneFactory;
import com.didi.map.flow.utils.MapConstants;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureController80;
import com.sdk.poibase.MapInitTracker;
import com.sdk.poibase.PayStyleChangeListener;
import com.sdk.poibase.PoiLog;

import java.util.ArrayList;

public class MapFlowView extends RelativeLayout implements MapLifecycle {
    /**
     * Built in the first ready callback and reused after that. onDestroy clears it, so a later
     * init builds a new one for the new map.
     */
    private CameraChangeListener cameraListener;
    /**
     * True from the first camera change until the hide 100 ms later, so a burst of camera changes
     * schedules only one hide.
     */
    private boolean cameraMoving;
    private View loadingView;
    /**
     * Set true in the ready callback and false on the direct init path and in onDestroy. It
     * decides which path initMap takes.
     */
    private boolean mapReady = false;
    private MapView mapView;
    private MapFlowPresenter presenter;
    /**
     * Created by the first addSceneListener call. While it is null, initMap works with an empty
     * array.
     */
    private ArrayList<SceneListener> sceneListeners;
    // Hides the loading overlay shown while the map vendor is switched.
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.easylog("", "log3 zl d mChangeViewRunnable");
            if (MapFlowView.this.loadingView != null) {
                MapFlowView.this.loadingView.setVisibility(View.GONE);
            }
        }
    };

    public interface SceneListener {
        void activate();

        void prepare();
    }

    public MapFlowView(Context context) {
        this(context, null);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hands the presenter out typed as its scene-factory interface.
     */
    public SceneFactory getPresenter() {
        return this.presenter;
    }

    public MapView getMapView() {
        return this.mapView;
    }

    public void initMap(final MapVendor vendor, OnMapReadyListener listener) {
        Logger.easylog("", "log3 startInitMap vendor = " + vendor);
        // Listeners are copied now, so adding or removing one after this call does not change who
        // is prepared and activated for this init.
        SceneListener[] listeners = new SceneListener[0];
        ArrayList<SceneListener> arrayList = this.sceneListeners;
        if (arrayList != null) {
            listeners = arrayList.toArray(new SceneListener[arrayList.size()]);
        }
        DepartureController.resetEnableMapStable();
        DepartureController60.resetEnableMapStable();
        DepartureController80.resetEnableMapStable();
        if (this.mapReady) {
            // Map already initialized: show the overlay and switch the vendor after a short delay.
            this.loadingView.setVisibility(View.VISIBLE);
            // Listeners are prepared in reverse order of addition, and the ready callback
            // activates them in the same reverse order.
            for (int i = listeners.length - 1; i >= 0; i--) {
                listeners[i].prepare();
            }
            final SceneListener[] sceneListenerArr = listeners;
            final OnMapReadyListener onMapReadyListener = listener;
            // Runs 50 ms later on the view's handler, after the overlay has been made visible. If
            // mapView is null by then, the switch is skipped.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MapFlowView.this.mapView != null) {
                        MapFlowView.this.mapView.setMapVendor(vendor);
                        // Every rendered frame sets the PayStyleChangeListener state to 2, and the
                        // ready callback later sets it to 1.
                        MapFlowView.this.mapView.getMap().setFrameCallback(new Map.FrameCallback() {
                            @Override
                            public void onFrame() {
                                PayStyleChangeListener.getInstance().setState(2);
                            }
                        });
                        MapFlowView.this.mapView.getMapAsync(MapFlowView.this.wrapMapReadyCallback(onMapReadyListener, sceneListenerArr, MapFlowView.this.mapReady));
                    }
                }
            }, 50);
            return;
        }
        // Direct path. mapReady is cleared first, so isMapReady reports false until the ready
        // callback fires. A null mapView does nothing. For example, the first initMap call takes
        // this path, and a call after onMapReady has set the flag takes the delayed path above.
        MapView currentMapView = this.mapView;
        if (currentMapView != null) {
            this.mapReady = false;
            currentMapView.setMapVendor(vendor);
            this.mapView.getMap().setFrameCallback(new Map.FrameCallback() {
                @Override
                public void onFrame() {
                    PayStyleChangeListener.getInstance().setState(2);
                }
            });
            this.mapView.getMapAsync(wrapMapReadyCallback(listener, listeners, this.mapReady));
        }
    }

    public boolean isMapReady() {
        return this.mapReady;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map view gets the saved state first, then the presenter restores from the same
        // bundle.
        this.mapView.onCreate(savedInstanceState);
        this.presenter.restoreState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing mapReady makes the next initMap take the direct path. The presenter is released
        // before the map view is destroyed.
        this.mapReady = false;
        this.cameraListener = null;
        this.presenter.release();
        this.mapView.destroy();
    }

    @Override
    public void onResume2() {
        PoiLog.info("MapFlowView", "onResume()-isUseMapResume()" + MapConstants.isUseMapResume());
        // The map view resumes only when MapConstants allows it, but the presenter's scene resumes
        // in every case.
        if (MapConstants.isUseMapResume()) {
            this.mapView.resume();
        }
        this.presenter.resumeScene();
    }

    @Override
    public void onStart() {
        this.mapView.start();
    }

    @Override
    public void onPause() {
        this.presenter.resetMap();
        this.mapView.pause();
        this.presenter.pauseScene();
    }

    @Override
    public void onStop() {
        this.mapView.stop();
        this.presenter.onStop();
    }

    private void initViews() {
        // Tracking starts and a start time is stored before the MapView is built, so the mark that
        // follows is taken once construction returns.
        MapInitTracker.getInstance().start();
        PayStyleChangeListener.getInstance().setStartTime(System.currentTimeMillis());
        this.mapView = new MapView(getContext());
        MapInitTracker.getInstance().markTime("internal_map_initialized_time");
        // MATCH_PARENT. The overlay is added after the map, so it draws on top of it.
        addView(this.mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (this.loadingView == null) {
            // The overlay is inflated without a parent and added full size afterwards.
            this.loadingView = LayoutInflater.from(getContext()).inflate(R.layout.map_change_loding_view, null);
        }
        addView(this.loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The overlay is set to VISIBLE only on the vendor-switch path of initMap.
        this.loadingView.setVisibility(View.GONE);
        // The presenter works on this same map view, and each lifecycle method forwards to both of
        // them.
        this.presenter = new MapFlowPresenter(this.mapView);
    }

    /**
     * Wraps the caller's ready listener so that readiness bookkeeping, scene activation and hiding
     * the overlay run around it. A null caller listener or a null listener array is skipped.
     */
    private OnMapReadyListener wrapMapReadyCallback(final OnMapReadyListener onMapReadyListener, final SceneListener[] sceneListenerArr, final boolean mapReadyed) {
        return new OnMapReadyListener() {
            @Override
            public void onMapReady(Map map) {
                MapFlowView.this.mapReady = true;
                // Tracking, the state set to 1 and map configuration run only when getMapMode
                // returns 0. In other modes the map is still marked ready and the listeners still
                // run.
                if (map.getMapMode() == 0) {
                    MapInitTracker.getInstance().markMapReady();
                    PayStyleChangeListener.getInstance().setState(1);
                    MapInitTracker.getInstance().finish();
                    MapInitTracker.getInstance().recordVendor(MapFlowView.this.mapView.getMap().getMapVendor().ordinal());
                    MapFlowView.this.configureMap(map);
                }
                // The caller's listener runs before any scene listener is activated.
                if (onMapReadyListener != null) {
                    onMapReadyListener.onMapReady(map);
                }
                if (sceneListenerArr != null) {
                    for (int i = sceneListenerArr.length - 1; i >= 0; i--) {
                        sceneListenerArr[i].activate();
                    }
                }
                if (MapFlowView.this.cameraListener == null) {
                    MapFlowView.this.cameraListener = MapFlowView.this.new CameraChangeListener(map);
                }
                // The camera listener is attached only while the overlay is visible, which means
                // the vendor-switch path. On a first init the overlay is hidden and only the 600
                // ms hide applies.
                if (MapFlowView.this.loadingView != null && MapFlowView.this.loadingView.getVisibility() == View.VISIBLE) {
                    map.addCameraChangeListener(MapFlowView.this.cameraListener);
                }
                // Fallback hide in case no camera change arrives in time.
                MapFlowView.this.postDelayed(MapFlowView.this.hideLoadingRunnable, 600);
            }
        };
    }

    /**
     * Turns off buildings, traffic, the on-map controls and rotate gestures, then has the
     * presenter restore with no saved state.
     */
    private void configureMap(Map map) {
        map.setBuildingsEnabled(false);
        map.setTrafficEnabled(false);
        map.getUiSettings2().setZoomControlsEnabled(false);
        map.getUiSettings2().setCompassEnabled(false);
        map.getUiSettings2().setScaleControlsEnabled(false);
        map.getUiSettings2().setMyLocationButtonEnabled(false);
        map.getUiSettings2().setRotateGesturesEnabled(false);
        this.presenter.restoreState(null);
    }

    /**
     * Synchronized with removal. A null or already-added listener is ignored, so each listener is
     * prepared and activated at most once per init.
     */
    public synchronized void addSceneListener(SceneListener sceneListener) {
        if (this.sceneListeners == null) {
            this.sceneListeners = new ArrayList<>();
        }
        if (sceneListener != null) {
            if (!this.sceneListeners.contains(sceneListener)) {
                this.sceneListeners.add(sceneListener);
            }
        }
    }

    /**
     * Null or absent listeners are ignored. An initMap already under way keeps using its own copy.
     */
    public synchronized void removeSceneListener(SceneListener sceneListener) {
        if (sceneListener != null) {
            if (this.sceneListeners != null && this.sceneListeners.contains(sceneListener)) {
                this.sceneListeners.remove(sceneListener);
            }
        }
    }

    // Hides the loading overlay shortly after the first camera change of the new map.
    private class CameraChangeListener implements Map.CameraChangeListener {
        Map map;

        public CameraChangeListener(Map map) {
            this.map = map;
        }

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            Logger.easylog("", "log3 zl abc abc abc");
            // Only the first change of a burst acts on the overlay. It cancels the 600 ms fallback
            // and schedules the hide 100 ms later.
            if (!MapFlowView.this.cameraMoving) {
                Logger.easylog("", "log3 onCameraChange");
                MapFlowView.this.cameraMoving = true;
                MapFlowView.this.removeCallbacks(MapFlowView.this.hideLoadingRunnable);
                MapFlowView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener detaches itself, so later camera moves leave the overlay
                        // alone. The fallback is cancelled again, since a ready callback may have
                        // posted it within the 100 ms.
                        CameraChangeListener.this.map.removeCameraChangeListener(CameraChangeListener.this);
                        MapFlowView.this.removeCallbacks(MapFlowView.this.hideLoadingRunnable);
                        MapFlowView.this.cameraMoving = false;
                        if (MapFlowView.this.loadingView != null) {
                            MapFlowView.this.loadingView.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * True only when the Google availability check returns 0. The status code is logged either
     * way.
     */
    private boolean isGoogleAvailable() {
        int googleStatusCode = MapUtils.checkAvailability(getContext(), MapVendor.GOOGLE);
        Log.w("log1", "googleStatusCode = " + googleStatusCode);
        return googleStatusCode == 0;
    }
}
