/*
 * Holds one saved address from the common-address response. It carries its coordinates, its city
 * and a search id on each entry.
 */
package com.sdk.poibase.model.common;

import java.io.Serializable;

/**
 * 一个常用地址（家、公司等）：name 为类别（家、公司），address 为显示地址，以及位置和 POI id。
 */
public class RpcCommonPoi implements Serializable {

    public String name;
    public String address;
    public String displayname;
    public String poi_id;
    public double latitude;
    public double longitude;
    public int city_id;
    public String city_name;
    public String coordinate_type;
    public String searchId;
}
