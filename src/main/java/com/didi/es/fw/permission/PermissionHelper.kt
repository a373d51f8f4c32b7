package com.didi.es.fw.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.didi.es.biz.hybrid.inlineactivityresult.InlineActivityResult
import com.didi.es.fw.permission.room.PermissionRecordStore
import com.didi.es.psngr.esbase.activity.ActivityTracker

/**
 * Asks for runtime permissions through Android's permission API and answers with a
 * [PermissionCallback]. A headless fragment on the page receives the system's answer, so the page
 * need not forward it; a page that gets it anyway calls [onRequestResult] to close the tip. Each
 * request is noted in [PermissionRecordStore].
 */
object PermissionHelper {

    private const val FIRST_REQUEST_CODE = 0x5100
    private var nextRequestCode = FIRST_REQUEST_CODE

    fun hasPermissions(permissions: Array<String>?): Boolean {
        val context = ActivityTracker.getInstance().application ?: return false
        return permissions.orEmpty().all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Answers at once when everything is granted; otherwise asks the system. The answer comes on
     * the main thread once the user has chosen.
     */
    fun requestPermissions(activity: Activity?, permissions: Array<String>, callback: PermissionCallback?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (hasPermissions(permissions) || activity !is FragmentActivity) {
            com.didi.es.fw.permission.PermissionChecker2.hideTip()
            callback?.onResult(currentState(permissions), hasPermissions(permissions))
            return
        }
        val now = System.currentTimeMillis()
        permissions.forEach { PermissionRecordStore.record(it, now) }
        val requestCode = nextRequestCode
        nextRequestCode = if (nextRequestCode >= FIRST_REQUEST_CODE + 0xff) FIRST_REQUEST_CODE else nextRequestCode + 1
        InlineActivityResult.of(activity).requestPermissions(permissions, requestCode) { _, asked, grants ->
            com.didi.es.fw.permission.PermissionChecker2.hideTip()
            val result = HashMap<String, Boolean>()
            asked.orEmpty().forEachIndexed { i, permission ->
                result[permission] = grants != null && i < grants.size && grants[i] == PackageManager.PERMISSION_GRANTED
            }
            callback?.onResult(result, result.isNotEmpty() && result.values.all { it })
        }
    }

    private fun currentState(permissions: Array<String>): HashMap<String, Boolean> {
        val result = HashMap<String, Boolean>()
        permissions.forEach { result[it] = hasPermissions(arrayOf(it)) }
        return result
    }

    /** Shows the tip of the permission before the page asks for it; true when it should ask. */
    fun checkBeforeRequest(activity: Activity?, permission: Permission?): Boolean {
        if (activity == null || activity.isFinishing || permission == null) {
            return false
        }
        com.didi.es.fw.permission.PermissionChecker2.beforeRequest(activity, permission)
        return true
    }

    fun onRequestResult() {
        com.didi.es.fw.permission.PermissionChecker2.hideTip()
    }

    fun onPermissionsResult() {
        com.didi.es.fw.permission.PermissionChecker2.hideTip()
    }

    /** The tip around a request the page makes itself. */
    object PermissionChecker2 {
        @JvmStatic
        fun showPermissionTip(activity: Activity?, permission: Permission?) {
            com.didi.es.fw.permission.PermissionChecker2.beforeRequest(activity, permission)
        }

        @JvmStatic
        fun ensurePermission(activity: Activity?, permission: Permission?) {
            com.didi.es.fw.permission.PermissionChecker2.beforeRequest(activity, permission)
        }

        @JvmStatic
        fun hidePermissionTip() {
            com.didi.es.fw.permission.PermissionChecker2.hideTip()
        }

        @JvmStatic
        fun handlePermissionResult() {
            com.didi.es.fw.permission.PermissionChecker2.hideTip()
        }

        @JvmStatic
        fun notifyPermissionResult() {
            com.didi.es.fw.permission.PermissionChecker2.hideTip()
        }
    }
}
