package com.didi.es.travel.core.estimate.response.special;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/** The reply of the travel API that fetches the messages shown to the passenger while an order waits. */
public class CommunicateModel extends BaseResult {
}
