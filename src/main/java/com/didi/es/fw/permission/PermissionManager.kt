/*
 * Answers permission checks and requests by passing each call unchanged to PermissionHelper;
 * hasPermissions and isAllGranted give the same answer.
 */
package com.didi.es.fw.permission

import android.app.Activity

/** Asks for runtime permissions; see [PermissionHelper]. */
object PermissionManager {

    /**
     * True for null or an empty array; false while no application is tracked.
     */
    fun hasPermissions(permissions: Array<String>?): Boolean = PermissionHelper.hasPermissions(permissions)

    fun isAllGranted(permissions: Array<String>?): Boolean = PermissionHelper.hasPermissions(permissions)

    fun requestPermissions(activity: Activity?, permissions: Array<String>, callback: PermissionCallback?) {
        PermissionHelper.requestPermissions(activity, permissions, callback)
    }
}
