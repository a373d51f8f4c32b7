/*
 * Serializable group of cities under one name, as listed in RpcCities.
 */
package com.sdk.poibase.model.city;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表的一个分组：分组名及其城市。
 */
public class RpcCityGroup implements Serializable {

    public String name;
    public ArrayList<RpcCity> cities;
}
