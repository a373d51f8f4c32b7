package com.didi.es.biz.common.home.v3.work.model

/**
 * The workbench's help-center section, from "instruct_entrance".
 */
class WorkDataHelpCenterBean : WorkDataEntity {

    override val priority: Int
        get() = WorkDataBean.PRIORITY_HELP_CENTER

    override val type: Int
        get() = WorkDataBean.TYPE_HELP_CENTER
}
