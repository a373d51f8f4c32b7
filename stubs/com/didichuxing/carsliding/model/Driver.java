// Stands in for the car-sliding SDK's driver: an id and the track its car slides along.
package com.didichuxing.carsliding.model;

public class Driver {
    private final String id;
    private VectorCoordinateList vectorCoordinateList;

    public Driver(String id) {
        this.id = id;
    }

    public VectorCoordinateList getVectorCoordinateList() {
        return vectorCoordinateList;
    }

    public void setVectorCoordinateList(VectorCoordinateList vectorCoordinateList) {
        this.vectorCoordinateList = vectorCoordinateList;
    }
}
