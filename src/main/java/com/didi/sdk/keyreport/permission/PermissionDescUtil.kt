/*
 * Shows a permission-description overlay on an Activity's window and removes it on request. Both
 * show overloads first clear the previous overlay, then inflate the layout, fill in the title and
 * text, and attach it to the decor view only when both strings are non-empty. They then record the
 * decor view and the overlay, and hidePermissionDesc uses that record to detach the overlay. A
 * null Context, or one that is not an Activity, makes either show call do nothing.
 */
package com.didi.sdk.keyreport.permission

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.keyreport.R
import java.lang.ref.WeakReference

/**
 * Keeps only the overlay from the latest show call: each show first removes the one shown before,
 * so hidePermissionDesc leaves none behind.
 */
object PermissionDescUtil {
    /**
     * Held weakly so this singleton does not keep a finished Activity's views alive; once they are
     * collected, hidePermissionDesc finds nothing to remove.
     */
    private var rootView: WeakReference<View>? = null
    private var decorView: WeakReference<ViewGroup>? = null

    /**
     * Shows a permission description with the given title and text on top of the activity's window.
     */
    fun showPermissionDesc(context: Context?, name: String?, desc: String?) {
        // The is-Activity check also smart-casts context, which getWindow needs.
        if (context != null && context is Activity) {
            hidePermissionDesc()
            val decorView = context.getWindow().getDecorView() as ViewGroup
            // Passing the decor view with attachToRoot false gives the overlay that parent's
            // layout params without adding it; adding waits until the text is set.
            val rootView = LayoutInflater.from(context).inflate(R.layout.map_common_permission_desc_view, decorView, false)
            val permissionTitleView = rootView.findViewById<TextView>(R.id.permission_name)
            val permissionDescView = rootView.findViewById<TextView>(R.id.permission_desc)
            // If either string is null or empty the overlay is never added, yet it is still
            // recorded below.
            if (!name.isNullOrEmpty() && !desc.isNullOrEmpty()) {
                permissionTitleView.setText(name)
                permissionDescView.setText(desc)
                decorView.addView(rootView)
            }
            // Recorded whether or not the overlay was added, so the next show or hide sees this
            // pair.
            this.decorView = WeakReference(decorView)
            this.rootView = WeakReference(rootView)
        }
    }

    /**
     * Shows the predefined description of the given permission on top of the activity's window.
     */
    fun showPermissionDesc(context: Context?, permission: Permisssion) {
        if (context != null && context is Activity) {
            hidePermissionDesc()
            val decorView = context.getWindow().getDecorView() as ViewGroup
            val rootView = LayoutInflater.from(context).inflate(R.layout.map_common_permission_desc_view,
                decorView, false)
            val permissionTitleView = rootView.findViewById<TextView>(R.id.permission_name)
            val permissionDescView = rootView.findViewById<TextView>(R.id.permission_desc)
            // Empty defaults: a permission value the when below does not match, or a string
            // resource that resolves empty, leaves the overlay unattached.
            var name = ""
            var desc = ""
            when (permission) {
                Permisssion.LOCTION -> {
                    name = context.getString(R.string.map_permission_loction_title)
                    desc = context.getString(R.string.map_permission_loction_desc)
                }
                Permisssion.CAMERA -> {
                    name = context.getString(R.string.map_permission_camera_title)
                    desc = context.getString(R.string.map_permission_camera_desc)
                }
                Permisssion.CONTACT -> {
                    name = context.getString(R.string.map_permission_contacter_title)
                    desc = context.getString(R.string.map_permission_contacter_desc)
                }
                Permisssion.EXTERNAL_STORAGE -> {
                    name = context.getString(R.string.map_permission_external_storage_title)
                    desc = context.getString(R.string.map_permission_external_storage_desc)
                }
                Permisssion.RECORD_AUDIO -> {
                    name = context.getString(R.string.map_permission_record_audio_title)
                    desc = context.getString(R.string.map_permission_record_audio_desc)
                }
            }
            // Same guard as the other overload. For example, CAMERA with both strings non-empty
            // attaches the overlay; an empty title skips addView.
            if (name.isNotEmpty() && desc.isNotEmpty()) {
                permissionTitleView.setText(name)
                permissionDescView.setText(desc)
                decorView.addView(rootView)
            }
            this.decorView = WeakReference(decorView)
            this.rootView = WeakReference(rootView)
        }
    }

    /**
     * Removes the overlay only while both references still resolve; the fields are not cleared
     * afterwards.
     */
    fun hidePermissionDesc() {
        val decor = decorView?.get()
        val root = rootView?.get()
        if (decor != null && root != null) {
            decor.removeView(root)
        }
    }
}
