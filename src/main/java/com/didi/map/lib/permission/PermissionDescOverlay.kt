/*
 * Shows a banner explaining a permission, built from one layout with a name text and a description
 * text, either on top of an Activity's window decor view or inside a ViewGroup the caller gives.
 * The decor path keeps the decor view in a shared field, so clearDecorView must follow
 * showInDecorView to remove the banner and drop that reference. The parent path keeps no state and
 * is undone by calling clearParentView on the same ViewGroup. Each show first removes any banner
 * already tagged with its id, so repeated calls replace the banner rather than stack it.
 */
package com.didi.map.lib.permission

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.map.lib.R

object PermissionDescOverlay {
    /**
     * Decor view of the Activity last passed to showInDecorView; clearDecorView sets it back to
     * null, so a clear acts only on that window.
     */
    private var decorViewGroup: ViewGroup? = null

    fun showInDecorView(context: Context?, permissionName: String?, permissionDesc: String?) {
        // Only an Activity has a window to attach to, so any other context, or null, does nothing.
        if (context != null && (context is Activity)) {
            decorViewGroup = context.window.decorView as ViewGroup
            val viewGroup = decorViewGroup
            var findViewById = viewGroup?.findViewById<View>(R.id.map_permission_desc_in_decorview)
            if (!(findViewById == null || decorViewGroup == null)) {
                viewGroup?.removeView(findViewById)
            }
            // Inflating against the decor view with attachToRoot false gives the banner that
            // parent's layout params but leaves the add to the check below.
            findViewById = LayoutInflater.from(context).inflate(R.layout.map_publib_permission_toast_view, decorViewGroup, false)
            // This id is what clearDecorView and the next show look up.
            findViewById?.id = R.id.map_permission_desc_in_decorview
            val nameView = findViewById?.findViewById<TextView>(R.id.permission_name)
            val descView = findViewById?.findViewById<TextView>(R.id.permission_desc)
            // If either text is null or empty, the old banner is already gone and no new one is
            // added, so such a call just hides the banner.
            if (!TextUtils.isEmpty(permissionName) && !TextUtils.isEmpty(permissionDesc) && decorViewGroup != null) {
                nameView?.text = permissionName
                descView?.text = permissionDesc
                decorViewGroup?.addView(findViewById)
            }
        }
    }

    fun clearDecorView() {
        val viewGroup = decorViewGroup
        val findViewById = viewGroup?.findViewById<View>(R.id.map_permission_desc_in_decorview)
        if (!(findViewById == null || decorViewGroup == null)) {
            viewGroup?.removeView(findViewById)
        }
        decorViewGroup = null
    }

    fun showInParentView(context: Context?, permissionName: String?, permissionDesc: String?, viewGroup2Add: ViewGroup?) {
        if (viewGroup2Add != null) {
            if (context != null) {
                val viewGroup = viewGroup2Add
                val findViewById = viewGroup.findViewById<View>(R.id.map_permission_desc_in_parentview)
                if (findViewById != null) {
                    viewGroup.removeView(findViewById)
                }
                // Same steps as the decor path, but under a separate id and with no stored parent,
                // so a decor banner and a parent banner can exist at once.
                val inflate = LayoutInflater.from(context).inflate(R.layout.map_publib_permission_toast_view, viewGroup2Add, false)
                inflate?.id = R.id.map_permission_desc_in_parentview
                val nameView = inflate?.findViewById<TextView>(R.id.permission_name)
                val descView = inflate?.findViewById<TextView>(R.id.permission_desc)
                if (!TextUtils.isEmpty(permissionName) && !TextUtils.isEmpty(permissionDesc)) {
                    nameView?.text = permissionName
                    descView?.text = permissionDesc
                    viewGroup2Add.addView(inflate)
                }
            }
        }
    }

    fun clearParentView(viewGroup: ViewGroup?) {
        val findViewById = viewGroup?.findViewById<View>(R.id.map_permission_desc_in_parentview)
        if (findViewById != null) {
            viewGroup?.removeView(findViewById)
        }
    }
}
