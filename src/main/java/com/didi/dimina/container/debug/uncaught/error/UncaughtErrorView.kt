/*
 * Shows one ErrorInfo as a full page. The constructor inflates the layout into this view and sets
 * this view as the click listener for the copy and hide buttons. bindData fills the title and
 * content text and keeps the error. A copy click puts that error's toString text on the clipboard,
 * and a hide click asks UncaughtErrorManager to hide the page.
 */
package com.didi.dimina.container.debug.uncaught.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.dimina.container.R
import com.didi.dimina.container.util.TextCopyUtil

class UncaughtErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var rootView: View
    /**
     * Set only by bindData, so a copy click before the first bindData throws because this lateinit
     * field is still unset.
     */
    private lateinit var mData: ErrorInfo

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.dimina_uncaught_error_page, this, true).apply {
                // With attachToRoot true, inflate returns this FrameLayout itself, so rootView
                // refers to this view.
                this@UncaughtErrorView.rootView = this
                findViewById<TextView>(R.id.boardCopy).setOnClickListener(this@UncaughtErrorView)
                findViewById<TextView>(R.id.boardHide).setOnClickListener(this@UncaughtErrorView)
            }
    }

    fun bindData(data: ErrorInfo) {
        findViewById<TextView>(R.id.titleTv).text = data.info
        findViewById<TextView>(R.id.contentTv).text = data.stack
        mData = data
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.boardCopy -> TextCopyUtil.copier.copy(context, mData.toString())
            R.id.boardHide -> UncaughtErrorManager.hide()
        }
    }
}
