/*
 * Opens url in EsFusionWebActivity, launched from the activity that EsActivityManager reports as
 * current.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.esbase.activity.EsActivityManager

fun OpenUrlAction2(url: String) {
    EsFusionWebActivity.launch(EsActivityManager.getInstance().currentActivity, url, "")
}
