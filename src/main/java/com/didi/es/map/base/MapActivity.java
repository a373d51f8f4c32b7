/*
 * Base activity that passes its own lifecycle on to a MapView set by a subclass. Start, resume,
 * pause, stop and destroy each reach the map only when mapView is non-null, so the subclass must
 * assign it before these callbacks fire.
 */
package com.didi.es.map.base;

import com.didi.es.main.BaseActivity;
import com.didichuxing.es.comp.map.MapView;

/**
 * 基类activity
 * 使用了mapview,会接受mapView的生命周期方法
 */
public class MapActivity extends BaseActivity {
    /**
     * mapview对象
     */
    protected MapView mapView = null;

    @Override
    protected void onResume() {
        // The map resumes after the activity does. Every other callback here calls the map first
        // and then calls super.
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        if (mapView != null) {
            mapView.start();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mapView != null) {
            mapView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
        }
        super.onDestroy();
    }

}
