package com.didi.sdk.safetyguard.net.passenger.respone;

import com.didi.sdk.safetyguard.net.BaseResponse;

/**
 * The answer to a report of the passenger: errno 0 is taken.
 */
public class ReportResponse extends BaseResponse<Object> {
}
