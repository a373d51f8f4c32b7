/*
 * Shows a caller-supplied view as a full-screen, edge-to-edge dialog. newInstance stores the view
 * and an optional Config. onCreateView moves the view into a fresh root, and onStart applies size,
 * cut-out mode, dim, status-bar style and cancelability. show and dismissAllowingStateLoss share
 * one main-thread handler and clear its queue first, so the latest call cancels any that are still
 * pending.
 */
package com.didi.sdk.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.UiThreadHandler

class FullDialogFragment: DialogFragment() {
    /**
     * Held only in memory, not in the arguments. A fragment re-created by the system has no view
     * here, and onCreateView then dismisses it.
     */
    private var contentV: View? = null
    private var bundle: Bundle? = null
    private var mConfig: Config? = null

    fun setRootView(rootv: View) {
        this.contentV = rootv
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            var params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(mConfig?.dimAmount ?: 0f)
            // Lets the content draw under the status bar. With isBlackStatusBar on API 23 and
            // above, the light-status-bar flag makes the bar icons dark.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mConfig?.isBlackStatusBar == true) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // Without a Config, the dialog keeps its default cancelability.
        mConfig?.run {
            dialog?.setCancelable(cancelable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bundle = arguments
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        val rootv = LayoutInflater.from(context).inflate(R.layout.common_full_dialog_layout, null, false) as ViewGroup
        contentV?.run {
            (parent as? ViewGroup)?.removeView(this)
            rootv.removeAllViews()
            rootv.addView(this)
        } ?: run {
            // Posted, so the dismissal runs after onCreateView has returned the empty root.
            UiThreadHandler.post {
                dismiss()
            }
        }
        return rootv
    }

    override fun show(manager: FragmentManager, tag: String?) {
        var tagR = tag
        if (TextUtils.isEmpty(tag)) {
            tagR = "__didi_dialog"
        }
        // Cancels a queued show or dismiss, so a show right after a dismiss wins.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            if (!manager.isDestroyed) {
                val f = manager.findFragmentByTag(tagR)
                // If this fragment is already added under the tag, nothing happens. Otherwise any
                // other dialog holding the tag is dismissed, and this one is added with the enter
                // and exit animations.
                if (f !== this@FullDialogFragment) {
                    f?.let {
                        if(it is DialogFragment) {
                            it.dismissAllowingStateLoss()
                        }
                    }
                    val t = manager.beginTransaction()
                    t.setCustomAnimations(R.anim.wt_anim_fragment_enter, R.anim.wt_anim_fragment_exit)
                    t.add(this@FullDialogFragment, tagR)
                    t.commitAllowingStateLoss()
                }
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null)
        // Posted the same way as show. Any exception thrown by the base dismiss is swallowed.
        handler.post {
            try {
                super.dismissAllowingStateLoss()
            } catch (t: Exception) {
            }
        }
    }

    /**
     * Plain dismiss is routed here, so it is also asynchronous and allows state loss.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * Options read in onStart. In newInstance, bundle becomes the fragment's arguments.
     */
    class Config {
        var bundle : Bundle? = null
        var dimAmount : Float = 0f //背景黑色透明度
        var cancelable: Boolean = true
        var isBlackStatusBar = true
    }

    companion object {
        fun newInstance(targetV: View, config: Config? = null): FullDialogFragment {
            val fragment = FullDialogFragment()
            if (config != null) {
                fragment.arguments = config?.bundle
            }
            fragment.mConfig = config
            fragment.setRootView(targetV)
            return fragment
        }
    }

}
