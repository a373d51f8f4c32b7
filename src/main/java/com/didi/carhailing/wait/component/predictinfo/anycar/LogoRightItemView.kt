/*
 * Builds a right item that shows a logo, a title and an optional lead-in ending in a divider, with
 * a foreground image sweeping over them in a loop. createViews inflates the layout and attaches
 * it; bindData fills the views, loads the icon with Glide and posts startFgAnimation; removeViews
 * cancels the animator and detaches the layout.
 */
package com.didi.carhailing.wait.component.predictinfo.anycar

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser
import com.didi.es.v6.waitrsp.comp.predictinfo.model.QueueRightItem
import com.didi.sdk.util.UiThreadHandler

class LogoRightItemView(context: Context, viewGroup: ViewGroup) :
    BaseRightItemView<QueueRightItem>(context, viewGroup) {

    private lateinit var rootView: View
    private lateinit var logoView: ImageView
    private lateinit var infoText: TextView
    private lateinit var animationFg: ImageView
    private lateinit var midTextView: TextView

    /**
     * One animator per item, kept across binds and stopped by removeViews, since it repeats
     * without end.
     */
    val animator = ObjectAnimator()
    override fun createViews() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.wt_predict_info_right_item_queue, null, false)
        infoText = rootView.findViewById(R.id.car_right_info)
        animationFg = rootView.findViewById(R.id.animation_fg)
        logoView = rootView.findViewById(R.id.car_logo)
        midTextView = rootView.findViewById(R.id.mid_text)
        midTextView.typeface = PredictInfoUtils.getBarlowTypeface()
        infoText.typeface = PredictInfoUtils.getBarlowTypeface()
        container.addView(rootView)
    }

    override fun bindData(data: QueueRightItem) {
        // The lead-in stays hidden unless preTitleText has non-blank text.
        midTextView.visibility = View.GONE
        infoText.text = TextSpanParser.buildSpannedText(data.title,18,"#000000")
        val fontColor = data.font_color
        infoText.setTextColor(
            PredictInfoUtils.tryParseColor(
                fontColor,
                Color.parseColor("#000000")
            )
        )
        val preTitleText = data.preTitleText
        if (preTitleText.isNullOrBlank().not()) {
            // The trailing marker becomes a divider image after the lead-in.
            val highlighlText = "$preTitleText#@"
            midTextView.text = buildHighlightText(highlighlText)
            midTextView.visibility = View.VISIBLE
        }

        Glide.with(context).load(data.left_icon).into(logoView)
        // Posted so that layout has measured the widths the sweep uses; it is skipped if the view
        // has already left its container.
        UiThreadHandler.post { if (rootView.parent != null) startFgAnimation() }
    }

    // Sweeps the foreground image across the logo and text, repeating forever
    private fun startFgAnimation() {
            // Skips setup when already started, so repeated binds don't restart the sweep.
            if (!animator.isStarted && !animator.isRunning) {
                animationFg.clearAnimation()
                animator.cancel()
                animator.setAutoCancel(false)
                animator.removeAllListeners()
                // The travel is logo width plus text width plus the image's own width, so the
                // image moves fully past both; for example, 40, 100 and 20 px give 0 to 160 px on
                // each 2-second pass.
                animator.setFloatValues(0f, logoView.width.toFloat() + infoText.width + animationFg.width)
                animator.propertyName = "translationX"
                animator.target = animationFg
                animator.duration = 2000L
                animator.repeatCount = ValueAnimator.INFINITE
                animator.start()
            }
    }

    override fun removeViews() {
        animator.cancel()
        container.removeView(rootView)
    }


}
