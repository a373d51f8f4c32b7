/*
 * String keys for estimate-list events, such as product selection and timer updates.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

object EstimateEvent {

    // 选择产品
    const val SELECT = "select"
    // 拼车产品内部选择
    const val CARPOOL_SELECT = "carpoolSelect"

    const val SUB_PRODUCT_SELECT = "subProductSelect"

    const val UPDATE_TIMER = "update_timer"
}
