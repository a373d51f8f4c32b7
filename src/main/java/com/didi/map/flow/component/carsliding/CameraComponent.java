package com.didi.map.flow.component.carsliding;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.component.sliding.ComponentCallback;
import com.didichuxing.carsliding.marker.CarSlidingMarkerController;
import com.didichuxing.carsliding.marker.SlidingPoint;
import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * Slides one car marker over the scene's map: once started, each moveTo slides the car to the
 * new position (the first one puts it on the map); pause takes it off the map and keeps its
 * position for the next start, stop takes it off and forgets it.
 * On the main page the scene sets the location instead: the cars around it are asked for through
 * the config's position callback, again each interval while started, and the answer slides the car.
 */
public class CameraComponent {
    private final CarSlidingConfig config;
    private CarSlidingMarkerController controller;
    private BitmapDescriptor icon;
    private LatLng position;
    private boolean started;

    public CameraComponent(CarSlidingConfig config) {
        this.config = config;
        if (config != null && config.iconProvider != null) {
            icon = config.iconProvider.getNormalIcon();
        }
    }

    public void start() {
        started = true;
        if (position != null) {
            moveTo(position, null);
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (controller != null) {
            controller.setIcon(icon);
        }
    }

    /**
     * @param onArrived run once the car stands at the position (may be null)
     */
    public void moveTo(LatLng latLng, Runnable onArrived) {
        if (latLng == null) {
            return;
        }
        position = latLng;
        if (!started || config == null || config.map == null) {
            return;
        }
        if (controller == null) {
            com.didichuxing.carsliding.marker.CarSlidingConfig car = new com.didichuxing.carsliding.marker.CarSlidingConfig();
            car.position = latLng;
            car.icon = icon;
            controller = new CarSlidingMarkerController(config.map, Looper.getMainLooper());
            controller.start(car, point(latLng));
        } else {
            controller.addPoint(point(latLng), false);
        }
        if (onArrived != null) {
            onArrived.run();
        }
    }

    public void pause() {
        started = false;
        release();
    }

    public void stop() {
        pause();
        position = null;
    }

    private void release() {
        if (controller != null) {
            controller.release(false);
            controller = null;
        }
    }

    private LatLng location;
    private Handler handler;
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private final ComponentCallback slidingCallback = new ComponentCallback() {
        @Override
        public void animate(int level, LatLng position, com.didichuxing.carsliding.model.RenderConfig renderConfig) {
            moveTo(lastPoint(renderConfig, position), null);
        }
    };

    /** Where the answer's first driver was last, or position when the answer carries no track. */
    private static LatLng lastPoint(com.didichuxing.carsliding.model.RenderConfig renderConfig, LatLng position) {
        if (renderConfig == null || renderConfig.getDriverCollection() == null || renderConfig.getDriverCollection().isEmpty()) {
            return position;
        }
        com.didichuxing.carsliding.model.VectorCoordinateList track = renderConfig.getDriverCollection().get(0).getVectorCoordinateList();
        if (track == null || track.isEmpty()) {
            return position;
        }
        VectorCoordinate last = track.get(track.size() - 1);
        return new LatLng(last.getLatitude(), last.getLongitude());
    }

    /** Main page: the point whose cars are shown (the departure); null keeps the last one. */
    public void setLocation(LatLng latLng) {
        if (latLng != null) {
            location = latLng;
        }
        refresh();
    }

    /** Asks for the cars around the location now, and again after the config's interval. */
    public void refresh() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(refreshTask);
        if (!started || location == null || config == null || config.positionCallback == null) {
            return;
        }
        config.positionCallback.onPositionPicked(location, slidingCallback);
        if (config.interval > 0) {
            handler.postDelayed(refreshTask, config.interval);
        }
    }

    /** The scene leaves: the car and the location are forgotten and no more cars are asked for. */
    public void destroy() {
        stop();
        location = null;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    private static SlidingPoint point(LatLng latLng) {
        return new SlidingPoint(new VectorCoordinate(latLng.latitude, latLng.longitude, 0, System.currentTimeMillis()),
                false, 0, 0, null);
    }

    /**
     * The car marker on the map, or null while the car is not shown.
     */
    public MapMarker getMarker() {
        return controller == null ? null : controller.getMarker();
    }
}
