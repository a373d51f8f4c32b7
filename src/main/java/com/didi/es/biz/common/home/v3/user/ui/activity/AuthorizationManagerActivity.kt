/*
 * Shows the user's protocol list, reloaded from PrivacyProtocolManager on every resume, and routes
 * a tapped protocol by its jumpModule. A typeWeb protocol opens a detail web page, and any other
 * protocol opens a confirm dialog that withdraws it. A successful withdrawal either logs the user
 * out and closes the screen, or reloads the list into the same adapter. A failed withdrawal leaves
 * the screen as it is.
 */
package com.didi.es.biz.common.home.v3.user.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.common.BaseActivity
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.biz.common.login.LoginManager
import com.didi.es.biz.common.protocol.PrivacyProtocolManager
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.ui.dialog.CommonDialog
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.fw.ui.titlebar.EsTitleBar
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.extension.inflateView
import com.didi.es.v3.user.ui.adapter.ProtocolListAdapter

/**
 * **"撤回授权"页面**
 * 展示协议列表，点击协议可打开详情网页，或在确认后撤回授权。
 * 列表为空时显示默认提示信息。
 */
class AuthorizationManagerActivity : BaseActivity() {
    companion object {
        // jumpModule 为该值时，撤回授权成功后退出登录并关闭页面
        var typeDialog = "0"
            private set

        // jumpModule 为该值时，直接打开协议详情网页
        var typeWeb = "1"
            private set

        /**
         * Needs no extras, because the screen loads its own data in onResume.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthorizationManagerActivity::class.java))
        }
    }

    // 创建一个适配器用于展示协议列表
    private val adapter = ProtocolListAdapter()

    // 空视图，用于在列表为空时展示默认提示
    private lateinit var emptyView: View

    /**
     * 页面创建时调用的生命周期方法。
     *
     * 设置布局并初始化界面元素。配置标题栏、协议列表的显示以及适配器。
     *
     * @param savedInstanceState 保存的实例状态信息，若无则为 null。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局
        this.setContentView(R.layout.module_user_activity_common_recycler)

        // 初始化标题栏，设置标题和返回按钮的点击事件
        findViewById<EsTitleBar>(R.id.module_user_activity_title_bar).apply {
            setTitle("撤回授权")
            setBackDrawableListener {
                // 处理返回按钮的点击事件，关闭当前页面
                finish()
            }
        }

        // 获取RecyclerView和设置其布局
        findViewById<RecyclerView>(R.id.module_user_activity_recycler).apply {
            // 设置LinearLayoutManager，用于列表布局
            layoutManager = LinearLayoutManager(this@AuthorizationManagerActivity)

            // 初始化空视图
            emptyView = inflateView(this@AuthorizationManagerActivity, R.layout.module_user_activity_authorization_empty)
            // The empty view is handed to the adapter before the adapter is attached and before
            // any data arrives.
            this@AuthorizationManagerActivity.adapter.setEmptyView(emptyView)

            // 设置列表项点击事件监听器
            this@AuthorizationManagerActivity.adapter.setOnItemClick { protocol ->
                onProtocolSelected(protocol)
            }
            // The adapter starts with no data and gets its first list only when the fetch in
            // onResume returns.
            setAdapter(this@AuthorizationManagerActivity.adapter)
        }
    }

    /**
     * Checks jumpModule against typeWeb first. Any other value, whether typeDialog or anything
     * else, goes to the withdrawal dialog.
     */
    private fun onProtocolSelected(protocol: Protocol) {
        if (typeWeb == protocol.jumpModule) {
            EsFusionWebActivity.launch(this, protocol.detailUrl, protocol.title)
        } else {
            // Read once before the dialog opens. On success it decides whether to log out and
            // finish (typeDialog) or only refresh the list (any other value).
            val isDialog = typeDialog == protocol.jumpModule
            DialogHelper.showDialog(
                protocol.reminderTitle,
                protocol.reminderContent,
                "取消",
                "确认",
                true,
                object : CommonDialog.ButtonClickListener() {
                    override fun onConfirm() {
                        super.onConfirm()
                        // The callback acts only on success. On failure nothing on this screen
                        // changes.
                        PrivacyProtocolManager.withdrawProtocol(protocol) { isSuccess ->
                            if (isSuccess) {
                                if (isDialog) {
                                    // Logout runs first, then this screen closes, and the list is
                                    // not reloaded on this path.
                                    LoginManager.logout(true)
                                    finish()
                                } else {
                                    // 刷新列表
                                    PrivacyProtocolManager.fetchProtocolList {
                                        // Replaces the adapter's data with the freshly fetched
                                        // list, so the withdrawn protocol's new state shows
                                        // without leaving the page.
                                        adapter.setData(it)
                                    }
                                }
                            }
                        }
                    }

                    // Only the default cancel behaviour runs, and no withdrawal request is sent.
                    override fun onCancel() {
                        super.onCancel()
                    }
                }
            )
        }
    }


    /**
     * Runs after onCreate and again each time the user comes back, for example from a detail page
     * opened by a typeWeb item, so the list is fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        // 刷新列表
        PrivacyProtocolManager.fetchProtocolList {
            adapter.setData(it)
        }
    }
}
