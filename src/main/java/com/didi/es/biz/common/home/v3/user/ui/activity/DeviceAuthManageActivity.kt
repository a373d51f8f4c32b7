/*
 * Lists every Permission constant with a granted or denied label, worked out from the platform's
 * permission check. The list is cleared and rebuilt in onResume, so coming back from the settings
 * page shows the new state. A tap on any row opens the same system app-details page.
 */
package com.didi.es.biz.common.home.v3.user.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.es.biz.common.BaseActivity
import com.didi.es.fw.permission.Permission
import com.didi.es.fw.ui.titlebar.EsTitleBar
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.extension.inflateView

/**
 * "系统权限管理" page: each permission the app asks for with whether it is granted; a tap opens
 * the system page of this app's details, where it is granted or revoked. Rows are refreshed on
 * every resume.
 */
class DeviceAuthManageActivity : BaseActivity() {

    /**
     * Set in onCreate; onResume always runs after it, so it is filled by the time rows are built.
     */
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_user_activity_entry_list)
        findViewById<EsTitleBar>(R.id.module_user_entry_title_bar).apply {
            setTitle(getString(R.string.module_user_device_auth))
            setBackDrawableListener { finish() }
        }
        list = findViewById(R.id.module_user_entry_list)
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps each resume from stacking a second copy of every row.
        list.removeAllViews()
        // One row per enum constant, in declaration order.
        for (permission in Permission.values()) {
            val row = inflateView(this, R.layout.module_user_item_entry)
            row.findViewById<TextView>(R.id.module_user_item_entry_title).setText(permission.titleRes)
            row.findViewById<TextView>(R.id.module_user_item_entry_state).setText(
                if (isGranted(permission)) R.string.module_user_auth_granted else R.string.module_user_auth_denied)
            row.setOnClickListener {
                // Uri "package:" plus this app's package name, so the page is this app's details
                // whichever row was tapped.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            list.addView(row)
        }
    }

    /**
     * Granted as soon as any one of the entry's platform permissions is granted; for example, an
     * entry with two permissions of which only one is granted shows as granted, and an entry with
     * an empty list shows as denied.
     */
    private fun isGranted(permission: Permission): Boolean = permission.permissions.any {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}
