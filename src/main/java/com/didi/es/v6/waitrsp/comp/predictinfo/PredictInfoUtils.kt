/*
 * Top-level helpers that bind the whole UI layer to one process-wide Application: resource,
 * dimension, font and toast lookups, dp-to-pixel conversion, view sizing and visibility, Glide
 * image loading with GIF/WebP loop control, JSON and null-or-"null" text handling, colour parsing,
 * animations, and a small file cache under the app's files directory. Nothing here holds per-view
 * state; every resource or toast call goes through the application captured at load. The cache
 * helpers share one lazily created directory and name files after the class's simple name or a
 * given key, so a store and a later read or remove only meet when they use the same name.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.ToastHelper
import com.google.gson.Gson
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.EventBus
import java.io.Closeable
import java.io.File
import java.util.Stack

/**
 * Read once, when this file's top-level state is first initialised; every helper below that needs
 * a Context uses this instance, so the activity manager must already hold the application by then.
 */
private val application: Application = EsActivityManager.getInstance().application

fun getContext(): Context = application

val getApplication: Application
    get() = application

/**
 * Eager top-level values, so both fonts are read from assets together with the application the
 * first time any member of this file is touched; both asset files must be present.
 */
val barlowTypeface: Typeface =
    Typeface.createFromAsset(getApplication.assets, "Barlow_Medium.ttf")

val dinTypeface: Typeface =
    Typeface.createFromAsset(getApplication.assets, "DINMedium.ttf")

/**
 * Full display width in pixels from the window's default display, not the width of any view or the
 * window's content area.
 */
val Activity.windowWidth: Int
    get() {
        val outMetrics = DisplayMetrics()
        val wm = this.window.windowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

/**
 * All resource lookups resolve against the application's resources, so they follow the
 * application's configuration, not an activity theme.
 */
fun color(res: Int): Int = getApplication.resources.getColor(res)

fun getDimensionFloat(res: Int): Float = getApplication.resources.getDimension(res)

fun getDimensionPixelOffsetInt(res: Int): Int = getApplication.resources.getDimensionPixelOffset(res)

fun getDrawableOf(drawableRes: Int): Drawable = getApplication.resources.getDrawable(drawableRes)

fun getString(id: Int): String = getApplication.resources.getString(id)

fun String.showInfoToast() {
    ToastHelper.showShortInfo(getApplication, this)
}

fun String.showWaringToast() {
    ToastHelper.showShortWaring(getApplication, this)
}

fun String.showCompletedToast() {
    ToastHelper.showShortCompleted(getApplication, this)
}

fun String.showErrorToast() {
    ToastHelper.showShortError(getApplication, this)
}

/**
 * Nullable overloads: a null receiver shows no toast at all, while non-null text is converted with
 * toString before being passed on.
 */
fun CharSequence?.showInfoToast() {
    this?.toString()?.let {
        ToastHelper.showShortInfo(getApplication, it)
    }
}

fun CharSequence?.showWarningToast() {
    this?.toString()?.let {
        ToastHelper.showShortWaring(getApplication, it)
    }
}


fun CharSequence?.showCompletedToast() {
    this?.toString()?.let {
        ToastHelper.showShortCompleted(getApplication, it)
    }
}

fun CharSequence?.showErrorToast() {
    this?.toString()?.let {
        ToastHelper.showShortError(getApplication, it)
    }
}

/**
 * Int receivers are passed to the toast helper as an Int, so they go to its Int overload and are
 * not turned into text here.
 */
fun Int.showInfoToast() {
    ToastHelper.showShortInfo(getApplication, this)
}

fun Int.showWarningToast() {
    ToastHelper.showShortWaring(getApplication, this)
}

fun Int.showCompletedToast() {
    ToastHelper.showShortCompleted(getApplication, this)
}

fun Int.showErrorToast() {
    ToastHelper.showShortError(getApplication, this)
}

fun showInfoResToast(res: Int) {
    ToastHelper.showShortInfo(getApplication, res)
}

fun showWarningResToast(res: Int) {
    ToastHelper.showShortWaring(getApplication, res)
}

fun showCompletedResToast(res: Int) {
    ToastHelper.showShortCompleted(getApplication, res)
}

fun showErrorResToast(res: Int) {
    ToastHelper.showShortError(getApplication, res)
}

/**
 * Maps each listed toast type to the matching short toast; any type outside these four shows
 * nothing.
 */
fun showToast(type: ToastType, msg: String) {
    when (type) {
        ToastType.INFO -> ToastHelper.showShortInfo(getApplication, msg)
        ToastType.WARING -> ToastHelper.showShortWaring(getApplication, msg)
        ToastType.ERROR -> ToastHelper.showShortError(getApplication, msg)
        ToastType.COMPLETED -> ToastHelper.showShortCompleted(getApplication, msg)
        else -> {

        }
    }
}

/**
 * INVISIBLE keeps the view's layout space, unlike setVisible, which uses GONE.
 */
fun View.setVisibleNeedPlace(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun showToast(type: ToastType, msg: Int) {
    when (type) {
        ToastType.INFO -> ToastHelper.showShortInfo(getApplication, msg)
        ToastType.WARING -> ToastHelper.showShortWaring(getApplication, msg)
        ToastType.ERROR -> ToastHelper.showShortError(getApplication, msg)
        ToastType.COMPLETED -> ToastHelper.showShortCompleted(getApplication, msg)
        else -> {

        }
    }
}

fun getDensity(): Float {
    return getApplication.resources.displayMetrics.density
}

/**
 * Rounds half away from zero and never lets a non-zero dp collapse to 0 px. At density 2.0, 0.2 dp
 * gives 0.4 px, 0.4 + 0.5 = 0.9 truncates to 0, and because f > 0 the result becomes 1; -0.2 dp
 * likewise becomes -1. At density 2.625, 3 dp gives 7.875 + 0.5 = 8.375, so 8.
 */
private fun dpToPxRounded(f: Float): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        f,
        getApplication.resources.displayMetrics
    )
    // Adding or subtracting 0.5 before toInt, which truncates toward zero, gives symmetric
    // rounding for negative values.
    val result = (if (px >= 0) px + 0.5f else px - 0.5f).toInt()
    return if (result == 0) {
        if (f == 0f) {
            0
        } else if (f > 0) {
            1
        } else {
            -1
        }
    } else {
        result
    }
}

fun dpToPx(f: Float): Int = dpToPxRounded(f)

fun Float.dpToPxInt(): Int = dpToPx(this)

fun intDpToPx(i: Int) = dpToPx(i.toFloat())

/**
 * Unrounded variant; at density 2.625, 3f gives 7.875f.
 */
fun Float.dpToPxFloat(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getApplication.resources.displayMetrics
    )
}

/**
 * This and the next helpers are aliases: intDpToPxRounded rounds like dpToPx, while both Float
 * variants return the exact product.
 */
fun intDpToPxFloat(i: Int) = i.toFloat().dpToPxFloat()

fun intDpToPxRounded(i: Int) = dpToPx(i.toFloat())

fun intDpToPxFloat2(i: Int) = i.toFloat().dpToPxFloat()

/**
 * Needs existing layout params, since the current ones are mutated in place; assigning them back
 * makes the view request a new layout.
 */
fun View.setHeight(h: Int) {
    layoutParams = layoutParams.apply { height = h }
}

fun View.setWidth(w: Int) {
    layoutParams = layoutParams.apply {
        width = w
    }
}

/**
 * Skips empty entries and the literal text "null", which optString yields for a JSON null, so [
 * "a", null, "" ] becomes ["a"].
 */
fun JSONArray.toStringList(): List<String> {
    val list = arrayListOf<String>()
    for (i in 0 until length()) {
        val str = optString(i)
        if (!str.isNullOrEmpty() && str != "null") {
            list.add(str)
        }
    }

    return list
}

/**
 * The cast to R is unchecked because of erasure, so a wrong R shows up only where an element is
 * used; JSON nulls are kept as the array's null marker.
 */
fun <R> JSONArray.toList(): List<R> {
    val list = arrayListOf<R>()
    for (i in 0 until length()) {
        list.add(opt(i) as R)
    }
    return list
}


/**
 * Indices stay in 0 until length, so get never goes out of range; each element is cast to T
 * unchecked, as in toList.
 */
fun <T> JSONArray.forEach(consumer: (T) -> Unit) {
    for (i in 0 until length()) {
        val jsonValue: T = get(i) as T
        consumer(jsonValue)
    }
}

fun <T> JSONArray.forEach(consumer: (Int, T) -> Unit) {
    for (i in 0 until length()) {
        val jsonValue: T = get(i) as T
        consumer(i, jsonValue)
    }
}

/**
 * Elements are put in list order, one array entry per element.
 */
fun List<Any>.toJSONArray(): JSONArray {
    val jsonArray = JSONArray()
    for (v in this) {
        jsonArray.put(v)
    }
    return jsonArray
}

fun ViewGroup.forEach(block: (Int, View) -> Unit) {
    for (i in 0 until childCount) {
        block(i, getChildAt(i))
    }
}

fun ViewGroup.forEach(block: (View) -> Unit) {
    for (i in 0 until childCount) {
        block(getChildAt(i))
    }
}

/**
 * A null value leaves the current text unchanged; the found TextView is returned either way for
 * chaining.
 */
fun View.findAndSetTextView(@IdRes id: Int, value: CharSequence?): TextView {
    val targetTv = this.findViewById<TextView>(id)
    if (value != null) {
        targetTv.text = value
    }
    return targetTv
}


fun View.findAndSetVisibility(@IdRes id: Int, visibility: Int): View {
    val targetTv = this.findViewById<View>(id)
    targetTv.visibility = visibility
    return targetTv
}


/**
 * The callback receives the receiver view, the one this was called on, not the clicked child.
 */
fun View.findAndSetOnclickListener(@IdRes id: Int, callBack: (View) -> Unit): View {
    val targetView = this.findViewById<View>(id)
    targetView.setOnClickListener {
        callBack(this)
    }
    return targetView
}

/**
 * A blank URL returns without touching the current image; -1 is the sentinel for no placeholder.
 */
fun ImageView.loadBitMapFormRemote(url: String?, @DrawableRes defaultIcon: Int = -1) {
    if (url.isNullOrBlank()) {
        return
    }

    val requestBuilder = Glide.with(context)
        .asBitmap()
        .load(GlideUrl(url))
        .fitCenter()
    if (defaultIcon != -1) {
        requestBuilder.placeholder(defaultIcon)
    }
    requestBuilder.into(this)
}

/**
 * Null or empty URL hides the view only when gone is true, otherwise the view keeps its state; a
 * non-empty URL always makes it visible first.
 */
fun ImageView.loadUrlEmptyGone(
    url: String?,
    @DrawableRes defaultIcon: Int = -1,
    loopCount: Int = -1,
    memCache: Int = 0,
    gone: Boolean = true,
    @DrawableRes errorRes: Int = -1
) {
    if (url.isNullOrEmpty()) {
        if (gone) {
            this.visibility = View.GONE
        }
        return
    } else {
        this.visibility = View.VISIBLE
    }

    val request = Glide.with(context)
    if (url.endsWith(".gif", true)) {
        request.asGif()
    } else {
        request.asBitmap()
    }
    val requestBuilder = request.load(GlideUrl(url))
    // memCache picks scaling: 0 for fitCenter, 1 for centerCrop, any other value for no
    // transformation.
    when (memCache) {
        0 -> requestBuilder.fitCenter()
        1 -> requestBuilder.centerCrop()
    }
    if (defaultIcon != -1) {
        requestBuilder.placeholder(defaultIcon)
    }
    if (errorRes != -1) {
        requestBuilder.error(errorRes)
    }
    // The loaded drawable becomes the view's background, not its image source, while a failure's
    // error drawable is set as the image source.
    requestBuilder.into(object : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // For GIF and WebP drawables the loop count is applied before starting; in Glide -1
            // means loop forever.
            if (resource is GifDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            } else if (resource is WebpDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            }
            background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            errorDrawable?.let {
                setImageDrawable(it)
            }
        }
    })
}

/**
 * Loads through a view-bound target, so the request belongs to this view; success sets the
 * background, failure sets defaultIcon as source only when it is not -1.
 */
fun ImageView.loadWebpEmptyGone(
    url: String?,
    defaultIcon: Int = -1,
    loopCount: Int = -1,
    gone: Boolean = true
) {
    if (url.isNullOrEmpty()) {
        if (gone) {
            this.visibility = View.GONE
        }
        return
    } else {
        this.visibility = View.VISIBLE
    }

    Glide.with(context).load(url).into(object : CustomViewTarget<ImageView, Drawable>(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (resource is WebpDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            } else if (resource is GifDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            }
            background = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (defaultIcon != -1) {
                setImageResource(defaultIcon)
            }
        }

        // Left empty, so a cleared request keeps the last background on the view.
        override fun onResourceCleared(placeholder: Drawable?) {
        }
    })
}

/**
 * Also treats the literal text "null" as an empty URL; on failure defaultIcon wins, and only
 * without one does hideOnErr hide the view.
 */
fun ImageView.loadUrl(
    url: String?,
    @DrawableRes defaultIcon: Int = -1,
    loopCount: Int = -1,
    gone: Boolean = true,
    hideOnErr: Boolean = true
) {
    if (url.isNullOrEmpty() || url == "null") {
        if (gone) {
            this.visibility = View.GONE
        }
        return
    } else {
        this.visibility = View.VISIBLE
    }

    Glide.with(context).load(url).into(object : CustomViewTarget<ImageView, Drawable>(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (resource is WebpDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            } else if (resource is GifDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            }
            // Unlike loadWebpEmptyGone, the result is set as the image source.
            setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (defaultIcon != -1) {
                setImageResource(defaultIcon)
            } else {
                if (hideOnErr) {
                    visibility = View.GONE
                }
            }
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }
    })
}

/**
 * Always hides on an empty URL, with no gone flag; only GifDrawable results get the loop count.
 */
fun ImageView.loadUrlSrcEmptyGone(
    url: String?,
    @DrawableRes defaultIcon: Int = -1,
    loopCount: Int = -1,
    memCache: Int = 0
) {
    if (url.isNullOrEmpty()) {
        this.visibility = View.GONE
        return
    } else {
        this.visibility = View.VISIBLE
    }

    val request = Glide.with(context)
    if (url.endsWith(".gif", true)) {
        request.asGif()
    } else {
        request.asBitmap()
    }
    val requestBuilder = request.load(GlideUrl(url))
    when (memCache) {
        0 -> requestBuilder.fitCenter()
        1 -> requestBuilder.centerCrop()
    }
    if (defaultIcon != -1) {
        requestBuilder.placeholder(defaultIcon)
    }
    requestBuilder.into(object : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (resource is GifDrawable) {
                resource.setLoopCount(
                    loopCount
                )
                resource.start()
            }
            setImageDrawable(resource)
        }
    })
}

/**
 * A blank URL shows errorRes immediately, when one is given, instead of starting a request.
 */
fun ImageView.loadBitMapWithError(
    url: String?,
    @DrawableRes errorRes: Int = -1,
    @DrawableRes defaultIcon: Int = -1
) {
    if (url.isNullOrBlank()) {
        if (errorRes != -1) {
            setImageResource(errorRes)
        }
        return
    }

    val requestBuilder = Glide.with(context)
        .asBitmap()
        .load(GlideUrl(url))
        .fitCenter()
    if (errorRes != -1) {
        requestBuilder.error(errorRes)
    }
    if (defaultIcon != -1) {
        requestBuilder.placeholder(defaultIcon)
    }
    requestBuilder.into(this)
}

/**
 * The attach-state listener removes the animation callback from the current drawable when the view
 * detaches, then removes itself, so it fires once.
 */
fun ImageView.loadGifAndPlayFixedTimes(
    url: String,
    @DrawableRes defaultIcon: Int = -1,
    loopCount: Int = -1,
    @DrawableRes errorRes: Int = -1,
    callback: Animatable2Compat.AnimationCallback
) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View?) {
            val imageView = v as? ImageView
            if (imageView != null) {
                // With no drawable there is nothing to unregister, and the early return also skips
                // removing the listener.
                val drawable = imageView.drawable ?: return
                (drawable as? Animatable2Compat)?.unregisterAnimationCallback(callback)
            }
            removeOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View?) {
        }
    })
    Glide.with(context)
        .load(GlideUrl(url))
        .centerCrop()
        .placeholder(defaultIcon)
        .error(errorRes)
        .into(object : SimpleTarget<Drawable>() {
            // The callback is registered before the tag check, so it is attached even when showing
            // is suppressed.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                (resource as? Animatable2Compat)?.registerAnimationCallback(callback)
                // a Boolean tag of true on the view suppresses showing the loaded drawable
                if ((tag as? Boolean) == true) {
                    return
                }
                if (resource is GifDrawable) {
                    resource.setLoopCount(loopCount)
                    resource.start()
                } else if (resource is WebpDrawable) {
                    resource.setLoopCount(loopCount)
                    resource.start()
                }
                setImageDrawable(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                errorDrawable?.let {
                    setImageDrawable(it)
                }
            }
        })
}

/**
 * Treats the literal "null" like empty and hides the view; otherwise it sets the text and shows
 * the view.
 */
fun TextView.setTextIfEmptyGone(value: String?) {
    if (value.isNullOrEmpty() || value == "null") {
        this.visibility = View.GONE
    } else {
        this.text = value
        this.visibility = View.VISIBLE
    }
}

fun View.setVisible(state: Boolean) {
    visibility = if (state) View.VISIBLE else View.GONE
}

/**
 * These scope helpers return null whenever the block is skipped, so a null result cannot tell a
 * skipped block from a block that returned null.
 */
inline fun <T, R> List<T>?.ifNotEmpty(block: (List<T>) -> R?): R? {
    return if (this?.isNotEmpty() == true) block(this) else null
}

/**
 * Runs for null as well as for an empty list; the block gets the receiver as is.
 */
inline fun <T, R> List<T>?.ifEmpty(block: (List<T>?) -> R?): R? {
    return if (this?.isEmpty() != false) block(this) else null
}

inline fun <T, R> T?.ifNull(block: () -> R?): R? {
    return if (this == null) block() else null
}

inline fun <T, R> T?.letIfNotNull(block: (T) -> R?): R? {
    return if (this != null) block(this) else null
}

/**
 * Runs for both false and null.
 */
inline fun <R> Boolean?.ifNotTrue(block: () -> R?): R? {
    return if (this == true) null else block()
}

inline fun <R> Boolean?.ifTrue(block: () -> R?): R? {
    return if (this == true) block() else null
}

fun String?.ifNotBlank(block: (String) -> Unit) {
    if (!this.isNullOrBlank()) {
        block(this)
    }
}

/**
 * Empty text is replaced too, not only null: "".orDefault("x") gives "x".
 */
fun CharSequence?.orDefault(value: CharSequence): CharSequence {
    return if (this.isNullOrEmpty()) value else this
}

fun String?.orDefault(value: String): String {
    return if (this.isNullOrEmpty()) value else this
}

fun CharSequence?.orDefault2(value: CharSequence?): CharSequence? {
    return if (this.isNullOrEmpty()) value else this
}

fun String?.orDefault2(value: String?): String? {
    return if (this.isNullOrEmpty()) value else this
}

/**
 * True only for non-empty text other than "null"; isNullOrEmptyText is its exact negation.
 */
val CharSequence?.isValidText: Boolean
    get() = !this.isNullOrEmpty() && this != "null"

val CharSequence?.isNullOrEmptyText: Boolean
    get() = this.isNullOrEmpty() || this == "null"

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}

/**
 * null and false both map to 0.
 */
fun Boolean?.b2int(): Int {
    return if (this == true) 1 else 0
}

fun Int?.orZero(): Int {
    return this ?: 0
}

/**
 * Null becomes "" through orEmpty, which fails to parse, so null, "" and "12a" all give 0 while
 * "12" gives 12.
 */
fun String?.toIntOrZero(): Int {
    return try {
        this.orEmpty().toInt()
    } catch (e: Exception) {
        0
    }
}

fun String?.toLongOrZero(): Long {
    return try {
        this.orEmpty().toLong()
    } catch (e: Exception) {
        0
    }
}

fun String?.toFloatOrZero(): Float {
    return try {
        this.orEmpty().toFloat()
    } catch (e: Exception) {
        0f
    }
}

fun String?.toDoubleOrZero(): Double {
    return try {
        this.orEmpty().toDouble()
    } catch (e: Exception) {
        0.0
    }
}

val Collection<Any>?.isNotEmptyCollection: Boolean
    get() = !this.isNullOrEmpty()

/**
 * The delay is applied only when positive; the end callback also runs after a cancel, because
 * Android calls onAnimationEnd after onAnimationCancel.
 */
fun View.startAlphaAnim(
    startAlpha: Float,
    endAlpha: Float,
    duration: Long,
    startDelay: Long = 0,
    callback: (() -> Unit)? = null
) {
    ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha).apply {
        setDuration(duration)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                callback?.invoke()
            }
        })
        if (startDelay > 0) {
            setStartDelay(startDelay)
        }
    }.start()
}

/**
 * Animates translationY despite the parameter names; startDelay is always set, and 0 means no
 * delay.
 */
fun View.startTranslationYAnim(
    startAlpha: Float,
    endAlpha: Float,
    duration: Long,
    startDelay: Long = 0,
    callback: (() -> Unit)? = null
) {
    ObjectAnimator.ofFloat(this, "translationY", startAlpha, endAlpha).apply {
        setDuration(duration)
        setStartDelay(startDelay)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                callback?.invoke()
            }
        })
    }.start()
}

/**
 * Each frame writes the animated value into the layout params and reassigns them, which triggers a
 * relayout; updateCallBack receives the height just set.
 */
fun View.startHeightAnim(
    startHeight: Int,
    endHeight: Int,
    duration: Long,
    endCallback: (() -> Unit)? = null,
    updateCallBack: ((Int) -> Unit)? = null
) {
    ValueAnimator.ofInt(startHeight, endHeight).apply {
        addUpdateListener {
            val value = it.animatedValue as Int
            layoutParams = layoutParams.apply {
                height = value
            }
            updateCallBack?.invoke(layoutParams.height)
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                endCallback?.invoke()
            }
        })
        setDuration(duration)
        start()
    }
}

fun View.startHeightAnim(
    endHeight: Int,
    duration: Long,
    endCallback: (() -> Unit)? = null,
    updateCallBack: ((Int) -> Unit)? = null
) {
    // Starts from the view's current laid-out height, which is 0 before the first layout pass.
    ValueAnimator.ofInt(height, endHeight).apply {
        addUpdateListener {
            val value = it.animatedValue as Int
            layoutParams = layoutParams.apply {
                height = value
            }
            updateCallBack?.invoke(layoutParams.height)
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                endCallback?.invoke()
            }
        })
        setDuration(duration)
        start()
    }
}

/**
 * 获取文字的宽度
 */
fun String.getTextWidth(textSize: Float): Float {
    // A fresh default Paint is used, so the result reflects only textSize and the default
    // typeface, in pixels.
    val paint = Paint()
    paint.textSize = textSize
    val chars = this.length
    var width = 0F
    if (this.isNotEmpty() && this != "null") {
        val charsWidth = FloatArray(chars)
        paint.getTextWidths(this, charsWidth)
        for (i in 0 until chars) {
            // Each glyph width is rounded up before summing, so widths 5.2 and 6.1 give 6 + 7 =
            // 13, never less than the exact sum.
            width += Math.ceil(charsWidth[i].toDouble()).toFloat()
        }
    }

    return width
}


/**
 * Returns null for a null list and for any index outside 0 until size instead of throwing.
 */
fun <T> List<T>?.getOrNull(position: Int): T? {
    if (this == null) {
        return null
    }

    if (position < 0 || this.size <= position) {
        return null
    }
    return this[position]
}

/**
 * Inside, this[position] on the non-null list calls the list's own get, not this operator.
 */
operator fun <T> MutableList<T>?.get(position: Int): T? {
    if (this == null) {
        return null
    }

    if (position < 0 || this.size <= position) {
        return null
    }
    return this[position]
}

/**
 * Null arrays and out-of-range indices both yield 0.
 */
fun IntArray?.getIntOrZero(position: Int): Int {
    if (this == null) {
        return 0
    }

    if (position < 0 || this.size <= position) {
        return 0
    }
    return this[position]
}

inline fun <T, R> T.letValue(block: (T) -> R?): R? {
    return block(this)
}

/**
 * Returns the receiver unchanged, so it can sit in a call chain.
 */
inline fun <T> T?.onNotNullAction(action: (v: T) -> Unit): T? {
    if (this != null) {
        action(this)
    }
    return this
}

inline fun ifNotEmptyMap(obj: Map<*, *>?, block: () -> Unit) {
    if (!obj.isNullOrEmpty()) {
        block()
    }
}

/**
 * Catches every Throwable, errors included; being inline, a return inside block exits the caller.
 */
inline fun tryIgnoreErrors(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // ignore
    }
}


fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: Throwable) {
        // fine
    }
}

/**
 * Keeps defaultColor for null, empty, the literal "null" and any string Color.parseColor rejects.
 */
fun String?.tryParseColor(defaultColor: Int): Int {
    var color = defaultColor
    if (!this.isNullOrEmpty() && this != "null") {
        try {
            color = Color.parseColor(this)
        } catch (e: Exception) {
        }
    }
    return color
}

// the receiver is not used; only value is parsed
fun String.asFloatWithDefault(value: String, defaultValue: Float = 0f): Float {
    return value.toFloatOrNull() ?: defaultValue
}

fun String?.toIntOrDefault(defaultValue: Int = 0): Int {
    return this?.toIntOrNull() ?: defaultValue
}

fun String?.parseColorOrDefault(defaultValue: Int): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        defaultValue
    }
}

fun String?.nonEmptyOrDefault(default: String): String {
    return if (this.isNullOrEmpty() || this == "null") default else this
}

/**
 * When the receiver is missing or unparseable the fallback is parsed instead; the fallback must
 * itself parse, because a failure inside the catch is not caught.
 */
fun String?.parseColorOrFallback(fallbackColor: String): Int {
    return try {
        val colorToParse = this.nonEmptyOrDefault(fallbackColor)
        Color.parseColor(colorToParse)
    } catch (e: Exception) {
        Color.parseColor(fallbackColor)
    }
}

/**
 * Returns a string, not a colour int: the receiver when it parses, otherwise defaultValue, which
 * is fully transparent black by default.
 */
fun String?.validColorOrDefault(defaultValue: String = "#00000000"): String {
    if (this.isNullOrEmpty() || this == "null") {
        return defaultValue
    }

    return try {
        Color.parseColor(this)
        this
    } catch (e: Exception) {
        defaultValue
    }
}

fun String?.parseColorNoSpaces(): Int {
    if (this.isNullOrEmpty()) {
        return 0
    }
    // All spaces are stripped and a leading '#' is required, so " # FF 00 00" parses as "#FF0000"
    // while "FF0000" gives 0.
    val color = this.replace(" ", "")
    if (!color.startsWith("#")) {
        return 0
    }
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        0
    }
}

/**
 * Always returns at least two colours: an empty or null list yields the start and end colours, and
 * a single entry is duplicated; longer lists map one to one, and an unparseable entry becomes 0.
 */
fun parseColorRange(list: List<String>?, start: String? = null, end: String? = null): IntArray {
    if (list.isNullOrEmpty()) {
        return intArrayOf(start.parseColorNoSpaces(), end.parseColorNoSpaces())
    }

    val size = list.size
    return if (size < 2) {
        val raw = list[0].parseColorNoSpaces()
        intArrayOf(raw, raw)
    } else {
        val colors = IntArray(size)
        for (i in 0 until size) {
            colors[i] = list[i].parseColorNoSpaces()
        }
        colors
    }
}

/**
 * On an empty collection, both all-checks return true and anyElementNonNull returns false; the
 * vararg versions below behave the same.
 */
fun allElementsNonNull(c: Collection<*>): Boolean {
    return c.all { it != null }
}


fun allElementsNull(c: Collection<*>): Boolean {
    return c.all { it == null }
}

fun anyElementNonNull(c: Collection<*>): Boolean {
    return c.any { it != null }
}

fun Context.inflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

/**
 * With a non-null root, LayoutInflater attaches the inflated view to it and returns the root, not
 * the inflated view.
 */
fun Context.inflate(@LayoutRes resource: Int, root: ViewGroup? = null): View {
    return LayoutInflater.from(this).inflate(resource, root)
}

fun Context.inflate(@LayoutRes resource: Int, root: ViewGroup? = null, attachToRoot: Boolean): View {
    return LayoutInflater.from(this).inflate(resource, root, attachToRoot)
}

/**
 * 使用栈的方式遍历View树，时间复杂度是O(n)，n为节点数，空间复杂度是O(n)
 */
inline fun View.traverseChild(handler: (View) -> Unit) {
    // Depth-first pre-order walk: a group is handled after its children are pushed, so children
    // added by the handler are not visited, and siblings are popped from the last index to the
    // first.
    val stack = Stack<View>().apply { push(this@traverseChild) }
    while (stack.isNotEmpty()) {
        val node = stack.pop()
        if (node is ViewGroup) {
            for (i in 0 until node.childCount) {
                stack.push(node.getChildAt(i))
            }
        }
        handler(node)
    }
}


inline fun <T> T.letValueApply(block: T.() -> Unit) {
    block(this)
}

/**
 * Returns the listener so the caller can later pass it to removeAnimatorListener; unspecified
 * events default to no-ops.
 */
fun LottieAnimationView.addListener(
    onEnd: ((Animator) -> Unit) = {},
    onStart: ((Animator) -> Unit) = {},
    onCancel: ((Animator) -> Unit) = {},
    onRepeat: ((Animator) -> Unit) = {}
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            onRepeat(animator)
        }

        override fun onAnimationEnd(animator: Animator) {
            onEnd(animator)
        }

        override fun onAnimationCancel(animator: Animator) {
            onCancel(animator)
        }

        override fun onAnimationStart(animator: Animator) {
            onStart(animator)
        }
    }
    this.addAnimatorListener(listener)
    return listener
}


/**
 * The cast requires MarginLayoutParams and throws ClassCastException for any other layout params
 * type.
 */
fun View.setMarginLeft(left: Int) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        leftMargin = left
    }
}

fun View.setMarginTop(top: Int) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        topMargin = top
    }
}

fun View.setMarginRight(right: Int) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        rightMargin = right
    }
}

fun View.setMarginBottom(bottom: Int) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        bottomMargin = bottom
    }
}


/**
 * Null gives the text "null"; anonymous classes give an empty simple name.
 */
fun Any?.getSimpleClassName(): String {
    return this?.javaClass?.simpleName ?: "null"
}

/**
 * Hands the set and view to AnimatorCancelOnDetach, then returns the same set for chaining.
 */
fun AnimatorSet.autoCancel(view: View): AnimatorSet {
    AnimatorCancelOnDetach(this, view)
    return this
}

/**
 * These three height checks split every Int into three disjoint ranges: up to 1280, 1281 to 2030,
 * and above 2030.
 */
fun isLargeScreen(): Boolean {
    val height = SystemUtil.getScreenHeight()
    return height > 2030
}

fun isMediumScreen(): Boolean {
    val height = SystemUtil.getScreenHeight()
    return height in 1281..2030
}

fun isSmallScreen(): Boolean {
    val height = SystemUtil.getScreenHeight()
    return height <= 1280
}


/**
 * 注册事件总线，同时处理生命周期
 */
fun EventBus.registerWithAutoRelease(obj: Any, lifecycle: Lifecycle) {
    // Registration happens at once, before the observer is added, so events can arrive even if the
    // lifecycle has not started.
    this.register(obj)
    lifecycle.addObserver(EventBusLifecycleObserver(obj))
}

/**
 * The action only runs when the receiver is null, so it always receives null.
 */
fun <T> T?.onNullActionValue(action: (v: T?) -> Unit): T? {
    if (this == null) {
        action(this)
    }

    return this
}

/**
 * 便于对象直接持久化到本地文件
 */
private val objectCacheDir: File by lazy {
    // Created on first use under the app's private files directory and reused for every later
    // cache call.
    val appFileDir: File = application.filesDir
    val cacheDir = File(appFileDir, "object_cache")

    if (!cacheDir.exists()) {
        cacheDir.mkdirs()
    }

    cacheDir
}

/**
 * 本地持久化对象
 */
fun Any.storeToCache(): Boolean {
    // The file is named after the class's simple name, so two classes sharing a simple name use
    // the same file; anonymous objects have a blank name and return false.
    val cacheName = this::class.simpleName
    if (cacheName.isNullOrBlank()) {
        return false
    }

    val cacheFile = File(objectCacheDir, cacheName)
    // Serialised with the receiver's runtime class, so the subclass's fields are written even when
    // the static type is wider.
    val json = Gson().toJson(this, this::class.javaObjectType)
    cacheFile.writeText(json)
    return true
}

/**
 * Writes raw text under the receiver as the file name on the IO dispatcher; a null name or blank
 * content returns false without writing.
 */
suspend fun String?.storeToCache(content: String?): Boolean {
    if (this == null || content.isNullOrBlank()) {
        return false
    }

    return withContext(Dispatchers.IO) {
        val cacheFile = File(objectCacheDir, this@storeToCache)
        cacheFile.writeText(content)
        return@withContext true
    }
}

/**
 * 读取本地持久化对象
 */
fun <T : Any> KClass<T>.getFromCache(): String? {
    // Returns the raw JSON text written by Any.storeToCache for the same simple name; the caller
    // deserialises it, and a missing file gives null.
    val cacheName = this.simpleName
    if (cacheName.isNullOrBlank()) {
        return null
    }

    val cacheFile = File(objectCacheDir, cacheName)
    if (!cacheFile.exists() || !cacheFile.isFile) return null

    return cacheFile.readText()
}

/**
 * 清理本地持久化缓存
 */
fun <T : Any> KClass<T>.removeCache() {
    // Treats a simple name equal to "null" like a missing one; a missing file is ignored, and the
    // result of delete is not reported.
    val cacheName = this.simpleName
    if (cacheName.isNullOrEmpty() || cacheName == "null") {
        return
    }

    val cacheFile = File(objectCacheDir, cacheName)
    if (!cacheFile.exists() || !cacheFile.isFile) return

    cacheFile.delete()
}

/**
 * 删除本地文件
 */
fun String.removeCache() {
    // Any exception while building the path or deleting is swallowed, so callers get no signal of
    // failure.
    try {
        val cacheFile = File(objectCacheDir, this)
        if (!cacheFile.exists() || !cacheFile.isFile) return
        cacheFile.delete()
    } catch (e: Exception) {
    }
}


fun String?.isBlankOrNullLiteral(): Boolean {
    // Also treats the literal "[]" as empty, besides null, "" and "null".
    return this.isNullOrEmpty() || "null" == this || "[]" == this
}


fun getLogger(tag: String, subTag: String): Logger {
    return LoggerFactory.getLogger(tag, subTag)
}


/**
 * optString turns a JSON null into the text "null"; that text, stored or literal, comes back as
 * "".
 */
fun JSONObject.optStringEmptyIfNull(key: String): String {
    val result = optString(key)
    return if (result == "null") {
        ""
    } else {
        result
    }
}

/**
 * A fallback of "null" also comes back as "", because the check runs after optString picks the
 * fallback.
 */
fun JSONObject.optStringEmptyIfNull(key: String, fallBack: String): String {
    val result = optString(key, fallBack)
    return if (result == "null") {
        ""
    } else {
        result
    }
}



fun allNonNull(vararg objects: Any?): Boolean {
    return objects.all { it != null }
}

fun allNull(vararg objects: Any?): Boolean {
    return objects.all { it == null }
}

fun anyNonNull(vararg objects: Any?): Boolean {
    return objects.any { it != null }
}

/**
 * 布尔值转Int（true=1，false=0）
 */
fun Boolean.toInt() = if (this) 1 else 0

/**
 * 安全获取可空值，不为空返回第一个值，否则返回默认值
 */
fun <T> T?.firstNonNull(default: T?) = this ?: default

/**
 * 检查Int是否包含指定Flag
 */
fun Int.hasFlags(target: Int) = (this or target) == this

/**
 * 扩展函数：简化 isNotNull 判断
 */
val Any?.isNotNull: Boolean get() = this != null

/**
 * 扩展函数：简化 isNull 判断
 */
val Any?.isNull: Boolean get() = this == null


/**
 * Plain comparison with zero; negative values count as non-zero.
 */
fun Int.isNonZero(): Boolean {
    return this != 0
}
