/*
 * Reads two switches through a_2, giving false or an empty string whenever a_2.a returns null or
 * its c() is false.
 */
package com.didi.address.util

import com.didichuxing.apollo.sdk.a_2

object FeatureToggles {

    fun isRestoreNaviStateEnabled(): Boolean {
        return a_2
            .a("self_driving_restore_navi_state_after_killed")
            ?.takeIf {
                it.c()
            }
            ?.c() ?: false
    }

    fun getGrayMapLawToast(): String {
        val toggle = a_2.a("gray_map_law_toast")
        if (toggle != null && toggle.c()) {
            return toggle.d().a("msg", "")
        }
        return ""
    }
}
