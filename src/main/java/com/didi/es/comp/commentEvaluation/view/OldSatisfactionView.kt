/*
 * Shows one satisfaction level as an icon plus a label. Bundled drawables are picked per level
 * 1–3; unknown levels fall back to the higher-level drawables, except the click icon, which uses
 * medium. showLevel stores the level and either loads a GIF URL from gifIcons or plays the bundled
 * GIF through Glide. For the bundled GIF, handleResource limits playback to one loop and registers
 * callback. When the animation ends, callback posts changeRunnable, which swaps in the static
 * light icon for the stored level.
 */
package com.didi.es.comp.commentEvaluation.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.UiThreadHandler

class OldSatisfactionView(context: Context) : LinearLayout(context) {

    companion object {
        const val LOWER_LEVEL = 1
        const val MEDIUM_LEVEL = 2
        const val HIGHER_LEVEL = 3
    }


    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.oc_satisfaction_item_layout, this, true)
    private var iconView: ImageView? = rootView.findViewById(R.id.satisfaction_icon)
    private var levelTextView: TextView? = rootView.findViewById(R.id.satisfaction_text)

    /**
     * These are private copies filled by setIconMaps and keyed by level. gifIcons maps a level to
     * a GIF URL that showLevel checks first.
     */
    private val grayIcons: MutableMap<Int, String> = HashMap()
    private val lightIcons: MutableMap<Int, String> = HashMap()
    private val gifIcons: MutableMap<Int, String> = HashMap()

    /**
     * This holds the level from the last showLevel call. changeRunnable reads it only when it
     * runs, so a later showLevel changes which light icon it sets.
     */
    private var level: Int = 0


    /**
     * This is public so the owner can remove it from UiThreadHandler when another level is tapped,
     * which cancels a pending swap to the light icon.
     */
    var changeRunnable: Runnable = Runnable {
        iconView?.setImageResource(getLightIconRes(level))
    }

    /**
     * The callback unregisters itself on the first end, so it posts at most once per registration.
     * Drawables that are not GifDrawable are ignored.
     */
    var callback: Animatable2Compat.AnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            if (drawable is GifDrawable) {
                drawable.unregisterAnimationCallback(this)
                UiThreadHandler.post(changeRunnable)
            }
        }
    }

    /**
     * Each map is cleared before copying, so new maps replace earlier entries rather than merge.
     * Later changes to the caller's maps are not seen.
     */
    fun setIconMaps(gray: Map<Int, String>, light :Map<Int, String>, gif:Map<Int, String>) {
        grayIcons.clear()
        lightIcons.clear()
        gifIcons.clear()
        grayIcons.putAll(gray)
        lightIcons.putAll(light)
        gifIcons.putAll(gif)
    }

    fun setLevelText(text: String) {
        levelTextView?.text = text
    }

    /**
     * This sets the pressed-state icon used when level changes are disabled. Unknown levels get
     * the medium icon.
     */
    fun setClickIcon(level: Int) {
        iconView?.setImageResource(when (level) {
            LOWER_LEVEL -> R.drawable.lower_click_icon
            MEDIUM_LEVEL -> R.drawable.medium_click_icon
            HIGHER_LEVEL -> R.drawable.higher_click_icon
            else -> R.drawable.medium_click_icon
        })
    }

    /**
     * This uses the same mapping as getLightIconRes or getGrayIconRes, selected by light.
     */
    fun updateIcon(level: Int, light: Boolean = false) {
        iconView?.setImageResource(
                if (light) {
                    when (level) {
                        LOWER_LEVEL -> R.drawable.lower_satisfaction_light
                        MEDIUM_LEVEL -> R.drawable.medium_satisfaction_light
                        HIGHER_LEVEL -> R.drawable.higher_satisfaction_light
                        else -> R.drawable.higher_satisfaction_light
                    }
                } else {
                    when (level) {
                        LOWER_LEVEL -> R.drawable.lower_satisfaction_gray
                        MEDIUM_LEVEL -> R.drawable.medium_satisfaction_gray
                        HIGHER_LEVEL -> R.drawable.higher_satisfaction_gray
                        else -> R.drawable.higher_satisfaction_gray
                    }
                }
        )
    }

    /**
     * The checked state shows as the light icon with a bold label. Unchecked shows the gray icon
     * with the default typeface.
     */
    fun setChecked(level: Int, isChecked: Boolean) {
        iconView?.setImageResource(if (isChecked) getLightIconRes(level) else getGrayIconRes(level))
        levelTextView?.apply {
            if (isChecked) {
                this.typeface = Typeface.DEFAULT_BOLD
            } else {
                this.typeface = Typeface.DEFAULT
            }
        }
    }

    private fun getLightIconRes(level: Int) : Int {
        return when (level) {
            LOWER_LEVEL -> R.drawable.lower_satisfaction_light
            MEDIUM_LEVEL -> R.drawable.medium_satisfaction_light
            HIGHER_LEVEL -> R.drawable.higher_satisfaction_light
            else -> R.drawable.higher_satisfaction_light
        }
    }

    private fun getGrayIconRes(level: Int) : Int {
        return when (level) {
            LOWER_LEVEL -> R.drawable.lower_satisfaction_gray
            MEDIUM_LEVEL -> R.drawable.medium_satisfaction_gray
            HIGHER_LEVEL -> R.drawable.higher_satisfaction_gray
            else -> R.drawable.higher_satisfaction_gray
        }
    }

    private fun getGifIconRes(level: Int) : Int {
        return when (level) {
            LOWER_LEVEL -> R.drawable.lower_satisfaction_gif
            MEDIUM_LEVEL -> R.drawable.medium_satisfaction_gif
            HIGHER_LEVEL -> R.drawable.higher_satisfaction_gif
            else -> R.drawable.higher_satisfaction_gif
        }
    }

    /**
     * For example, showLevel(2) with gifIcons[2] set first shows the medium light icon as a
     * placeholder, then hands the URL to ImageLoader2. If that entry is null or empty, the bundled
     * medium GIF plays instead.
     */
    fun showLevel(level: Int) {
        this.level = level
        var gifIconUrl = gifIcons[level]
        if (!TextUtil.isEmpty(gifIconUrl)) {
            iconView?.setImageResource(getLightIconRes(this.level))
            ImageLoader2.load(context, gifIconUrl, iconView)
        } else {
            loadGifIcon(level)
        }
    }

    /**
     * Nothing loads when iconView is null. Both listener methods return false, so Glide still sets
     * the result or error on the view itself.
     */
    private fun loadGifIcon(level: Int) {
        val gifResource = getGifIconRes(level)
        iconView?.let {
            Glide.with(context).load(gifResource).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<Drawable>{
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            handleResource(resource, model, target, dataSource, isFirstResource)
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                    }).into(it)
        }
    }

    /**
     * The cast expects the bundled resource to decode as a GifDrawable. Setting one loop lets the
     * animation end, which fires callback and then the swap to the light icon.
     */
    private fun handleResource(drawable: Drawable?, model: Any?, target: Target<Drawable>?, source: DataSource?, z: Boolean): Boolean {
        var gifDrawable = drawable as GifDrawable
        gifDrawable.setLoopCount(1)
        gifDrawable.registerAnimationCallback(callback)
        return false
    }
}
