/*
 * Implements a comment box that stays collapsed behind a tip text until tapped, then shows an
 * input field with a length counter and a message line. Every constructor runs initView after the
 * init block has inflated the layout and found the child views, so listeners attach to views that
 * already exist. bindSatisfactionOption fills the tip, hint and message texts from an option item
 * and wires the tap that expands the box and raises the keyboard. Each text change updates the
 * counter and forwards the text to inputListener, while hasContent drives updateVisibility's
 * choice of state.
 */
package com.didi.es.comp.commentThreeevaluation.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.es.psngr.R
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem
import com.didi.sdk.util.UiThreadHandler

/**
 * 评论输入区域
 */
class CommentView : LinearLayout, TextWatcher, View.OnFocusChangeListener {
    private val rootView: View // 输入区域最外层
    private val commentContainer: ConstraintLayout // 评价输入区域
    private val inputView: EditText // 评价输入框
    private val countView: TextView // 文本长度统计

    private val tipView: TextView // 点我评价
    private val msgView: TextView

    private val maxLength = 200 // 输入长度限制

    private var inputListener: InputChangeListener? = null // 输入框文本改变回调

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs after the superclass constructor and before the body of whichever secondary constructor
     * was called, so initView can use these views.
     */
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.oc_end_evaluate_comment_input_view, this)
        commentContainer = rootView.findViewById(R.id.oc_evaluate_comment_container)
        inputView = rootView.findViewById(R.id.oc_evaluate_input_view)
        countView = rootView.findViewById(R.id.oc_evaluate_input_count)
        tipView = rootView.findViewById(R.id.oc_evaluate_input_tip)
        msgView = rootView.findViewById(R.id.oc_evaluate_input_msg)
    }

    private fun initView() {
        orientation = VERTICAL
        inputView.onFocusChangeListener = this // 注册焦点变动监听
        inputView.addTextChangedListener(this) // 注册文本输入监听
        // The counter starts at zero of the limit, for example "0/200", before any text change.
        countView.text = "0/$maxLength"
        inputView.setOnTouchListener(TouchInterceptListener)
    }

    /**
     * Expanded when the text has non-space characters, otherwise collapsed to the tip; for a text
     * of "   " the tip shows again.
     */
    fun updateVisibility() {
        if (hasContent()) { // 有填写评论
            commentContainer.visibility = View.VISIBLE
            tipView.visibility = View.GONE
            msgView.visibility = View.VISIBLE
        } else {
            commentContainer.visibility = View.GONE
            tipView.visibility = View.VISIBLE
            msgView.visibility = View.GONE
        }
    }

    fun bindSatisfactionOption(satisfactionOption: FeedbackSatisfactionOptionListItem) {
        tipView.visibility = View.VISIBLE
        // This may hide the tip again right away when text is already present, so rebinding keeps
        // an entered comment open.
        updateVisibility()
        tipView.text = satisfactionOption.writeEntranceText
        tipView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                tipView.visibility = View.GONE
                commentContainer.visibility = View.VISIBLE
                msgView.visibility = View.VISIBLE
                inputView.setHint(satisfactionOption.writeDefaultText)

                msgView.text = satisfactionOption.writeWarnText
                // Focusability is set before requestFocus so the request can take effect; the
                // keyboard request is posted 200 ms later on the UI thread handler instead of
                // being made at once.
                inputView.setFocusable(true)
                inputView.setFocusableInTouchMode(true)
                inputView.requestFocus()
                UiThreadHandler.postDelayed(object : Runnable {
                    override fun run() {
                        val inputManager =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(inputView, 0)
                    }
                }, 200)
            }
        })
    }

    // 是否填写了评论, 全是空格视为未填写
    fun hasContent(): Boolean {
        // Only the space character is removed, so a text of tabs or line breaks still counts as
        // content.
        return !TextUtils.isEmpty(getCommentText().replace(" ", ""))
    }

    fun getCommentText(): String {
        return inputView.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        val curLength = s.toString().length
        // The color changes only when the length equals maxLength exactly; at 199 or any other
        // length the grey color is used.
        if (curLength == maxLength) {
            countView.setTextColor(Color.parseColor("#FF7F41"))
        } else {
            countView.setTextColor(Color.parseColor("#CCCCCC"))
        }
        countView.text = "$curLength/$maxLength"

        // Listeners are notified after the counter is updated, with the whole current text.
        inputListener?.onInputChanged(s.toString())
    }

    /**
     * Focus of this view is reported as the focus of the input field, and clearFocus below clears
     * both.
     */
    override fun isFocused(): Boolean {
        return inputView.isFocused
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    override fun clearFocus() {
        super.clearFocus()
        inputView.clearFocus()
    }

    // 触摸输入框时禁止父布局拦截触摸事件, 抬起时恢复
    private object TouchInterceptListener : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Every touch event on the field stops ancestors such as a scroll container from
            // taking over the gesture; only ACTION_UP lets them intercept again, and returning
            // false leaves the event to the field's own handling.
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }

    interface InputChangeListener {
        fun onInputChanged(text: CharSequence?)
    }
}
