package com.didi.map.flow.component.carsliding;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didichuxing.carsliding.model.CarSlidingRenderResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-trip scene's car sliding: resume puts the car back where it was, startSliding slides it
 * to a position and tells the listener the car marker drawn, release takes it off the map.
 */
public class CarSlidingComponent extends CameraComponent {

    public CarSlidingComponent(CarSlidingConfig config) {
        super(config);
    }

    public void resume() {
        start();
    }

    public void startSliding(LatLng latLng, final CarSlidingListener listener) {
        moveTo(latLng, new Runnable() {
            @Override
            public void run() {
                MapMarker marker = getMarker();
                if (listener != null && marker != null) {
                    List<CarSlidingRenderResult> results = new ArrayList<>();
                    results.add(new CarSlidingRenderResult(marker));
                    listener.onRenderResults(results);
                }
            }
        });
    }

    public void release() {
        stop();
    }
}
