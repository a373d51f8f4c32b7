/*
 * Outer response object Gson fills from the estimate reply, with the EstimateData payload under
 * the data key.
 */
package com.didi.es.travel.core.estimate.response.estimate;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class HailingEstimateModel extends BaseResult {

    @SerializedName("data")
    public EstimateData data;

}
