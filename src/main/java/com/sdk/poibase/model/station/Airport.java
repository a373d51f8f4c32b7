package com.sdk.poibase.model.station;

import java.io.Serializable;

/**
 * An airport that the station picker hands back: where it is, its city and its POI.
 */
public class Airport implements Serializable {
    public double lat;
    public double lng;
    public int cityid;
    public String cityname;
    public String displayname;
    public String address;
    public String poiid;
}
