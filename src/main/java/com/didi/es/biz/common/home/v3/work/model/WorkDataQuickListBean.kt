/*
 * Holds quick-entry items as a WorkDataEntity with type 2 and priority 3.
 */
package com.didi.es.biz.common.home.v3.work.model

class WorkDataQuickListBean : WorkDataEntity {


    var list : MutableList<WorkDataQuickListItemBean>? = mutableListOf()

    override val type: Int
        get() = 2

    override val priority: Int
        get() = 3


}
