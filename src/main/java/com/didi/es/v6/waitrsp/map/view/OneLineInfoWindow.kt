/*
 * A one-line map bubble that inflates its own layout and shows the text of a PinBubbleInfo. It
 * also tints the container background with that info's colors. setData is the only entry point; it
 * writes the text color and background tint from the same info object. When content is null or
 * empty it returns early, so the text and colors set by an earlier call stay in place.
 */
package com.didi.es.v6.waitrsp.map.view

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.es.base.util.AppUtils
import com.didi.es.biz.map.heat.model.PinBubbleInfo
import com.didi.es.psngr.R

class OneLineInfoWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With a non-null root, inflate attaches the layout to this view and returns the root, so
     * rootView is this LinearLayout itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.wt_map_oneline_info_window, this)
    private val contentText: TextView = rootView.findViewById(R.id.content)
    private val container: LinearLayout = rootView.findViewById(R.id.ll_oneline_info_window)

    override fun getRootView(): View = rootView

    fun setData(pinBubbleInfo: PinBubbleInfo) {
        if (pinBubbleInfo.getContent().isNullOrEmpty()) {
            return
        }

        contentText.text = pinBubbleInfo.getContent()
        contentText.setTextColor(
            AppUtils.parseColor(pinBubbleInfo.getTextColor(), Color.parseColor("#000000"))
        )

        // A container with no background gets no tint; black text and white background are the
        // defaults passed to parseColor.
        container.background?.let { background ->
            applyTint(background, AppUtils.parseColor(pinBubbleInfo.getBackgroundColor(), Color.parseColor("#ffffff")))
        }
    }

    private fun applyTint(drawable: Drawable, color: Int) {
        // BlendModeColorFilter needs API 29 (Q); older versions use the PorterDuff overload.
        // SRC_ATOP keeps the drawable's shape and alpha but replaces its color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
