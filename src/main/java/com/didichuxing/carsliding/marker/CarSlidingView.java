package com.didichuxing.carsliding.marker;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MapMarker;

import java.util.List;

/**
 * CarSlidingView
 */
public interface CarSlidingView {

    /**
     * get current marker
     *
     * @return current marker instance
     */
    MapMarker getMarker();

    /**
     * set icon
     *
     * @param icon icon
     */
    void setIcon(BitmapDescriptor icon);

    /**
     * start sliding.
     *
     * @param config config
     * @param defaultPoint default point
     */
    void start(CarSlidingConfig config, SlidingPoint defaultPoint);

    /**
     * add point.
     *
     * @param point point
     * @param fetchData fetch data
     */
    void addPoint(SlidingPoint point, boolean fetchData);

    /**
     * enqueue points.
     *
     * @param points points
     */
    void enqueue(List<SlidingPoint> points);

    /**
     * release.
     */
    void release(boolean hasAnimation);

    /**
     * fade out.
     *
     * @param hasAnimation hasAnimation
     * @param initPosition initPosition
     */
    void fadeOut(boolean hasAnimation, boolean initPosition);

    /**
     * fade in.
     *
     * @param hasAnimation hasAnimation
     * @param setLastPoint setLastPoint
     */
    void fadeIn(boolean hasAnimation, boolean setLastPoint);

}
