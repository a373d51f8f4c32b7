/*
 * Contract for posting a serialized route request and returning the raw response bytes; the
 * constants name the request kinds passed as dataType.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.travel.TravelSearchParam;

public interface RouteDataDownloader {
    public final static int Route_Request_Type_Route = 1;
    public final static int Route_Request_Type_OffRoute = 2;
    public final static int Route_Request_Type_Arrive = 3;
    public final static int Route_Request_Type_Dynamic = 4;

    public byte[] doRoutePost(int dataType, byte[] data, TravelSearchParam param) throws Exception;
}
