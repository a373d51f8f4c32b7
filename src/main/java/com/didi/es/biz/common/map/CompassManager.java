/*
 * Shares the map's orientation sensor among the registered compass listeners. Adding a new
 * listener registers this manager with OrientationManager. Removing the last listener, or calling
 * stop, unregisters it. Each orientation change is forwarded to every listener in the list.
 */
package com.didi.es.biz.common.map;

import com.didi.common.orientation.OrientationListener;
import com.didi.common.orientation.OrientationManager;
import com.didi.es.biz.application.EsApplicationDelegate;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the device's compass heading (from the map's OrientationManager) to the location markers
 * that turn with it; the sensor runs while a listener is registered.
 */
public class CompassManager implements OrientationListener {

    public interface CompassListener {
        default void onBearingChanged(float bearing) {
        }

        default void onAngleChanged(float angle) {
        }

        default void onRotationChanged(float rotation) {
        }
    }

    private static final CompassManager INSTANCE = new CompassManager();
    /**
     * The copy-on-write list lets a listener add or remove itself from inside a callback without
     * disturbing the loop that is running.
     */
    private final CopyOnWriteArrayList<CompassListener> listeners = new CopyOnWriteArrayList<>();

    public static CompassManager getInstance() {
        return INSTANCE;
    }

    public void addListener(CompassListener listener) {
        // addIfAbsent keeps each listener only once, and a duplicate add does not register with
        // OrientationManager again.
        if (listener != null && listeners.addIfAbsent(listener)) {
            OrientationManager.getInstance(EsApplicationDelegate.getAppContext()).addOrientationListener(this);
        }
    }

    public void removeListener(CompassListener listener) {
        // The sensor subscription is dropped only when the removed listener was the last one left.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            OrientationManager.getInstance(EsApplicationDelegate.getAppContext()).removeOrientationListener(this);
        }
    }

    public void register(CompassListener listener) {
        addListener(listener);
    }

    /**
     * Takes no listener: every listener is dropped and the sensor stops.
     */
    public void unregister() {
        stop();
    }

    public void stop() {
        listeners.clear();
        OrientationManager.getInstance(EsApplicationDelegate.getAppContext()).removeOrientationListener(this);
    }

    @Override
    public void onOrientationChanged(float headRotation, float worldRotation, float angle) {
        // Bearing and angle both receive worldRotation, while rotation receives headRotation.
        for (CompassListener l : listeners) {
            l.onBearingChanged(worldRotation);
            l.onAngleChanged(worldRotation);
            l.onRotationChanged(headRotation);
        }
    }
}
