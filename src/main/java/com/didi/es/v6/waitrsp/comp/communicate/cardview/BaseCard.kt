/*
 * Builds and fills one card for the communicate panel. createView inflates the subclass layout
 * into the parent and lets bindViews pick its views. Each bind then stores the CommunicateInfo,
 * fills the shared background, label and logo, and hands the rest to bindData. Clicks and
 * countdown ends are only forwarded to the CommunicateListener and are dropped while it is null.
 * createView must run before bind, because bind fills only the views found there.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.carhailing.wait.component.communicate.listener.CommunicateListener
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.track.EventTracker
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.sdk.util.Utils

abstract class BaseCard(val context: Context) {
    private var labelIcon: AppCompatImageView? = null
    var listener: CommunicateListener? = null
    var communicateInfo: CommunicateInfo? = null
        private set
    /**
     * Set only after an event was really sent, so exposure is tracked at most once per card; a
     * bind whose eventId has no text leaves it false, and a later bind can still log.
     */
    private var exposed = false
    var bgImage: AppCompatImageView? = null
    var logoImage: AppCompatImageView? = null
    private var labelLayout: View? = null
    private var labelContent: AppCompatTextView? = null
    /**
     * The first bind clears this whatever happens, so only that bind's logo URL is ever loaded and
     * later binds keep the old logo.
     */
    private var logoPending = true

    fun createView(context: Context, parent: ViewGroup?): View {
        // inflate attaches the layout to parent and returns parent itself
        val root = LayoutInflater.from(context).inflate(layoutId(), parent) as ViewGroup
        AppUtils.runWith(root) {
            bindViews(it)
            labelIcon = it.findViewById(R.id.wt_communicate_label_icon)
            labelContent = it.findViewById(R.id.wt_communicate_label_content)
            labelLayout = it.findViewById(R.id.wt_communicate_label_layout)
            // The click reads communicateInfo when it happens, so it follows the latest bind and
            // does nothing after clearInfo.
            logoImage?.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    communicateInfo?.imageInfo?.linkUrl?.let { url -> openUrl(url) }
                }
            }
        }
        return root
    }

    fun clearInfo() {
        communicateInfo = null
    }

    fun bind(data: CommunicateInfo) {
        // Stored first so the logo click sees the current data; bindData runs after the shared
        // parts, and exposure is logged last.
        communicateInfo = data
        loadBackground(data)
        renderLabel(data)
        loadLogo(data)
        bindData(data)
        logExposure(data)
    }

    private fun logExposure(data: CommunicateInfo) {
        if (exposed || skipExposure()) return
        val expose = data.exposeData ?: return
        if (!AppUtils.hasText(expose.eventId)) return
        EventTracker.trackEvent(expose.eventId, expose.eventParams)
        exposed = true
    }

    private fun loadBackground(data: CommunicateInfo) {
        val background = bgImage ?: return
        // todo getContext 判断 activity 是否真的存活
        val requestBuilder = AppUtils.glideWith(context)?.load(data.imageInfo?.bgUrl) ?: return
        // One subclass resource serves both as the placeholder while loading and as the image when
        // the load fails.
        requestBuilder.placeholder(bgResId())?.error(bgResId())?.into(background)
    }



    private fun loadLogo(data: CommunicateInfo) {
        if (!logoPending) return
        val target = logoImage
        if (target != null) {
            val url = data.imageInfo?.logoUrl
            if (!url.isNullOrBlank()) {
                // A custom target instead of into(view) lets an animated WebP logo rest stopped
                // with one loop, until startGif plays it.
                AppUtils.glideWith(context)?.load(url)?.into(object : CustomViewTarget<AppCompatImageView, Drawable>(target) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        target.setImageDrawable(resource)
                        (resource as? WebpDrawable)?.let {
                            it.setLoopCount(1)
                            it.stop()
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {}

                    override fun onResourceCleared(placeholder: Drawable?) {}
                })
            }
        }
        logoPending = false
    }

    /**
     * Only an animated WebP logo starts; a still image or a logo not yet loaded is left alone.
     */
    fun startGif() {
        val drawable = logoImage?.drawable
        if (drawable is WebpDrawable) {
            drawable.start()
        }
    }

    private fun renderLabel(data: CommunicateInfo) {
        val labelLayout = labelLayout ?: return
        val label = data.labelInfo
        val labelData = label?.label
        // Without label data the whole label row is hidden; otherwise it gets a gradient, an icon,
        // a text color and text, with a fixed fallback passed for each color.
        if (AppUtils.isNotNull(labelData)) {
            labelLayout.visibility = View.VISIBLE
            labelLayout.background = gradientBackground(
                intArrayOf(
                    AppUtils.parseColor(labelData?.colors?.startColor, Color.parseColor("#925E21")),
                    AppUtils.parseColor(labelData?.colors?.endColor, Color.parseColor("#735A2D"))
                )
            )
            labelIcon?.let { icon ->
                AppUtils.glideWith(context)?.load(labelData?.iconUrl)?.into(icon)
            }
            labelContent?.let { content ->
                content.setTextColor(
                    AppUtils.parseColor(labelData?.colors?.textColor, Color.parseColor("#FFE9A9"))
                )
            }
            labelContent?.setText(labelData?.text)
        } else {
            labelLayout.visibility = View.GONE
        }
    }

    private fun gradientBackground(colors: IntArray): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only top-right rounds (17dp) and bottom-left rounds (25dp).
        drawable.cornerRadii = floatArrayOf(
            0f, 0f,
            DimenUtil2.dp2px(17f), DimenUtil2.dp2px(17f),
            0f, 0f,
            DimenUtil2.dp2px(25f), DimenUtil2.dp2px(25f)
        )
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.colors = colors
        return drawable
    }

    /**
     * flag defaults to false and reaches the listener unchanged.
     */
    fun handleAction(actionData: CommunicateInfo.PrivilegeCardItem, flag: Boolean = false) {
        listener?.onAction(actionData, flag)
    }

    fun openUrl(url: String) {
        listener?.onOpenUrl(url)
    }

    fun notifyListener() {
        listener?.onNotify()
    }

    /**
     * After this, actions, URL opens and countdown ends reach no one until a new listener is set.
     */
    open fun clearListener() {
        listener = null
    }

    /**
     * A subclass returning true stops logExposure before any data is checked.
     */
    open fun skipExposure(): Boolean = false

    /** Whether the card's content scrolls by itself (a list of cards). */
    open fun isScrollable(): Boolean = false

    open fun onRecycle() {}

    /** The card is in place on the panel. */
    open fun onShow() {}

    /** A countdown of the card ran out: the listener is told. */
    fun onCountdownFinish() = notifyListener()

    abstract fun bindViews(viewGroup: ViewGroup)

    abstract fun bindData(data: CommunicateInfo)

    abstract fun layoutId(): Int

    // 默认的背景图，pic没有传的时候使用
    abstract fun bgResId(): Int
}
