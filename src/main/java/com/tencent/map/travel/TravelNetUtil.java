/*
 * Wraps NetUtil's POST and GET helpers, returning only the response body bytes, or null when no
 * response comes back; exceptions reach the caller.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;

public class TravelNetUtil {

  public static byte[] doPost2(String strUrl, String strCookie, byte[] bytData) throws Exception{

    NetUtil.NetResponse2 ntResponse = NetUtil.doPost2(strUrl, strCookie, bytData);

    return (ntResponse == null)?null:ntResponse.bytResponse;
  }

  public static byte[] doGet2(String url) throws Exception{
    NetUtil.NetResponse2 ntResponse = NetUtil.doGet2(url);

    return (ntResponse == null)?null:ntResponse.bytResponse;
  }
}
