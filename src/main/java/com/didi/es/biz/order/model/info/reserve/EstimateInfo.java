package com.didi.es.biz.order.model.info.reserve;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The estimate of the car types an exit card offers.
 */
public class EstimateInfo {
    @SerializedName("estimate_list")
    private List<EstimateItemData> estimateList;

    public List<EstimateItemData> getEstimateList() {
        return estimateList;
    }

    public List<EstimateItemData> getEstimateItems() {
        return estimateList;
    }
}
