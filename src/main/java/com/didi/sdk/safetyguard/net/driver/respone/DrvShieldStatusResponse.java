/*
 * Driver shield status payload whose shieldInfo list carries one DrvShieldInfoBean per shield
 * entry.
 */
package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.net.driver.bean.DrvShieldInfoBean;

import java.util.List;

public class DrvShieldStatusResponse extends BaseResponse<DrvShieldStatusResponse> {
    public List<DrvShieldInfoBean> shieldInfo;
}
