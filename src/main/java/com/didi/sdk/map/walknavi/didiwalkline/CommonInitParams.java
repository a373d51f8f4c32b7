/*
 * Plain public fields with no defaults or checks, so unset fields stay null or 0.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.MapVendor;

/**
 * 步行算路的公共参数：地图类型（决定图商名与坐标系）、乘客手机号、业务线与登录 token。
 */
public class CommonInitParams {
    public MapVendor mapType;
    public String phoneNum;
    public int productId;
    public String passportToken;
}
