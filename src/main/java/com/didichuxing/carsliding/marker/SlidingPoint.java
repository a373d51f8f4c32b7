package com.didichuxing.carsliding.marker;

import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.restriction.Restriction;

import java.util.List;

/**
 * basic data class.
 */
public class SlidingPoint {

    /**
     * point
     */
    private VectorCoordinate point;

    /**
     * use smooth drive
     */
    private boolean smooth;

    /**
     * bearing
     */
    private float bearing;

    /**
     * duration of the animation
     */
    private int delay;

    /**
     * restrictions
     */
    private List<Restriction> restrictions;

    /**
     * basic data class.
     *
     * @param point        point
     * @param smooth       smooth
     * @param bearing      bearing
     * @param delay        delay
     * @param restrictions restrictions
     */
    public SlidingPoint(VectorCoordinate point,
                        boolean smooth,
                        float bearing,
                        int delay,
                        List<Restriction> restrictions) {
        this.point = point;
        // For a false value the controller passes 0 for both angles when moving to this point; a
        // true value makes MSG_SHOW take the coordinate's own angle.
        this.smooth = smooth;
        // Read only by fade-in with setLastPoint; moving steps compute their heading from the two
        // positions instead.
        this.bearing = bearing;
        // Used by the controller as the move period; a negative value is replaced with 300.
        this.delay = delay;
        // The given list reference is kept as is; a null or empty list means no restriction
        // checks.
        this.restrictions = restrictions;
    }

    /**
     * get point.
     *
     * @return instance of point
     */
    public VectorCoordinate getPoint() {
        return point;
    }

    /**
     * use smooth drive
     *
     * @return whether to use smooth drive
     */
    public boolean isSmooth() {
        return smooth;
    }

    /**
     * get bearing
     *
     * @return bearing
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * duration of the animation
     *
     * @return duration of the animation
     */
    public int getDelay() {
        return delay;
    }

    /**
     * get restrictions
     *
     * @return get list of restriction
     */
    public List<Restriction> getRestrictions() {
        return restrictions;
    }

}
