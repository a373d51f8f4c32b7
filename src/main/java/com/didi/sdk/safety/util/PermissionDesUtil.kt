/*
 * Overlays a permission explanation view on an Activity's decor view and later removes it.
 * showPermissionDesc stores the added view as a tag on the decor view, under
 * R.id.safety_root_view_id, and hidePermissionDesc reads that tag back to find the view. A null or
 * non-Activity context makes both methods do nothing. Only CAMERA and RECORD produce text, so
 * other values attach nothing.
 */
package com.didi.sdk.safety.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import sdk.didi.com.safety.R

object PermissionDesUtil {
    private const val PERMISSION_TAG = "permission_pop_tag"

    @JvmStatic
    fun showPermissionDesc(context: Context?, permission: Permisssion) {
        if (context != null && context is Activity) {
            // The decor view is cast to ViewGroup without a check.
            val layout = context.window.decorView as ViewGroup
            val inflater = LayoutInflater.from(context)

            // With attachToRoot false, the inflated view gets layout params from the decor view
            // but is attached only later, explicitly.
            val view = inflater.inflate(R.layout.common_permission_desc_view,
                    layout, false)
            val permTitle = view.findViewById<TextView>(R.id.permission_name)
            val permDesc = view.findViewById<TextView>(R.id.permission_desc)

            var title = ""
            var desc = ""

            when (permission) {
                Permisssion.CAMERA -> {
                    title = context.getString(R.string.permission_camera_title)
                    desc = context.getString(R.string.permission_camera_desc)
                }

                Permisssion.RECORD -> {
                    title = context.getString(R.string.permission_record_title)
                    desc = context.getString(R.string.permission_record_desc)
                }

                else -> {

                }
            }

            // The view is attached only when both strings are non-empty.
            if (title.isNotEmpty() && desc.isNotEmpty()) {
                permTitle.text = title
                permDesc.text = desc
                // The tag always points at the latest view. After two shows, hide removes only the
                // second view.
                layout.setTag(R.id.safety_root_view_id, view)
                layout.addView(view)
            }
        }
    }

    @JvmStatic
    fun hidePermissionDesc(context: Context?) {
        (context as? Activity)?.let {
            val layout = it.window.decorView as ViewGroup
            // The safe cast yields null when nothing was shown, which makes hide a no-op.
            val view = layout.getTag(R.id.safety_root_view_id) as? View
            if (view != null) {
                layout.removeView(view)
            }
        }
    }
}
