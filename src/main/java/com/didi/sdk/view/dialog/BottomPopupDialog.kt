/*
 * Base class for dialogs that slide up from the screen bottom. Subclasses supply only the content
 * view, which is placed inside a frame that has a close button. onCreateView makes the window
 * transparent, sets the bottom-popup animation and builds the frame. onStart then sizes the window
 * from getWidth and getHeight, docks it at the bottom and dims the screen behind it.
 */
package com.didi.sdk.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.getOrDefault
import com.didi.sdk.view.BaseDialogFragment
import com.didi.sdk.view.MaxHeightRelativeLayout

/**
 * 底部弹起的dialog
 */
abstract class BottomPopupDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dlg = dialog
        if (dlg != null) {
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val tmp: Window? = dlg.window
            if (tmp != null) {
                tmp.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                tmp.getAttributes().windowAnimations = R.style.Animation_Dialog_BottomPopup
            }
        }
        return getView(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        // These assertions make onStart throw unless the fragment has both a dialog and an
        // activity. The activity's display metrics feed the size getters.
        val dialog = dialog!!
        val activity = activity!!
        val window = dialog.window!!
        val dm = DisplayMetrics()
        val m = activity.windowManager
        m.defaultDisplay.getMetrics(dm)
        window.setLayout(getWidth(dm), getHeight(dm))
        val params = window.getAttributes()
        // The dim amount is 40%. The dim flag is OR-ed in, so existing window flags are kept.
        params.dimAmount = 0.4f
        params.gravity = Gravity.BOTTOM
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.setAttributes(params)
    }

    /**
     * Default width is the full display width in pixels, and default height wraps the content.
     */
    protected open fun getWidth(dm: DisplayMetrics): Int {
        return dm.widthPixels
    }

    protected open fun getHeight(dm: DisplayMetrics): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * A fixed fallback tag is passed through getOrDefault for callers that supply none.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag.getOrDefault("__bottom_popup_DialogFragment"))
    }

    protected open fun getMaxHeight(): Int = 0

    private fun getView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(
            R.layout.bottom_popup_dialog_layout, container,
            false) as MaxHeightRelativeLayout
        view.maxHeight = getMaxHeight()
        val containerRL: ViewGroup = view.findViewById(R.id.content_container)
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismiss() }
        val contentView = getContentView(inflater, containerRL)
        // A subclass may inflate into the container with attachToRoot and return the container
        // itself. Adding a view to itself would fail, so that case is skipped.
        if (contentView != containerRL) {
            containerRL.addView(contentView)
        }
        return view
    }

    protected abstract fun getContentView(inflater: LayoutInflater, container: ViewGroup): View?
}
