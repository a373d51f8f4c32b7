/*
 * Builds and drives a three-level satisfaction rating panel: the user picks a level, optional tags
 * and an optional written comment, and the panel turns these into a string map for submission.
 * showFeedback must run first, because it loads the level texts and icons, stores the per-level
 * options, wires every listener and starts the keyboard watcher. Each level change goes through
 * applyLevel, which finds the matching option and refreshes the header text, tags, comment box,
 * button texts and whether submit is enabled. A submit tap fills the shared params map, which
 * collectParams returns, then runs the dismiss callback. showSubmitting, hideSubmitting and finish
 * then switch the button between loading, success and idle.
 */
package com.didi.es.comp.commentThreeevaluation.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.didi.component.core.IPresenter
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.base.util.CommonUtil2
import com.didi.es.comp.commentEvaluation.util.KeyboardWatcher
import com.didi.es.comp.commentEvaluation.view.ThreeLevelSatisfactionView
import com.didi.es.comp.commentThreeevaluation.model.EvaluationFeedback
import com.didi.es.comp.commentThreeevaluation.presenter.EvaluationPresenter
import com.didi.es.comp.commentThreeevaluation.view.EvaluationView.EvaluationViewListener
import com.didi.es.comp.commentThreeevaluation.widget.CommentView
import com.didi.es.comp.commentThreeevaluation.widget.TagListView
import com.didi.es.data.OrderStore
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ResourceUtil as ResourcesUtil
import com.didi.es.travel.core.evaluation.model.FeedbackBan
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.Utils

/**
 * 三级评价界面
 */
class ThreeLevelEvaluationView(val context: Context, val container: ViewGroup) : EvaluationView {

    /**
     * 当前满意度
     */
    private var level = 0
    /**
     * Per-level options from the last feedback model. Null until showFeedback, so findOptionItem
     * finds nothing before then.
     */
    private var options: List<FeedbackSatisfactionOptionListItem>? = null
    private var listener: EvaluationViewListener? = null
    private var keyboardWatcher: KeyboardWatcher? = null
    private var submitCallback: (() -> Unit)? = null
    private var model: EvaluationFeedback? = null
    /**
     * Set by the keyboard listener and reset by clearCommentFocus.
     */
    private var keyboardShowing = false

    // 提交评价的参数
    private var params: HashMap<String, String> = HashMap()
    /**
     * Inflated with the container only for layout params (attach false); getView hands it out for
     * the caller to attach.
     */
    private val rootView: View = LayoutInflater.from(context)
            .inflate(R.layout.oc_three_level_evaluation_layout, container, false)

    // widget
    private val finishImage = rootView.findViewById<ImageView>(R.id.finish_im)
    private val levelView = rootView.findViewById<ThreeLevelSatisfactionView>(R.id.three_level_view)
    private val tagListView = rootView.findViewById<TagListView>(R.id.tag_recycle_view)
    private val submitLayout =
            rootView.findViewById<LinearLayout>(R.id.submit_button_view)
    private val loadingView =
            rootView.findViewById<LottieAnimationView>(R.id.loading_view)
    private val submitText = rootView.findViewById<TextView>(R.id.submit_tv)
    private val blockDriverWrapper =
            rootView.findViewById<RelativeLayout>(R.id.block_driver_wrapper)
    private val blockDriverNotice =
            rootView.findViewById<TextView>(R.id.block_driver_notice)
    private val blockDriverSubmit =
            rootView.findViewById<TextView>(R.id.block_driver_submit)
    private val spacerView = rootView.findViewById<View>(R.id.empty_view)

    // headerView
    private val headerView = LayoutInflater.from(context)
            .inflate(R.layout.oc_end_evaluation_header_view, null)
    /**
     * The header and bottom views have no parent at inflation; applyLevel hands them to the tag
     * list as header and footer.
     */
    private val bottomView = LayoutInflater.from(context)
            .inflate(R.layout.oc_end_evaluation_bottom_layout, null)
    private val satisfactionText = headerView.findViewById<TextView>(R.id.satisfaction_level_text)
    private val commentView = bottomView.findViewById<CommentView>(R.id.hand_input_view)

    /**
     * Stays empty until a level with a matching option is applied, so the button can show an empty
     * label before that.
     */
    private var submitButtonText = ""
    private var successText = ""
    private var writeText = ""

    // 正在提交中置为false，提交完成后置为true
    private var submitIdle = true

    /**
     * Target list position for showGrantType. It stays 0 unless a level with a write entrance was
     * applied.
     */
    private var scrollPosition = 0

    override fun setPresenter(presenter: EvaluationPresenter) {
        bindPresenter(presenter)
    }

    fun bindPresenter(presenter: EvaluationPresenter) {

    }

    override fun bindActivity(activity: Activity) {

    }

    override fun showError() {

    }

    override fun getView(): View {
        return rootView
    }

    /**
     * A null model changes only the stored model and touch splitting: no listeners, level or
     * keyboard watcher are set up.
     */
    override fun showFeedback(model: EvaluationFeedback?) {
        this.model = model
        // Stops the level view from sending a multi-touch gesture to several child views at once.
        levelView.setMotionEventSplittingEnabled(false)
        model?.let {
            it.satisfaction?.let { satisfaction ->
                levelView.setLevelData(
                        satisfaction.textList,
                        satisfaction.grayIconList,
                        satisfaction.lightIconList,
                        satisfaction.gifIconList
                )
            }

            levelView.setLevelChangeEnable(true)
            levelView.setLevel(it.score)
            options = it.satisfaction?.satisfactionOptionList
            bindListeners()
            // Runs after bindListeners, so the first level is applied with the listeners already
            // in place.
            applyLevel(it.score)
            createKeyboardWatcher()
        }
    }

    /**
     * Submit starts disabled for levels 1 and 2 and is enabled again only by a tag that is already
     * selected or selected later. Levels with no matching option update level and enablement only,
     * and the button keeps its previous text.
     */
    private fun applyLevel(newLevel: Int) {
        level = newLevel
        // 满意度为1、2时默认不可提交
        submitLayout.isEnabled = newLevel != 1 && newLevel != 2

        findOptionItem(newLevel)?.let {
            // 设置当前满意度说明文案
            // 头部文案设置为 满意度说明
            satisfactionText.text = it.optionExplainText

            // 根据满意度级别，显示标签列表，输入框
            submitButtonText = it.optionSubmitButtonText
                    ?: ResourcesUtil.getString(R.string.oc_evaluate_submit)

            successText = it.optionSuccessText ?: ResourcesUtil.getString(R.string.end_evaluation_ok)

            it.optionTagList?.let { tagList ->

                if (it.writeEntranceAppear == 1) {
                    commentView.bindSatisfactionOption(it)
                    commentView.visibility = View.VISIBLE
                    writeText = it.writeSuccessText ?: ""
                    // Positions are counted with the header first and the footer last. For
                    // example, 4 tags give 6 as the scroll target for the comment box.
                    scrollPosition = tagList.size + 2
                } else {
                    commentView.visibility = View.GONE
                }

                tagListView.addHeaderView(headerView)
                tagListView.addFooterView(bottomView)

                tagListView.setTags(tagList)
                // Any tag that arrives already selected enables submit, even for levels 1 and 2.
                tagList.forEach { itemTag ->
                    if (itemTag.isSelected) {
                        submitLayout.isEnabled = true
                    }
                }
            }
        }
        submitText.text = submitButtonText
    }

    /**
     * Returns the first option whose optionState equals the level, or null when options is null or
     * none match.
     */
    private fun findOptionItem(state: Int): FeedbackSatisfactionOptionListItem? {
        // 查到对应满意度下的选项
        options?.let {
            it.forEach { item ->
                if (item.optionState == state) {
                    return item
                }
            }
        }

        return null
    }

    override fun setOnDismissAction(callback: () -> Unit) {
        this.submitCallback = callback
    }

    private fun bindListeners() {

        // A copy of the tag list's selection that the submit click reads. The tag and level
        // listeners refresh it.
        val selectedTags = mutableListOf<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>()
        // tag点击监听
        tagListView.setOnTagSelectChangeListener(object : TagListView.OnTagSelectChangeListener {
            override fun onTagSelected(item: FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem, selected: Boolean) {
                selectedTags.clear()
                selectedTags.addAll(tagListView.selectedTags)

                // Only levels 1 and 2 need a tag to submit. The other levels keep the enablement
                // set by applyLevel.
                if (level == 1 || level == 2) {
                    submitLayout.isEnabled = selectedTags.size > 0
                }
            }
        })

        // 提交评分
        submitLayout.setOnClickListener {
            params["opportunity"] = "13"

            // For example, level 2 is sent as "2".
            params["option_state"] = level.toString()

            // The order id is sent as an empty string when the store or its id is missing, so the
            // key is always present.
            if (OrderStore.getInstance() != null && !TextUtil.isEmpty(OrderStore.getInstance().orderID)) {
                params["order_id"] = OrderStore.getInstance().orderID
            } else {
                params["order_id"] = ""
            }

            // Only level 3 sends content, as an empty string when nothing was typed. Other levels
            // drop any content left from an earlier level-3 submit in the same map.
            if (level == 3) {
                // 设置提交成功后文案
                successText = if (!TextUtil.isEmpty(writeText)) writeText else successText
                if (commentView.hasContent()) {
                    val commentText = commentView.getCommentText()
                    params["content"] = commentText
                } else {
                    params["content"] = ""
                }
            } else {
                params.remove("content")
            }

            fillTagParams(selectedTags, params)
            // Params are complete before the callback runs, so the callback can read them through
            // collectParams.
            submitCallback?.invoke()
        }

        // 关闭
        finishImage.setOnClickListener {
            listener?.onConfirm()
        }

        levelView.setOnTouchLevelChangeListener(object : ThreeLevelSatisfactionView.LevelChangeListener {
            override fun onLevelChanged(newLevel: Int) {
                applyLevel(newLevel)

                selectedTags.clear()
                selectedTags.addAll(tagListView.selectedTags)

                if (newLevel != 3) {
                    hideKeyboard2()
                }
            }
        })

        // Consumes every touch on the root so touches do not reach views behind the panel.
        rootView.setOnTouchListener(ConsumeTouchListener())
    }

    /**
     * Joins tag ids and tag texts with "|" in list order. Ids 5 and 9 with texts "A" and "B" give
     * "5|9" and "A|B".
     */
    private fun fillTagParams(list: MutableList<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>,
                              map: HashMap<String, String>) {
        // Old tag keys are removed first, so an empty selection leaves no tag keys from an earlier
        // submit.
        map.remove("option_tag_id_list")
        map.remove("option_tag_text_list")
        if (list.isEmpty()) return

        val tagList = StringBuilder()
        val tagTextList = StringBuilder()

        list.forEachIndexed { index, item ->
            tagList.append(item.tagId)
            tagTextList.append(item.tagText)
            if (index < list.size - 1) {
                tagList.append("|")
                tagTextList.append("|")
            }
        }

        map["option_tag_id_list"] = tagList.toString()
        map["option_tag_text_list"] = tagTextList.toString()
    }

    /**
     * Returns the live map, not a copy, so later submit taps change what the caller holds.
     */
    override fun collectParams(): HashMap<String, String> {
        return params
    }

    private class BanSubmitListener(private val ban: FeedbackBan) : View.OnClickListener {
        /**
         * Ignores a quick second tap, then posts the block-driver event carrying the ban.
         */
        override fun onClick(view: View) {
            // 防止快速点击
            if (Utils.isFastDoubleClick()) {
                return
            }

            BaseEventPublisher.a().a("BLOCK_DRIVER_SUBMIT", ban)
        }
    }

    private class ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Clears the comment box focus only when it has focus, lets the box update its own visibility,
     * and records that the keyboard is hidden.
     */
    private fun clearCommentFocus() {
        commentView?.apply {
            val editText = commentView
            if (editText.isFocused) {
                editText.clearFocus()
            }
            commentView.updateVisibility()
        }
        keyboardShowing = false
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard2() {
        (context as Activity).let {
            val v = it.window.peekDecorView()
            if (v != null) {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                        v.windowToken,
                        0
                )
            }
        }
    }

    /**
     * 根据是否含有 写文字评论 字段，决定是否开放评论框
     *
     * @param item
     */
    private fun bindWriteEntrance(item: FeedbackSatisfactionOptionListItem) {
        // Same visibility and binding as the write-entrance branch in applyLevel, but
        // scrollPosition stays unchanged.
        if (item.writeEntranceAppear == 1) {
            commentView.visibility = View.VISIBLE
            commentView.bindSatisfactionOption(item)
            writeText = item.writeSuccessText ?: ""

        } else {
            commentView.visibility = View.GONE
        }
    }

    /**
     * A null ban leaves the notice area as it is.
     */
    override fun showFeedbackBan(ban: FeedbackBan?) {
        ban?.let {
            blockDriverWrapper.visibility = View.VISIBLE

            // A finished ban shows only centered text. Otherwise the notice sits beside a button
            // that posts the ban.
            if (it.banIsDone == 1) {
                blockDriverNotice.gravity = Gravity.CENTER
                blockDriverNotice.text = it.banIsDoneText
                blockDriverSubmit.visibility = View.GONE
            } else {
                blockDriverNotice.gravity = Gravity.CENTER_VERTICAL
                blockDriverNotice.text = it.banText
                blockDriverSubmit.visibility = View.VISIBLE
                blockDriverSubmit.text = it.banButtonText
                blockDriverSubmit.setOnClickListener(BanSubmitListener(it))
            }
        }
    }

    override fun setListener(listener: EvaluationViewListener?) {
        this.listener = listener
    }

    /**
     * The height goes straight into layout params, which hold pixels.
     */
    override fun showScore(height: Int) {
        spacerView.layoutParams = spacerView.layoutParams.apply {
            this.height = height
        }

        spacerView.requestLayout()
    }

    // 缩小标签列表高度，滚动到输入框位置，并显示底部留白
    override fun showGrantType(grantType: Int?) {
        // grantType is not read. The tag list is capped at 109dp and scrolled to the position set
        // by applyLevel.
        tagListView.maxHeight = CommonUtil2.dipToPxInt(context, 109)

        tagListView.smoothScrollToPosition(scrollPosition)

        tagListView.requestLayout()

        spacerView.visibility = View.VISIBLE
    }

    /**
     * Restores the 269dp cap, then calls submit, which only hides the spacer.
     */
    override fun showContent() {
        tagListView.maxHeight = CommonUtil2.dipToPxInt(context, 269)
        tagListView.requestLayout()
        submit()
    }

    /**
     * Only hides the spacer; this sends nothing.
     */
    override fun submit() {
        // 隐藏空白下填充视图
        spacerView.visibility = View.GONE
    }

    /**
     * 添加键盘监听工具类
     */
    private fun createKeyboardWatcher() {

        // Needs an Activity context. Each call replaces the stored watcher without stopping the
        // previous one.
        KeyboardWatcher((context as Activity)).let {
            keyboardWatcher = it
            keyboardWatcher?.start()
        }
    }

    /**
     * 移除掉键盘监听
     */
    override fun refresh() {
        // Detaches the keyboard listener but leaves the watcher running.
        keyboardWatcher?.let {
            keyboardWatcher?.setListener(null)
        }
    }


    /**
     * 结束
     */
    override fun dismiss() {
        // Stops the watcher; refresh and hideKeyboard can still reach the stored instance
        // afterwards.
        keyboardWatcher?.let {
            keyboardWatcher?.stop()
        }
    }

    /**
     * 设置键盘监听
     */
    override fun hideKeyboard() {
        // Attaches the keyboard listener, so keyboard events are handled only after this call.
        keyboardWatcher?.let {
            keyboardWatcher?.setListener(keyboardListener)
        }
    }

    /**
     * 键盘显示/隐藏监听
     */
    private val keyboardListener = object : KeyboardWatcher.KeyboardListener {
        // A height above 0 counts as shown. Hiding first clears the comment focus and then posts
        // the hide event.
        override fun onKeyboardChanged(keyboardHeight: Int, windowHeight: Int) {
            commentView?.apply {
                val keyBoardShow = keyboardHeight > 0
                if (!keyBoardShow) {
                    clearCommentFocus()
                    BaseEventPublisher.a().a("EVENT_EVALUATE_KEYBOARD_HIDE")
                } else {
                    BaseEventPublisher.a().a("EVENT_EVALUATE_KEYBOARD_SHOW", 0)
                    keyboardShowing = true
                }
            }
        }
    }

    /**
     * The loading animation is loaded from the Lottie asset path each time and plays over the
     * submit button.
     */
    override fun showSubmitting() {
        submitIdle = false
        loadingView.visibility = View.VISIBLE
        loadingView.setAnimation("lottie/anim_evaluation_submit_loading.json")
        loadingView.playAnimation()
    }

    /**
     * Replaces the animation with the success image and the success text. For level 3 this may be
     * the write success text.
     */
    override fun hideSubmitting() {
        submitIdle = true
        loadingView.cancelAnimation()
        loadingView.setImageResource(R.drawable.evaluation_submit_success)
        submitText.text = successText
    }

    /**
     * Hides the loader and puts back the submit label for the current level.
     */
    override fun finish() {
        submitIdle = true
        loadingView.visibility = View.GONE
        loadingView.cancelAnimation()
        submitText.text = submitButtonText
    }
}
