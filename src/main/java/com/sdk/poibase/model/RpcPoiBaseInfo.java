/*
 * The core fields of a place, named after the reply's JSON keys so Gson fills them directly.
 * Coordinates are doubles that default to 0 when absent. getCity derives a city object from the
 * place, and clone gives a shallow copy for editing without changing the original's scalar fields.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地点的基本信息，字段名与接口返回一致（Gson 直接解析）。
 */
public class RpcPoiBaseInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public String poi_id;
    /**
     * 展示名称
     */
    public String displayname;
    public String fullname;
    public String short_name;
    public String mainPoiDisplayName;
    public String address;
    public String addressAll;
    /**
     * lat and lng are read together with coordinate_type. The same numbers mean different points
     * in different coordinate systems.
     */
    public double lat;
    public double lng;
    /**
     * 坐标系，如 "gcj02"、"wgs84"
     */
    public String coordinate_type;
    public int city_id;
    public String city_name;
    public int countryId;
    public String countryCode;
    /**
     * 地点来源标记
     */
    public String srctag;
    public String searchId;
    public String type;
    public String category;
    public String categoryCode;
    public int poiType;
    public int fromBusiness;
    public int addressType;
    public String poi_source;
    public String baseMap;
    public double weight;
    /**
     * 1 表示推荐上车点吸附
     */
    public int is_recommend_absorb;
    /**
     * 特殊地点标记，终点页的预选终点没有时为 "100"
     */
    public String specialPoiTag;
    /**
     * A clone shares this list with the original.
     */
    public ArrayList<RpcPoiBaseInfoTag> poi_tag;
    /**
     * 城市列表项右侧的提示文字与图标
     */
    public String indicatorText;
    public String indicatorIcon;

    /**
     * 地点所在的城市
     */
    public RpcCity getCity() {
        // A new RpcCity is built on every call. Its lat and lng are this place's own coordinates,
        // so they describe the place and not the city.
        RpcCity city = new RpcCity();
        city.cityId = city_id;
        city.name = city_name;
        city.lat = lat;
        city.lng = lng;
        city.coordinate_type = coordinate_type;
        return city;
    }

    /**
     * 浅拷贝：字段逐个复制，列表等引用共用。
     */
    @Override
    public RpcPoiBaseInfo clone() {
        try {
            // Object.clone copies fields one by one. Strings and numbers are then independent, but
            // adding a tag to the clone's poi_tag also changes the original.
            return (RpcPoiBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. AssertionError turns it into
            // an unchecked error, so callers need no try block.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Prints only identity, address, coordinates and city. The other fields are left out.
        return "RpcPoiBaseInfo{poi_id=" + poi_id + ", displayname=" + displayname + ", address=" + address
                + ", lat=" + lat + ", lng=" + lng + ", coordinate_type=" + coordinate_type
                + ", city_id=" + city_id + ", srctag=" + srctag + "}";
    }
}
