package com.didi.es.biz.order.model.info.reserve;

import com.google.gson.annotations.SerializedName;

/**
 * One reserve rule or exit card of a waiting order. Its guide position is its type: 9 is the
 * any-car card, which carries the estimate of the car types that may be added.
 */
public class ReserveRuleConfig {
    @SerializedName("guide_pos")
    private Integer guidePos;
    @SerializedName("estimate_info")
    private EstimateInfo estimateInfo;
    /** What the card is reported with when shown or clicked. */
    @SerializedName("omega_info")
    public OmegaInfo omegaInfo;
    /** Whether the passenger has not clicked the card yet. */
    @SerializedName("unclicked")
    private boolean unclicked;

    public Integer getGuidePos() {
        return guidePos;
    }

    public Integer getType() {
        return guidePos;
    }

    public EstimateInfo getEstimateInfo() {
        return estimateInfo;
    }

    public boolean isUnclicked() {
        return unclicked;
    }

    public static class OmegaInfo {
        @SerializedName("use_car")
        public String useCar;
        @SerializedName("pay_type")
        public String payType;
        @SerializedName("price")
        public String price;
        @SerializedName("answer_time")
        public String answerTime;
        @SerializedName("dispatch_dis")
        public String dispatchDis;
    }
}
