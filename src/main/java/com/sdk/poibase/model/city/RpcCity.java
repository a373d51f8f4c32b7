/*
 * Plain serializable city record read from the city list. coordinate_type travels with the lat and
 * lng of the centre.
 */
package com.sdk.poibase.model.city;

import java.io.Serializable;

/**
 * 城市：id、名称和中心点。
 */
public class RpcCity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int cityId;
    public String name;
    public double lat;
    public double lng;
    public String coordinate_type;

    /**
     * Prints only the id and the name and leaves out the coordinates.
     */
    @Override
    public String toString() {
        return "RpcCity{cityId=" + cityId + ", name=" + name + "}";
    }
}
