package com.didi.es.travel.core.estimate.response.pay;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/** The reply of the travel API that fetches the deductions open to an order. */
public class DeductionModel extends BaseResult {
}
