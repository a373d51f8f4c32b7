package com.didi.biz.order.creator;

import com.didi.biz.order.creator.bean.Rule;

/**
 * Told which use-car rule the passenger picked.
 */
public interface RuleSelectListener2 {

    void onRuleSelected(Rule rule, String ruleId, boolean isAlone);
}
