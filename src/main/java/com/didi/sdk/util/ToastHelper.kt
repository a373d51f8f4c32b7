/*
 * Shows a custom toast made of an icon and a message, styled by the current product theme. Every
 * public entry point turns its input into text, picks an icon and a duration, and passes them to
 * the private showToast. A resource id is read into a string, and a null string is skipped.
 * showToast reads the theme's toast style, then inflates that layout asynchronously and fills in
 * the icon and text. It then shows a Toast using the style's gravity and offsets. Nothing is
 * cached between calls, so a theme change applies to the next toast.
 */
package com.didi.sdk.util

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.view.dialog.ProductControllerStyleManager
import com.didi.sdk.view.dialog.ProductThemeStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastHelper {
    /**
     * 0 and 1 equal Android's Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so these values are passed
     * straight through as Toast.duration.
     */
    private const val LENGTH_SHORT = 0

    private const val LENGTH_LONG = 1

    /**
     * The duration is assigned to the Toast unchanged, so the public overloads that take dur
     * should be given the Toast length constants.
     */
    private fun showToast(context: Context, msg: CharSequence, @DrawableRes icon: Int, duration: Int) {
        val style = ProductControllerStyleManager.getInstance().productThemeStyle
        // If there is no theme style, or it has no toast style, the toast falls back to the
        // common_toast layout, centered, with zero x and y offsets.
        val toastStyle = style?.toastStyle ?: ProductThemeStyle.ToastStyle(R.layout.common_toast, Gravity.CENTER, 0, 0)

        fun showInternal() {
            // AsyncLayoutInflater inflates off the main thread and runs this callback on the
            // thread that built it. The toast therefore appears some time after showToast returns,
            // and the inflater must be created on the main thread.
            AsyncLayoutInflater(context).inflate(toastStyle.layout, null) { view, _, _ ->
                val iconView = view.findViewById<ImageView>(R.id.icon)
                // The icon view is optional, so a theme layout without R.id.icon shows text only
                // and the icon id is ignored.
                iconView?.setImageResource(icon)
                // The layout must contain a TextView with id message, otherwise the !! throws
                // inside the inflate callback.
                val textView = view.findViewById<TextView>(R.id.message)!!
                textView.text = msg
                val toast = Toast(context)
                toast.duration = duration
                toast.view = view
                // The x and y offsets are in pixels and are measured from the edge that the
                // gravity anchors to.
                toast.setGravity(toastStyle.gravity, toastStyle.xOffset, toastStyle.yOffset)
                toast.show()
            }
        }

        val task = Runnable {
            showInternal()
        }

        // Toasts must be shown from the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            // When the caller is off the main thread, the work is posted through Dispatchers.Main.
            // The Context is held until that coroutine runs, and the coroutine is not tied to any
            // lifecycle.
            GlobalScope.launch(Dispatchers.Main) {
                task.run()
            }
        }
    }

    @JvmStatic
    fun showWaring(context: Context, msg: String, dur: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_waring, dur)
    }

    @JvmStatic
    fun showShortWaring(context: Context, msg: String?) {
        // A null message shows nothing; no toast and no error.
        msg?.let {
            showWaring(context, msg, LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun showLongWaring(context: Context, msg: String?) {
        msg?.let {
            showWaring(context, msg, LENGTH_LONG)
        }
    }

    @JvmStatic
    fun showShortWaring(context: Context, msgId: Int) {
        // getString throws Resources.NotFoundException for an unknown id, before any toast work
        // starts.
        val msg = context.resources.getString(msgId)
        showWaring(context, msg, LENGTH_SHORT)
    }

    @JvmStatic
    fun showLongWaring(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showWaring(context, msg, LENGTH_LONG)
    }

    @JvmStatic
    fun showInfo(context: Context, msg: String, dur: Int) {
        // Same path as showWaring, only the built-in icon differs.
        showToast(context, msg, R.drawable.didi_common_toast_icon_info, dur)
    }

    @JvmStatic
    fun showShortInfo(context: Context, msg: String?) {
        msg?.let {
            showInfo(context, msg, LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun showLongInfo(context: Context, msg: String?) {
        msg?.let {
            showInfo(context, msg, LENGTH_LONG)
        }
    }

    @JvmStatic
    fun showShortInfo(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showInfo(context, msg, LENGTH_SHORT)
    }

    @JvmStatic
    fun showLongInfo(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showInfo(context, msg, LENGTH_LONG)
    }

    @JvmStatic
    fun showError(context: Context, msg: String, dur: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_error, dur)
    }

    @JvmStatic
    fun showShortError(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showError(context, msg, LENGTH_SHORT)
    }

    @JvmStatic
    fun showShortError(context: Context, msg: String?) {
        // A null message shows nothing.
        msg?.let {
            showError(context, msg, LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun showLongError(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showError(context, msg, LENGTH_LONG)
    }

    @JvmStatic
    fun showLongError(context: Context, msg: String?) {
        msg?.let {
            showError(context, msg, LENGTH_LONG)
        }
    }

    @JvmStatic
    fun showCompleted(context: Context, msg: String, dur: Int) {
        showToast(context, msg, R.drawable.didi_common_toast_icon_complete, dur)
    }

    @JvmStatic
    fun showShortCompleted(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showCompleted(context, msg, LENGTH_SHORT)
    }

    @JvmStatic
    fun showLongCompleted(context: Context, msgId: Int) {
        val msg = context.resources.getString(msgId)
        showCompleted(context, msg, LENGTH_LONG)
    }

    @JvmStatic
    fun showShortCompleted(context: Context, msg: String?) {
        msg?.let {
            showCompleted(context, msg, LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun showLongCompleted(context: Context, msg: String?) {
        msg?.let {
            showCompleted(context, msg, LENGTH_LONG)
        }
    }

    @JvmStatic
    fun showLoading(context: Context, msg: String, dur: Int) {
        // Unlike the other families, the loading variants take a non-null String and have no
        // resource-id overload.
        showToast(context, msg, R.drawable.didi_common_toast_icon_loading, dur)
    }

    @JvmStatic
    fun showLongLoading(context: Context, msg: String) {
        showLoading(context, msg, LENGTH_LONG)
    }

    @JvmStatic
    fun showShortLoading(context: Context, msg: String) {
        showLoading(context, msg, LENGTH_SHORT)
    }

    /**
     * for compatible, use [ToastHelper.showLongCompleted] instead
     */
    @Deprecated("use showLongCompleted instead",
            replaceWith = ReplaceWith("showLongCompleted(context, context.resources.getString(msgId))", "com.didi.sdk.util.ToastHelper.showLongCompleted"))
    @JvmStatic
    fun showLongCompleteMessage(context: Context, msgId: Int) {
        // Resolves the id with getString, then takes the nullable-string showLongCompleted path.
        showLongCompleted(context, context.resources.getString(msgId))
    }

    /**
     * for compatible, use [ToastHelper.showLongCompleted] instead
     */
    @Deprecated("use showLongCompleted instead",
            replaceWith = ReplaceWith("showLongCompleted(context, msg)", "com.didi.sdk.util.ToastHelper.showLongCompleted"))
    @JvmStatic
    fun showLongCompleteMessage(context: Context, msg: String) {
        showLongCompleted(context, msg)
    }

    /**
     * for compatible, use [ToastHelper.showLongInfo] instead
     */
    @Deprecated("use showLongInfo instead",
            replaceWith = ReplaceWith("showLongInfo(context, msg)", "com.didi.sdk.util.ToastHelper.showLongInfo"))
    @JvmStatic
    fun showLongInfoText(context: Context, msg: String) {
        showLongInfo(context, msg)
    }

    /**
     * for compatible, use [ToastHelper.showShortInfo] instead
     */
    @Deprecated("use showShortInfo instead",
            replaceWith = ReplaceWith("showShortInfo(context, msg)", "com.didi.sdk.util.ToastHelper.showShortInfo"))
    @JvmStatic
    fun showShortInfoText(context: Context, msg: String) {
        showShortInfo(context, msg)
    }

    @Deprecated("use showShortInfo instead",
            replaceWith = ReplaceWith("showShortInfo(context, msg)", "com.didi.sdk.util.ToastHelper.showShortInfo"))
    @JvmStatic
    fun showShortInfo(context: Context, msg: String, subTitle: String) {
        // subTitle is ignored; only msg is shown.
        showShortInfo(context, msg)
    }

    @Deprecated("use showToast instead")
    @JvmStatic
    fun showShortInfo(context: Context, msg: String, icon: Int) {
        // icon is used directly as a drawable resource id, bypassing the built-in icons.
        showToast(context, msg, icon, LENGTH_SHORT)
    }

    @Deprecated("use showToast instead")
    @JvmStatic
    fun showLongInfo(context: Context, msg: String, icon: Int) {
        showToast(context, msg, icon, LENGTH_LONG)
    }

    @Deprecated("use showToast instead")
    @JvmStatic
    fun showWait(context: Context, msg: String, icon: Int) {
        // Apart from the name, this behaves the same as showShortInfo with an icon.
        showToast(context, msg, icon, LENGTH_SHORT)
    }

    @JvmStatic
    fun show(context: Context, imgId: Int, msgId: Int, duration: Int) {
        // getText keeps any styled spans in the resource, whereas the other id-based overloads use
        // getString, which returns plain text.
        val text = context.resources.getText(msgId)
        showToast(context, text, imgId, duration)
    }

    @JvmStatic
    fun show(context: Context, imgId: Int, msg: String, duration: Int) {
        showToast(context, msg, imgId, duration)
    }

    @JvmStatic
    fun show(context: Context, icon: IconType, msg: String, duration: Int) {
        // Each IconType maps to its icon-specific method, and duration is passed through
        // unchanged.
        when (icon) {
            IconType.INFO -> showInfo(context, msg, duration)
            IconType.WARING -> showWaring(context, msg, duration)
            IconType.ERROR -> showError(context, msg, duration)
            IconType.COMPLETE -> showCompleted(context, msg, duration)
            else -> {
            }
        }
    }

    /**
     * Selects one of the four built-in icons for show(context, icon, msg, duration).
     */
    enum class IconType {
        INFO, WARING, COMPLETE, ERROR
    }
}
