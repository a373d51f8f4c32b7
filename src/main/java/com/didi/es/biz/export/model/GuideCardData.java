package com.didi.es.biz.export.model;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The guide cards of a waiting order: a first card, the reserve rules between, and a last card.
 */
public class GuideCardData {
    @SerializedName("first_card")
    private ReserveRuleConfig firstCard;
    @SerializedName("last_card")
    private ReserveRuleConfig lastCard;
    @SerializedName("reserve_rule_info")
    private ReserveRuleInfo reserveRuleInfo;

    public ReserveRuleConfig getFirstCard() {
        return firstCard;
    }

    public ReserveRuleConfig getLastCard() {
        return lastCard;
    }

    public ReserveRuleInfo getReserveRuleInfo() {
        return reserveRuleInfo;
    }

    /** The reserve rules; they are shown only when refresh is set. */
    public static class ReserveRuleInfo {
        @SerializedName("title")
        private String title;
        @SerializedName("refresh")
        private boolean refresh;
        @SerializedName("rules")
        private List<ReserveRuleConfig> rules;

        public String getTitle() {
            return title;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public List<ReserveRuleConfig> getRules() {
            return rules;
        }
    }
}
