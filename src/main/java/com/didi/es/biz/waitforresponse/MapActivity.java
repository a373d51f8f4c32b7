/*
 * Forwards the activity lifecycle to a map view that subclasses assign to mapView; until they do,
 * every callback only reaches the base class.
 */
package com.didi.es.biz.waitforresponse;

import com.didi.common.map.MapView;
import com.didi.es.biz.common.BaseActivity;

public class MapActivity extends BaseActivity {

    protected MapView mapView = null;

    @Override
    protected void onResume() {
        super.onResume();
        if(null != mapView) {
            mapView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused, stopped and destroyed before the base call and resumed after it, so
        // it runs only between those points.
        if(null != mapView) {
            mapView.pause();
        }
        super.onPause();
    }

    /**
     * Activiy生命周期
     */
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
