package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.passenger.bean.PsgShieldInfoBean;
import com.didi.sdk.safetyguard.net.BaseResponse;

import java.util.List;

/**
 * The passenger's shield status: its entries, shown in turn.
 */
public class ShieldStatusResponse extends BaseResponse<ShieldStatusResponse> {

    public List<PsgShieldInfoBean> shieldInfo;
}
