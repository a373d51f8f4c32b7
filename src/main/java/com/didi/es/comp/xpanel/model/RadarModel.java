/*
 * Plain data holder for a radar request: a center location, a radius, a list of points, and map
 * padding. Setters store the given references as they are, without copying. A caller that later
 * changes the list or the padding therefore changes the model too.
 */
package com.didi.es.comp.xpanel.model;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class RadarModel {

    private LatLng location;

    /**
     * Stays 0 until setRadius is called.
     */
    private float radius;

    private List<LatLng> points;

    private Padding2 padding;

    public Padding2 getPadding() {
        return padding;
    }

    public void setPadding(Padding2 padding) {
        this.padding = padding;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Four integer edges that are all 0 by default. The copy constructor copies each edge from
     * another instance.
     */
    public static final class Padding2 {
        public int top;
        public int bottom;
        public int left;
        public int right;

        public Padding2() {
        }

        public Padding2(Padding2 padding) {
            // A null source leaves every edge at 0 instead of throwing.
            if (padding == null) {
                return;
            }
            top = padding.top;
            bottom = padding.bottom;
            left = padding.left;
            right = padding.right;
        }

        @Override
        public String toString() {
            // For top 10, bottom 20 and the other edges at 0, this produces
            // "top=10,bottom=20,left=0,right=0".
            StringBuilder builder = new StringBuilder();
            builder.append("top=").append(top).append(",");
            builder.append("bottom=").append(bottom).append(",");
            builder.append("left=").append(left).append(",");
            builder.append("right=").append(right);
            return builder.toString();
        }
    }

}
