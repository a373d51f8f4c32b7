/*
 * Settings page of four navigation rows that share the entry-list layout with the device
 * permission page. Each row only carries a title and a JumpTarget string, and a tap hands that
 * target to JumpRouter, which decides which page opens.
 */
package com.didi.es.biz.common.home.v3.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.es.biz.common.BaseActivity
import com.didi.es.biz.common.home.v3.JumpRouter
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.fw.ui.titlebar.EsTitleBar
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.extension.inflateView

/**
 * "个人信息管理" page of the settings: one row each for the user's info, the device permissions,
 * withdrawing an authorization and the automation options, routed through JumpRouter.
 */
class UserInfoManagerCenterActivity : BaseActivity() {

    companion object {
        /**
         * Plain explicit intent with no extras, so the page needs nothing from its caller.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserInfoManagerCenterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_user_activity_entry_list)
        findViewById<EsTitleBar>(R.id.module_user_entry_title_bar).apply {
            setTitle(getString(R.string.module_user_info_manager_center))
            setBackDrawableListener { finish() }
        }
        val list = findViewById<LinearLayout>(R.id.module_user_entry_list)
        // Rows appear in the order of these calls.
        addEntry(list, R.string.module_user_info, JumpTarget.USER_INFO_ACTIVITY)
        addEntry(list, R.string.module_user_device_auth, JumpTarget.DEVICE_AUTH_MANAGE_ACTIVITY)
        addEntry(list, R.string.module_user_authorization, JumpTarget.AUTHORIZATION_MANAGER_ACTIVITY)
        addEntry(list, R.string.module_user_automation, JumpTarget.AUTOMATION_MANAGER_ACTIVITY)
    }

    private fun addEntry(list: LinearLayout, titleRes: Int, target: String) {
        val row = inflateView(this, R.layout.module_user_item_entry)
        row.findViewById<TextView>(R.id.module_user_item_entry_title).setText(titleRes)
        // The state label is hidden because these rows only navigate and have no status to show.
        row.findViewById<View>(R.id.module_user_item_entry_state).visibility = View.GONE
        // A new JumpTarget is built from the string on every tap, so no routing state is kept
        // between taps.
        row.setOnClickListener { JumpRouter.routeJump(JumpTarget(target)) }
        list.addView(row)
    }
}
