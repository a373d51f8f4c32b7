/*
 * Assembles the workbench sections into the inherited sortable list. Assigning a non-null header,
 * EsBar, cost-control, cost-control-banner or help-center bean appends it to dataList. The
 * management and quick-list properties only store their value. Assigning null leaves the list
 * unchanged, and assigning again appends a second entry without removing the first.
 */
package com.didi.es.biz.common.home.v3.work.model

import com.didi.es.biz.common.model.SortableDataList

class WorkDataBean : SortableDataList<WorkDataEntity>() {

    // Header
    var workDataHeaderBean: WorkDataHeaderBean? = null
        set(value) {
            field = value
            value?.let {
                dataList.add(value)
            }
        }
    // Management
    var workDataManagementBean: WorkDataManagementBean? = null

    // Quick List
    var workDataQuickListBean: WorkDataQuickListBean? = null

    // EsBar
    var workDataEsBarBean: WorkDataEsBarBean? = null
        set(value) {
            field = value
            value?.let {
                dataList.add(value)
            }
        }


    // Cost Control
    var workDataCostControlBean: WorkDataCostControlBean? = null

        set(value) {
        field = value
        value?.let {
            dataList.add(value)
        }
    }

    // Cost Control Banner
    var workDataCostControlBannerBean: WorkDataCostControlBean? = null

        set(value) {
            // This property holds the same class as cost control. The slot a bean renders in comes
            // from its own typeCode, not from which property holds it.
            field = value
            value?.let {
                dataList.add(value)
            }
        }

    // Help Center
    var workDataHelpCenterBean: WorkDataHelpCenterBean? = null
        set(value) {
            field = value
            value?.let {
                dataList.add(value)
            }
        }


    /**
     * For every section, priority is one more than its view type. The ES bar has priority 7 and
     * type 6, even though its property is declared second.
     */
    companion object {

        const val PRIORITY_HEADER = 1
        const val TYPE_HEADER = 0

        const val PRIORITY_MANAGEMENT = 2
        const val TYPE_MANAGEMENT = 1

        const val PRIORITY_QUICK_LIST = 3
        const val TYPE_QUICK_LIST = 2

        const val PRIORITY_COST_CONTROL = 4
        const val TYPE_COST_CONTROL = 3

        const val PRIORITY_COST_CONTROL_BANNER = 5
        const val TYPE_COST_CONTROL_BANNER = 4

        const val PRIORITY_HELP_CENTER = 6
        const val TYPE_HELP_CENTER = 5

        const val PRIORITY_ES_BAR = 7
        const val TYPE_ES_BAR = 6
    }
}
