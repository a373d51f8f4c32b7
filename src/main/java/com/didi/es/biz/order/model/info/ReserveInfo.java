/*
 * Wraps the rule_configs list that Gson reads; getRuleConfigs returns null when that key is
 * absent.
 */
package com.didi.es.biz.order.model.info;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reserve rules offered to a waiting order.
 */
public class ReserveInfo {
    @SerializedName("rule_configs")
    private List<ReserveRuleConfig> ruleConfigs;

    public List<ReserveRuleConfig> getRuleConfigs() {
        return ruleConfigs;
    }
}
