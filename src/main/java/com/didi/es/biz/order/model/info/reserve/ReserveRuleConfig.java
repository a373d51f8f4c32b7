package com.didi.es.biz.order.model.info.reserve;

import com.didi.es.biz.order.model.anycar.estimate.source.AddCarDataSource;
import com.google.gson.annotations.SerializedName;

/**
 * One reserve rule or exit card of a waiting order. Its guide position is its type: 9 is the
 * any-car card, which carries the estimate of the car types that may be added.
 */
public class ReserveRuleConfig implements AddCarDataSource {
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
    /** What the card of an exit with car types to add shows. */
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("all_button_text")
    private String allButtonText;
    @SerializedName("send_button_text")
    private String sendButtonText;

    public Integer getGuidePos() {
        return guidePos;
    }

    public Integer getType() {
        return guidePos;
    }

    @Override
    public EstimateInfo getEstimateInfo() {
        return estimateInfo;
    }

    public boolean isUnclicked() {
        return unclicked;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getAllButtonText() {
        return allButtonText;
    }

    @Override
    public String getSendButtonText() {
        return sendButtonText;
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
