/*
 * Bundles a title with its own management and quick-list beans as a single ES bar section. It
 * always reports priority 7 and view type 6, whatever its content.
 */
package com.didi.es.biz.common.home.v3.work.model

class WorkDataEsBarBean : WorkDataEntity {

    var esBarTitle: String? = null

    var workDataManagementBean: WorkDataManagementBean? = null

    var workDataQuickListBean: WorkDataQuickListBean? = null

    override val priority: Int get() {
        return WorkDataBean.PRIORITY_ES_BAR
    }

    override val type: Int get() {
        return WorkDataBean.TYPE_ES_BAR
    }

}
