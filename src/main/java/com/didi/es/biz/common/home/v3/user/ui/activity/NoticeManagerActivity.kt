/*
 * Shows a settings screen with one entry, which hands off to NavigationHelper to open the notice
 * settings. The screen loads and keeps no data of its own.
 */
package com.didi.es.biz.common.home.v3.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.didi.es.biz.common.BaseActivity
import com.didi.es.fw.ui.titlebar.EsTitleBar
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.util.NavigationHelper

class NoticeManagerActivity : BaseActivity() {

    private lateinit var esTitleBar: EsTitleBar
    private lateinit var noticeItem: RelativeLayout

    companion object {
        fun start (activity: Activity) {
            activity.startActivity(Intent(activity, NoticeManagerActivity::class.java))
        }
    }

    /**
     * Both views must be looked up before initRequestHelper, because it uses both lateinit fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局
        this.setContentView(R.layout.module_user_activity_notice_manager)
        esTitleBar = findViewById(R.id.module_user_notice_title_bar)
        noticeItem = findViewById(R.id.setting_item_notice_layout)
        initRequestHelper()
    }


    private fun initRequestHelper(){
        esTitleBar.setTitle("消息设置")
        esTitleBar.setBackDrawableListener{
            finish()
        }
        // Each tap asks NavigationHelper to open the notice settings for this activity, and
        // nothing here reads a result back.
        noticeItem.setOnClickListener {
            NavigationHelper.openNoticeSetting(this@NoticeManagerActivity)
        }
    }
}
