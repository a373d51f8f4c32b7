/*
 * Shows a bottom-aligned, screen-filling dialog with a Protocol's title, HTML content, optional
 * link text and two buttons, and keeps it open until a button handler acts. Callers set
 * agreeAction and disagreeAction, directly or through onLinkClicked and onLeftClicked, and may set
 * a link listener once the dialog exists. onCreate sets up the window, then looks up the views,
 * then fills them from protocol, so bindData relies on bindViews having run. The left button
 * dismisses before running its action. The right button only runs its action and leaves dismissal
 * to it.
 */
package com.didi.es.biz.common.protocol

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.didi.es.biz.common.data.AppPreferences
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.biz.common.protocol.activity.SimpleWebForVisitorActivity
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.util.EsHighlightUtil

/**
 * 协议弹窗
 */
class PrivacyProtocolDialog(context: Context, val protocol: Protocol) :
    Dialog(context, R.style.common_popup_anim_style_fade_in_out), DialogInterface.OnKeyListener {

    private lateinit var titleView: CommonTitleView
    private lateinit var contentView: TextView
    private lateinit var linkView: TextView
    private lateinit var leftView: TextView
    private lateinit var rightView: TextView

    /**
     * Run by the right button; empty by default, so tapping it does nothing until a handler is
     * set.
     */
    var agreeAction: () -> Unit = {}
    /**
     * Run by the left button after the dialog has already been dismissed.
     */
    var disagreeAction: () -> Unit = {}

    /**
     * Replaces agreeAction, which the right button runs; onLeftClicked likewise replaces
     * disagreeAction, which the left button runs.
     */
    fun onLinkClicked(action: () -> Unit) { agreeAction = action }
    fun onLeftClicked(action: () -> Unit) { disagreeAction = action }

    /**
     * linkView is lateinit and assigned in onCreate, so calling this before the dialog is created
     * throws; once set, the stored listener is used instead of openLinkPage.
     */
    fun setLinkClickListener(listener: View.OnClickListener) {
        linkView.tag = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_law_pop_view)
        setupWindow()
        bindViews()
        bindData()
        setOnKeyListener(this)
        // Together with onKey consuming back presses, these keep the dialog on screen until a
        // button handler closes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun setupWindow() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            // Semi-transparent black fill; with the match-parent size set below, it dims the whole
            // screen behind the bottom-aligned content.
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun bindViews() {
        titleView = findViewById(R.id.common_title)
        titleView.setTitleMaxLine(2)
        contentView = findViewById(R.id.common_content)
        contentView.movementMethod = ScrollingMovementMethod()
        linkView = findViewById(R.id.text_link_hint)
        linkView.setOnClickListener {
            // The tag carries the listener from setLinkClickListener; without one, tapping the
            // link opens the default link page.
            if (it.tag != null && it.tag is View.OnClickListener) {
                (it.tag as View.OnClickListener).onClick(it)
            } else {
                openLinkPage()
            }
        }
        leftView = findViewById(R.id.left_btn)
        leftView.setOnClickListener { onDisagree() }
        rightView = findViewById(R.id.right_btn)
        rightView.setOnClickListener { onAgree() }
        // Consumes taps on the inner panel so they don't fall through to the outer container's
        // click handler.
        findViewById<LinearLayout>(R.id.ll_dialog_view)
            .setOnClickListener(NoOpClickListener)
        findViewById<LinearLayout>(R.id.dialog_view_container).setOnClickListener {
            if (protocol.sceneName == PrivacyProtocolManager.SceneType.PLATFORM.sceneName) {

            } else {

            }

        }
    }

    private fun bindData() {
        titleView.setTitle(protocol.title)
        // The appended break adds a trailing line after the content, and the flag separates
        // paragraphs with a single line break instead of a blank line.
        contentView.text = HtmlCompat.fromHtml(protocol.content + "<br>", HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        // Null or empty linkText hides the link row entirely.
        if (TextUtils.isEmpty(protocol.linkText)) {
            linkView.visibility = View.GONE
        } else {
            linkView.visibility = View.VISIBLE
            linkView.text = EsHighlightUtil.highlight(
                protocol.linkText,
                context.resources.getColor(R.color.login_unify_es_color_common_blue),
                context.resources.getColor(R.color.black_333333)
            )
        }
        leftView.text = protocol.disagreeBtnText
        rightView.text = protocol.agreeBtnText
    }

    private fun onDisagree() {
        // Dismissing first means disagreeAction runs with the dialog already closed, so it can
        // show another dialog or finish the screen.
        dismiss()
        disagreeAction.invoke()
    }

    private fun onAgree() {
        agreeAction.invoke()
    }

    private fun openLinkPage() {
        // Until agreement is stored, the page opens only when context is a ContextThemeWrapper
        // around an Activity, and otherwise the tap does nothing; the empty string and -1 are
        // passed to start as they are.
        if (!AppPreferences.isAgreedLegalProvisionsStored(context)) {
            if (context is ContextThemeWrapper) {
                if ((context as ContextThemeWrapper).baseContext is Activity) {
                    SimpleWebForVisitorActivity.start(
                        (context as ContextThemeWrapper).baseContext as Activity,
                        protocol.linkUrl,
                        "", -1
                    )
                }
            }
        } else {
            SimpleWebForVisitorActivity.start(
                (context as ContextThemeWrapper).baseContext as Activity,
                protocol.linkUrl,
                "", -1
            )
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true only for the back key's down event, consuming it; key-up events and other
        // keys fall through to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }
}
