package com.didi.es.biz.order.model.info.reserve;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.order.response.PayTag;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The estimate of the car types an exit card offers.
 */
public class EstimateInfo {
    @SerializedName("estimate_list")
    private List<EstimateItemData> estimateList;
    /** The car types a booked order may add. */
    @SerializedName("reserve_estimate_list")
    private List<EstimateItemData> reserveEstimateList;
    /** The pay tags of the prices, by pay type. */
    @SerializedName("pay_tags")
    private Map<String, PayTag> payTags;
    @SerializedName("selected_index")
    private int selectedIndex = -1;
    /** The price detail page of a car type (its ids are added to it). */
    @SerializedName("price_detail_url")
    private String priceDetailUrl;
    @SerializedName("estimate_trace_id")
    private String estimateTraceId;

    public List<EstimateItemData> getEstimateList() {
        return estimateList;
    }

    public List<EstimateItemData> getEstimateItems() {
        return estimateList;
    }

    public List<EstimateItemData> getEstimates() {
        return estimateList;
    }

    public List<EstimateItemData> getReserveEstimates() {
        return reserveEstimateList;
    }

    public Map<String, PayTag> getPayTags() {
        return payTags;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<EstimateItemData> getEstimateData() {
        return estimateList;
    }

    public String getPriceDetailUrl() {
        return priceDetailUrl;
    }

    public String getJumpUrl() {
        return priceDetailUrl;
    }

    public String getEstimateTraceId() {
        return estimateTraceId;
    }

    public String getTraceId() {
        return estimateTraceId;
    }
}
