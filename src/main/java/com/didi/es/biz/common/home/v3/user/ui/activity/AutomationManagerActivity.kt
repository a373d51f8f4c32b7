/*
 * Lists automated-decision options from UserViewModel and lets the user toggle each one, with a
 * limit on repeated taps per option tag. The server sends the options in groups, which are
 * flattened into one adapter list. onResume calls loadAutomation, and the resulting LiveData
 * drives both the adapter and the visibility of a closing tip. The tip's bracketed text sends its
 * own switch request. The view model is created lazily and its observer is registered on first
 * access, which happens after onCreate has already found the tip view, so the observer can update
 * it.
 */
package com.didi.es.biz.common.home.v3.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.common.BaseActivity
import com.didi.es.biz.common.home.v3.user.model.AutomationModel
import com.didi.es.biz.common.home.v3.user.ui.adapter.AutomationListAdapter
import com.didi.es.biz.common.home.v3.user.viewmodel.UserViewModel
import com.didi.es.fw.ui.titlebar.EsTitleBar
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.es.biz.common.R

/**
 * 自动化决策功能选项页面，用于展示和管理自动化选项。
 *
 * 功能要点：
 * 1. 打开和初始化页面
 * 2. 管理并显示自动化选项列表
 * 3. 处理自动化项的点击事件
 */
class AutomationManagerActivity : BaseActivity() {


    companion object {
        fun start (activity: Activity) {
            activity.startActivity(Intent(activity, AutomationManagerActivity::class.java))
        }
    }
    private val adapter = AutomationListAdapter()
    /**
     * Per-tag click counters used by isClickAllowed. They live only in memory for this activity
     * instance, so they start empty whenever the activity is created again.
     */
    private val clickRecords = HashMap<String, AutomationModel.ClickItem>()
    /**
     * Stays null until requestCurrentAddress runs in onCreate, and the observer reaches it only
     * through safe calls.
     */
    private var closeTipsView:TextView ? =null

    /**
     * 创建页面时调用的生命周期方法。
     *
     * 功能要点：
     * 1. 设置页面布局和初始化视图组件
     * 2. 设定标题栏和返回按钮的事件
     * 3. 初始化 RecyclerView 并设置适配器
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局
        this.setContentView(R.layout.module_user_activity_common_recycler)

        // 设置标题和返回按钮
        findViewById<EsTitleBar>(R.id.module_user_activity_title_bar).apply {
            setTitle("自动化决策功能选项")  // 设置标题为“自动化决策功能选项”
            setBackDrawableListener {
                // 返回按钮的点击事件，关闭当前Activity
                finish()
            }
        }

        // 初始化RecyclerView
        findViewById<RecyclerView>(R.id.module_user_activity_recycler).apply {
            layoutManager = LinearLayoutManager(this@AutomationManagerActivity)  // 设置线性布局管理器
            setAdapter(this@AutomationManagerActivity.adapter)  // 设置适配器
            this@AutomationManagerActivity.adapter.setOnItemClick {
                // The tag must not be null, because it keys both the click limiter and the switch
                // request.
                val type = it.tag!!
                val isEffective = isClickAllowed(type)
                if (isEffective) {
                    // Toggles the flag: "1" becomes "0", and any other value, null included,
                    // becomes "1".
                    val newFlag = if (TextUtils.equals("1", it.flag)) "0" else "1"
                    // Sends the new state for this tag. In this class the adapter's data changes
                    // only through the automation LiveData observer below.
                    userViewModel.switchAutomation(newFlag,it.tag!!)
                } else {
                    //处理禁用点击项
                    EsToastHelper.showToast("操作过于频繁，请稍后再试")
                }
            }
        }
        // Builds the tip text once. It starts hidden, and only the data observer can show it.
        requestCurrentAddress()
    }

    /**
     * 初始化关闭自动化决策的提示文本，其中 "{" 与 "}" 之间的文字可点击。
     */
    private fun requestCurrentAddress() {
        // 获取 tvCloseTips 的 TextView 引用
        closeTipsView= findViewById(R.id.tvCloseTips)

        // 1. 准备要显示的整体文本
        val fullText = getString(R.string.es_app_automation_close_tips)

        // 2. 使用SpannableStringBuilder构建新的文本
        val spannableString = SpannableStringBuilder()

        // 3. 分割文本，获取点击前、点击文本和点击后的文本
        val startIndex = fullText.indexOf("{")
        // The string must contain a "{" followed by a "}", and the first occurrence of each is
        // used. For example, "A{B}C" gives startIndex 1 and endIndex 3.
        val endIndex = fullText.indexOf("}")

        // 文本前半部分
        spannableString.append(fullText.substring(0, startIndex))

        // 可点击文本部分
        val clickStart = startIndex + 1
        // For "A{B}C", clickStart is 2 and clickEnd is 3, so the clickable part is "B" with length
        // 1. The braces themselves are left out of the shown text.
        val clickEnd = endIndex
        val clickedSpannableString = SpannableString(fullText.substring(clickStart, clickEnd))
        // Span offsets count from the start of the clickable substring, from 0 up to its length.
        clickedSpannableString.setSpan(object : ClickableSpan() {
            // Tapping the link calls switchAutomation with a fixed code and no tag. This path does
            // not go through isClickAllowed.
            override fun onClick(widget: View) {
                // 点击事件处理代码
                userViewModel.switchAutomation("101","")
            }

            // Uses the paint's link colour without an underline. A ForegroundColorSpan is also set
            // on the same range just below.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置可点击文本颜色
                ds.color = ds.linkColor // 使用默认的链接颜色
                ds.isUnderlineText = false // 去掉下划线
            }
        }, 0, clickEnd - clickStart, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        clickedSpannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.text_color_blue)),
            0,
            clickEnd - clickStart,
            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.append(clickedSpannableString)

        // 添加点击后的文本部分
        spannableString.append(fullText.substring(endIndex + 1))

        // 4. 设置TextView显示这段文本，并启用点击事件
        closeTipsView!!.apply {
            text = spannableString
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance() // 开启点击

            // Kept hidden until the observer sees more than two groups.
            visibility = View.GONE
            // A transparent highlight means a pressed link shows no background colour.
            highlightColor = this@AutomationManagerActivity.resources.getColor(R.color.transparent)
        }
    }
    override fun onResume() {
        super.onResume()
        // Each resume reloads the data. The first call also creates the lazy view model and
        // registers its observer.
        userViewModel.loadAutomation()
    }
    /**
     * lazy makes the observer register only once per activity, on the first use of this property.
     */
    private val  userViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java).apply {
            getAutomationData().observe(this@AutomationManagerActivity, Observer {

                val list = it?.data
                if (list!=null) {
                    // The tip shows only for three or more groups: 3 groups show it, and 2 hide
                    // it.
                    if (list.size>2) {
                        closeTipsView?.visibility = View.VISIBLE
                    }else {
                        closeTipsView?.visibility = View.GONE
                    }
                    val modelResultList = ArrayList<AutomationModel.AutomationItem>()
                    // Flattens the groups in order. Each group must be non-empty, since its first
                    // element is read. For example, [[a, b], [c]] becomes [a, b, c], with a and c
                    // marked isListFirst.
                    for (index in 0 until list.size){
                        val automationItems = list.get(index)
                        // 将每组的第一项标记为组首
                        val automationItem = automationItems.get(0)
                        automationItem.isListFirst = true
                        modelResultList.addAll(automationItems)
                    }
                    // Each emission replaces the whole adapter list. A null data field leaves the
                    // current list and tip untouched.
                    adapter.setData(modelResultList)
                }
            })
        }
    }

    // 10 秒内同一项最多允许点击 3 次
    private fun isClickAllowed(tag: String): Boolean {
        val currentTime = System.currentTimeMillis()
        if (clickRecords.containsKey(tag)) {
            val record = clickRecords[tag]!!
            if (currentTime - record.lastClickTime < 10000) {
                return if (record.clickCount <= 2) {
                    record.clickCount++
                    true
                } else {
                    // A refused click leaves the record unchanged, so it does not extend the
                    // window.
                    false
                }
            } else {
                record.lastClickTime = currentTime
                record.clickCount = 1
            }
        } else {
            // The first click for a tag creates its record with count 1 and the current time.
            val record = AutomationModel.ClickItem()
            record.clickCount = 1
            record.lastClickTime = currentTime
            clickRecords[tag] = record
        }
        // Reached by a tag's first click and by a click that opens a new window.
        return true
    }


}
