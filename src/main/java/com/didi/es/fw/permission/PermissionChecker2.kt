package com.didi.es.fw.permission

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.es.psngr.R
import java.lang.ref.WeakReference

/**
 * Shows the tip that tells the user why a permission is asked for, at the top of the page, while
 * the system asks; and asks for one [Permission] with its tip.
 */
object PermissionChecker2 {

    private var tip: WeakReference<View>? = null

    /** Shows the permission's tip over the page, unless the permission is granted. */
    fun beforeRequest(activity: Activity?, permission: Permission?) {
        if (activity == null || activity.isFinishing || permission == null) {
            return
        }
        if (PermissionHelper.hasPermissions(permission.permissions)) {
            return
        }
        hideTip()
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.fw_permission_tip, content, false)
        (view.findViewById<View>(R.id.fw_permission_tip_title) as TextView).setText(permission.titleRes)
        (view.findViewById<View>(R.id.fw_permission_tip_content) as TextView).setText(permission.contentRes)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        content.addView(view, params)
        tip = WeakReference(view)
    }

    /** Asks for the permission with its tip shown until the answer comes. */
    fun requestPermission(activity: Activity?, permission: Permission?) {
        if (activity == null || permission == null) {
            return
        }
        beforeRequest(activity, permission)
        PermissionHelper.requestPermissions(activity, permission.permissions, null)
    }

    fun hideTip() {
        val view = tip?.get()
        (view?.parent as? FrameLayout)?.removeView(view)
        tip = null
    }

    fun release() {
        hideTip()
    }
}
