package com.didi.es.travel.core.estimate.response.special;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/** The reply of the travel API that fetches the special-price notice of an estimate. */
public class SpecialPriceInfoResult extends BaseResult {
    @com.google.gson.annotations.SerializedName("data")
    public SpecialPriceInfoModel data;
}
