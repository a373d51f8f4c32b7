package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import com.didi.sdk.safetyguard.net.BaseResponse;

import java.util.List;

/**
 * The passenger's shield status: its entries, shown in turn.
 */
public class NzShieldStatusResponse extends BaseResponse<NzShieldStatusResponse> {

    public List<NzPsgShieldInfoBean> shieldInfo;
}
