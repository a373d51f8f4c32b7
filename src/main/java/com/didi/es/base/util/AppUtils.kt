package com.didi.es.base.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ResourceUtil

/**
 * Small helpers of the card and estimate views: text checks, server colours with defaults, view
 * binding, Glide for a live context and the price font.
 */
object AppUtils {
    private const val PRICE_FONT = "Barlow_Medium.ttf"
    private var priceTypeface: Typeface? = null

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null

    /** Runs block with the value when it is not null, and gives its result. */
    @JvmStatic
    fun <T, R> ifNotNull(value: T?, block: (T) -> R): R? = if (value != null) block(value) else null

    @JvmStatic
    fun <T> runWith(value: T, block: (T) -> Unit) = block(value)

    /** The colour of a colour string, or defaultColor when it is empty or not a colour. */
    @JvmStatic
    fun parseColor(color: String?, defaultColor: Int): Int = ColorUtil.parseColor(color, defaultColor)

    @JvmStatic
    fun parseColor(color: String?, defaultColor: String): Int =
        ColorUtil.parseColor(color, Color.parseColor(defaultColor))

    @JvmStatic
    fun parseColorOrDefault(color: String?, defaultColor: Int): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun parseColorWithDefault(color: String?, defaultColor: String): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun colorOrDefault(color: String?, defaultColor: String): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun colorOrDefault(color: String?, defaultColor: Int): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun getColorOrDefault(color: String?, defaultColor: String): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun getColorOrDefault(color: String?, defaultColor: Int): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun getOrDefault(color: String?, defaultColor: String): Int = parseColor(color, defaultColor)

    @JvmStatic
    fun defaultIfEmpty(color: String?, defaultColor: String): Int = parseColor(color, defaultColor)

    /** Sets the text of the TextView with the id inside root. */
    @JvmStatic
    fun setText(root: View, id: Int, text: CharSequence?) {
        root.findViewById<TextView>(id)?.text = text
    }

    /** As above, with the text size in sp and the text colour. */
    @JvmStatic
    fun setText(root: View, id: Int, text: CharSequence?, textSizeSp: Float, color: Int) {
        root.findViewById<TextView>(id)?.apply {
            this.text = text
            textSize = textSizeSp
            setTextColor(color)
        }
    }

    @JvmStatic
    fun setVisibility(root: View, id: Int, visibility: Int) {
        root.findViewById<View>(id)?.visibility = visibility
    }

    /** VISIBLE when visible, else GONE. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun dp(dp: Int): Int = DimenUtil2.dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = DimenUtil2.dp2px(dp)

    @JvmStatic
    fun dimenToPx(resId: Int): Int = ResourceUtil.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = ResourceUtil.getDimensionPixelSize(resId)

    /** Glide for the context, or null when there is none or its activity is finishing or gone. */
    @JvmStatic
    fun getRequestManager(context: Context?): RequestManager? {
        if (context == null || (context is Activity && (context.isFinishing || context.isDestroyed))) {
            return null
        }
        return Glide.with(context)
    }

    @JvmStatic
    fun glideWith(context: Context?): RequestManager? = getRequestManager(context)

    /** The app's figure font for prices and numbers. */
    @JvmStatic
    fun getTypeface(): Typeface {
        return priceTypeface ?: Typeface.createFromAsset(
            ActivityTracker.getInstance().application.assets, PRICE_FONT
        ).also { priceTypeface = it }
    }

    @JvmStatic
    fun getNumberTypeface(): Typeface = getTypeface()

    @JvmStatic
    fun getPriceTypeface(): Typeface = getTypeface()

    @JvmStatic
    fun boldTypeface(): Typeface = Typeface.create(getTypeface(), Typeface.BOLD)
}
