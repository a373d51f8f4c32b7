/*
 * Callbacks that report an applied carpool rule with its ride id and action flag, a changed seat
 * configuration, and a reset or cleared route.
 */
package com.didi.es.biz.ordercreator.creator;

import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;

public interface CarpoolCallback {
    /** 选择路线 */
    void onRuleApplied(Rule rule, String rideId, boolean rideActionFired);

    /** 配置座位 */
    void onSeatConfigChanged(ECarpoolSeatConfig config);

    /** 重置路线 */
    void onCarpoolReset();

    /** 清空路线 */
    void onCarpoolCleared();
}
