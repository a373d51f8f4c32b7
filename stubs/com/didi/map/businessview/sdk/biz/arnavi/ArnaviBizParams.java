// Stand-in for the map SDK's AR navigation view parameters.
package com.didi.map.businessview.sdk.biz.arnavi;

import com.didi.common.map.model.LatLng;

public class ArnaviBizParams {
    public String phone;
    public String guideInput;
    public String uid;
    public String token;
    public String fromAddress;
    public LatLng fromLatLng;
    public String orderId;
}
