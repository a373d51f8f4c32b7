/*
 * Pairs a position with a weight, one entry in a heat map's data list. Both values are stored as
 * given and can be replaced through setters.
 */
package com.didi.common.map.model;

public class WeightedLatLng {
    private LatLng position;
    private double weight;

    public WeightedLatLng(LatLng position, double weight) {
        this.position = position;
        this.weight = weight;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }
}
