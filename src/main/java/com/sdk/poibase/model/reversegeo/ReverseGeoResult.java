/*
 * Response of a reverse geocode, holding the nearby places as a plain list.
 */
package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * 逆地理的应答：坐标附近的地点。
 */
public class ReverseGeoResult extends HttpResultBase {

    public ArrayList<RpcPoi> result;
}
