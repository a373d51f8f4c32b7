/*
 * Public entry points for toasts that pair an icon with a message. Each named method picks an icon
 * drawable (warning, info, error, complete, loading, or one the caller gives) and a duration.
 * Where a string resource id is given, it resolves the text first. It then hands off to
 * showEntranceToast, or to showContentToast for the info content variant; both pick a centred
 * layout and wrap everything in a Runnable task. That task runs at once on the main thread and is
 * otherwise posted to a Handler on the main looper, so these methods can be called from any
 * thread.
 */
package com.didi.map.lib.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import com.didi.map.lib.R

object MapPublicToastHelper {
    /**
     * Same value as Toast.LENGTH_SHORT, and DURATION_LONG matches Toast.LENGTH_LONG, the values
     * Toast duration takes.
     */
    private const val DURATION_SHORT = 0

    private const val DURATION_LONG = 1

    /**
     * Bound to the main looper when the object is first used, so posts from worker threads reach
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Uses the standard layout at Gravity.CENTER with zero x and y offsets; iconRes and duration
     * pass through unchanged.
     */
    private fun showEntranceToast(context: Context, msg: CharSequence, iconRes: Int, duration: Int) {
        val toastConfig = ToastConfig(R.layout.didimap_common_toast_driver_entrace, Gravity.CENTER, 0, 0)
        val entranceToastTask = EntranceToastTask(context, toastConfig, iconRes, msg, duration)
        // Comparing loopers tells whether this is the main thread; running directly there shows
        // the toast without waiting for a message cycle.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            entranceToastTask.run()
        } else {
            mainHandler.post(entranceToastTask)
        }
    }

    /**
     * Differs from showEntranceToast only in the layout it inflates.
     */
    private fun showContentToast(context: Context, msg: CharSequence, iconRes: Int, duration: Int) {
        val toastConfig = ToastConfig(R.layout.didimap_common_complete_content_toast_driver_entrace, Gravity.CENTER, 0, 0)
        val completeContentToastTask = CompleteContentToastTask(context, toastConfig, iconRes, msg, duration)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            completeContentToastTask.run()
        } else {
            mainHandler.post(completeContentToastTask)
        }
    }

    /**
     * duration goes to Toast as it is, so callers should pass DURATION_SHORT-style values, 0 or 1.
     */
    @JvmStatic
    fun showWarningToast(context: Context, msg: String, duration: Int) {
        showEntranceToast(context, msg, R.drawable.didimap_common_pub_toast_icon_waring, duration)
    }

    @JvmStatic
    fun showWarningShort(context: Context, msg: String?) {
        // A null message shows nothing instead of failing.
        if (msg != null) {
            showWarningToast(context, msg, DURATION_SHORT)
        }
    }

    @JvmStatic
    fun showWarningLong(context: Context, msg: String?) {
        if (msg != null) {
            showWarningToast(context, msg, DURATION_LONG)
        }
    }

    @JvmStatic
    fun showWarningResShort(context: Context, msgId: Int) {
        // getString throws Resources.NotFoundException if msgId names no string resource.
        showWarningToast(context, context.resources.getString(msgId), DURATION_SHORT)
    }

    @JvmStatic
    fun showWarningResLong(context: Context, msgId: Int) {
        showWarningToast(context, context.resources.getString(msgId), DURATION_LONG)
    }

    @JvmStatic
    fun showInfoToast(context: Context, msg: String, duration: Int) {
        showEntranceToast(context, msg, R.drawable.didimap_common_pub_toast_icon_info, duration)
    }

    @JvmStatic
    fun showInfoShort(context: Context, msg: String?) {
        if (msg != null) {
            showInfoToast(context, msg, DURATION_SHORT)
        }
    }

    @JvmStatic
    fun showInfoLong(context: Context, msg: String?) {
        if (msg != null) {
            showInfoToast(context, msg, DURATION_LONG)
        }
    }

    @JvmStatic
    fun showInfoResShort(context: Context, msgId: Int) {
        showInfoToast(context, context.resources.getString(msgId), DURATION_SHORT)
    }

    @JvmStatic
    fun showInfoResLong(context: Context, msgId: Int) {
        showInfoToast(context, context.resources.getString(msgId), DURATION_LONG)
    }

    @JvmStatic
    fun showInfoContentToast(context: Context, msg: String, duration: Int) {
        showContentToast(context, msg, R.drawable.didimap_common_pub_toast_icon_info, duration)
    }

    @JvmStatic
    fun showInfoContentShort(context: Context, msg: String?) {
        if (msg != null) {
            showInfoContentToast(context, msg, DURATION_SHORT)
        }
    }

    @JvmStatic
    fun showErrorToast(context: Context, msg: String, duration: Int) {
        showEntranceToast(context, msg, R.drawable.didimap_common_pub_toast_icon_error, duration)
    }

    @JvmStatic
    fun showErrorResShort(context: Context, msgId: Int) {
        showErrorToast(context, context.resources.getString(msgId), DURATION_SHORT)
    }

    @JvmStatic
    fun showErrorShort(context: Context, msg: String?) {
        if (msg != null) {
            showErrorToast(context, msg, DURATION_SHORT)
        }
    }

    @JvmStatic
    fun showErrorResLong(context: Context, msgId: Int) {
        showErrorToast(context, context.resources.getString(msgId), DURATION_LONG)
    }

    @JvmStatic
    fun showErrorLong(context: Context, msg: String?) {
        if (msg != null) {
            showErrorToast(context, msg, DURATION_LONG)
        }
    }

    @JvmStatic
    fun showCompleteToast(context: Context, msg: String, duration: Int) {
        showEntranceToast(context, msg, R.drawable.didimap_common_pub_toast_icon_complete, duration)
    }

    @JvmStatic
    fun showCompleteResShort(context: Context, msgId: Int) {
        showCompleteToast(context, context.resources.getString(msgId), DURATION_SHORT)
    }

    @JvmStatic
    fun showCompleteResLong(context: Context, msgId: Int) {
        showCompleteToast(context, context.resources.getString(msgId), DURATION_LONG)
    }

    @JvmStatic
    fun showCompleteShort(context: Context, msg: String?) {
        if (msg != null) {
            // The literal 0 is the same value as DURATION_SHORT.
            showCompleteToast(context, msg, 0)
        }
    }

    @JvmStatic
    fun showCompleteLong(context: Context, msg: String?) {
        if (msg != null) {
            showCompleteToast(context, msg, DURATION_LONG)
        }
    }

    @JvmStatic
    fun showLoadingToast(context: Context, msg: String, duration: Int) {
        showEntranceToast(context, msg, R.drawable.didimap_common_pub_toast_icon_loading, duration)
    }

    /**
     * Loading variants take non-null text, so unlike the other short and long variants they need
     * no null check.
     */
    @JvmStatic
    fun showLoadingLong(context: Context, msg: String) {
        showLoadingToast(context, msg, DURATION_LONG)
    }

    @JvmStatic
    fun showLoadingShort(context: Context, msg: String) {
        showLoadingToast(context, msg, DURATION_SHORT)
    }

    /**
     * getText keeps any styling in the string resource, whereas the Res variants above use
     * getString, which returns plain text.
     */
    @JvmStatic
    fun showIconResToast(context: Context, iconRes: Int, msgId: Int, duration: Int) {
        showEntranceToast(context, context.resources.getText(msgId), iconRes, duration)
    }

    @JvmStatic
    fun showIconToast(context: Context, iconRes: Int, msg: String, duration: Int) {
        showEntranceToast(context, msg, iconRes, duration)
    }

    /**
     * Maps each IconType to its typed helper; IconType has no loading entry, so loading toasts go
     * through showLoadingToast.
     */
    @JvmStatic
    fun showToastOfIcon(context: Context, icon: IconType, msg: String, duration: Int) {
        when (icon) {
            IconType.WARING -> showWarningToast(context, msg, duration)
            IconType.ERROR -> showErrorToast(context, msg, duration)
            IconType.COMPLETE -> showCompleteToast(context, msg, duration)
            IconType.INFO -> showInfoToast(context, msg, duration)
            else -> {}
        }
    }

    enum class IconType {
        INFO,
        WARING,
        COMPLETE,
        ERROR
    }
}
