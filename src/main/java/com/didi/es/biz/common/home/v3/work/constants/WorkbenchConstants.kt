/*
 * Holds the event identifier strings for the workbench entrance click and workbench entry as
 * compile-time constants.
 */
package com.didi.es.biz.common.home.v3.work.constants

class WorkbenchConstants {
    companion object {

        const val EVENT_WORKBENCH_ES_ENTRANCE_CLICK = "es_esapp_workbench_es_entrance_ck"

        const val EVENT_WORKBENCH_EN = "es_esapp_workbench_en"
    }
}
