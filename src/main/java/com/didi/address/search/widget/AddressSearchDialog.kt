/*
 * A dialog with an optional title, optional icon, a message and one or two buttons, configured by
 * chaining the with* setters before showing it. The setters only store values in fields.
 * updateViews copies those fields into the inflated layout, and it runs from onCreate and again
 * after every show, so a change made while the dialog is visible appears on the next show. Button
 * clicks go to whatever ButtonListener is set at the moment of the click.
 */
package com.didi.address.search.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.didi.address.R

class AddressSearchDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private var message: String? = null
    private var title: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var negativeHidden: Boolean = false
    private var listener: ButtonListener? = null
    /**
     * -1 means no icon, and updateViews hides the icon view for it.
     */
    private var iconRes: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_search_dialog_layout)
        // Clears the window's default background so that only the inflated layout draws.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        updateViews()
        bindButtons()
    }

    /**
     * The listener is read inside each click rather than captured here, so a setListener or
     * withListener call made after onCreate still receives clicks. Neither handler dismisses the
     * dialog.
     */
    private fun bindButtons() {
        findViewById<Button>(R.id.btn_positive).setOnClickListener {
            getListener()?.onPositiveClick()
        }
        findViewById<Button>(R.id.btn_negative).setOnClickListener {
            getListener()?.onNegativeClick()
        }
    }

    private fun updateViews() {
        findViewById<TextView>(R.id.tv_title).let {
            if (!title.isNullOrEmpty()) {
                it.text = title
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // An empty message leaves tv_message with the text it already had, from the layout or from
        // an earlier show.
        if (!message.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_message).text = message
        }

        findViewById<Button>(R.id.btn_positive).let {
            // Null or empty text falls back to a fixed built-in label, and the negative button
            // below does the same.
            it.text = if (positiveText.isNullOrEmpty()) "确定" else positiveText
        }

        findViewById<Button>(R.id.btn_negative).let {
            it.text = if (negativeText.isNullOrEmpty()) "取消" else negativeText
        }

        findViewById<ImageView>(R.id.iv_icon).let {
            if (iconRes != -1) {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // column_line is hidden and shown together with the negative button, so the two never
        // disagree.
        if (negativeHidden) {
            findViewById<View>(R.id.column_line).visibility = View.GONE
            findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_negative).visibility = View.VISIBLE
            findViewById<View>(R.id.column_line).visibility = View.VISIBLE
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show so the views exist. On the first show onCreate has already applied
        // the values, and this call repeats that for values changed since.
        updateViews()
    }

    interface ButtonListener {
        fun onPositiveClick()

        fun onNegativeClick()
    }

    fun getListener(): ButtonListener? {
        return listener
    }

    fun setListener(listener: ButtonListener?) {
        this.listener = listener
    }

    /**
     * Same as setListener, but it returns this so it can be chained like the other with* methods.
     */
    fun withListener(listener: ButtonListener?): AddressSearchDialog {
        this.listener = listener
        return this
    }

    fun withMessage(message: String?): AddressSearchDialog {
        this.message = message
        return this
    }

    fun withTitle(title: String?): AddressSearchDialog {
        this.title = title
        return this
    }

    fun withPositiveText(positiveText: String?): AddressSearchDialog {
        this.positiveText = positiveText
        return this
    }

    fun withNegativeText(negativeText: String?): AddressSearchDialog {
        this.negativeText = negativeText
        return this
    }

    fun withNegativeHidden(negativeHidden: Boolean): AddressSearchDialog {
        this.negativeHidden = negativeHidden
        return this
    }

    fun withIcon(iconRes: Int): AddressSearchDialog {
        this.iconRes = iconRes
        return this
    }
}
