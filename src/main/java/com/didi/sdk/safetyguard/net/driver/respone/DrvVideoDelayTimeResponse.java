package com.didi.sdk.safetyguard.net.driver.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;

/**
 * How many seconds the driver's video recording is delayed.
 */
public class DrvVideoDelayTimeResponse extends BaseResponse<DrvVideoDelayTimeResponse> {

    public int videoDelayDuration;
}
