// Stand-in for com.tencent.map.travel.TravelSearchParam: the Tencent map and navigation SDK (outside code).
package com.tencent.map.travel;

/**
 * 行程路线检索随请求带给下载器的参数：订单和检索场景。
 */
public class TravelSearchParam {

    public String orderId;
    public int scene;
}
