/*
 * A companion object passes permission checks and requests straight to PermissionHelper, so
 * callers need no instance.
 */
package com.didi.es.fw.permission

import android.app.Activity

/** Asks for runtime permissions; see [PermissionHelper]. */
class PermissionRequester {
    companion object {
        fun hasAll(permissions: Array<String>?): Boolean = PermissionHelper.hasPermissions(permissions)

        /**
         * Does nothing for a null or finishing activity.
         */
        fun request(activity: Activity?, permissions: Array<String>, callback: PermissionCallback?) {
            PermissionHelper.requestPermissions(activity, permissions, callback)
        }
    }
}
