/*
 * Custom row built in code: a RelativeLayout holding a top spacer, a horizontal line of icon, left
 * text, right text and red dot, and a bottom line, stacked with BELOW rules.
 * setItemRelativeLayoutBean applies a bean's values and keeps the bean for the click handler set
 * up in init. A click tracks the bean's event and then passes its clickObj to its listener.
 */
package com.didi.es.biz.common.home.v3.user.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.biz.common.model.ItemRelativeLayoutBean
import com.didi.es.psngr.esbase.track.EventTracker

/**
 * One entry row of the "我的" tab: the bean's left icon and text, its right text with a red tip
 * dot, and its top margin and bottom line. A click tracks the bean's event and hands its clickObj
 * to its clickListener; a JumpTarget gets this row as its resolved view first, so the listener
 * can clear the row's hints.
 */
class ItemRelativeLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Spacer above the row; its height and colour come from the bean.
     */
    private val topMarginView = View(context)
    private val row = LinearLayout(context)
    private val leftImage = ImageView(context)
    private val leftTextView = TextView(context)
    private val rightTextView = TextView(context)
    /**
     * Small red square after the right text; the rightTextRedTips setter alone switches it on or
     * off.
     */
    private val redTip = View(context)
    private val bottomLine = View(context)

    /** Shows the red tip dot while it is not empty. */
    var rightTextRedTips: String? = null
        set(value) {
            // Stored first, then an empty or null value hides the dot.
            field = value
            redTip.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Null until a bean is set, and clicks before that are ignored.
     */
    private var bean: ItemRelativeLayoutBean? = null

    init {
        // Pixels per dp, used for every size below; at density 3, 16 dp becomes 48 px.
        val dp = resources.displayMetrics.density
        // Generated ids let the BELOW rules refer to these views.
        topMarginView.id = View.generateViewId()
        // Height 0 until a bean gives a top margin.
        addView(topMarginView, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        row.id = View.generateViewId()
        row.orientation = LinearLayout.HORIZONTAL
        // At density 2, this is 32 px on the sides and 28 px above and below.
        row.setPadding((16 * dp).toInt(), (14 * dp).toInt(), (16 * dp).toInt(), (14 * dp).toInt())
        row.addView(leftImage, LinearLayout.LayoutParams((20 * dp).toInt(), (20 * dp).toInt()))
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        leftTextView.setTextColor(Color.BLACK)
        leftTextView.setPadding((10 * dp).toInt(), 0, 0, 0)
        // Zero width with weight 1 gives the left text all leftover width, pushing the right text
        // and dot to the end.
        row.addView(leftTextView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        rightTextView.setTextColor(Color.GRAY)
        row.addView(rightTextView)
        redTip.setBackgroundColor(Color.RED)
        redTip.visibility = View.GONE
        row.addView(redTip, LinearLayout.LayoutParams((6 * dp).toInt(), (6 * dp).toInt()))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(BELOW, topMarginView.id)
        })
        bottomLine.setBackgroundColor(Color.LTGRAY)
        bottomLine.visibility = View.GONE
        // One pixel high, not one dp, so it stays a hairline on every density.
        addView(bottomLine, LayoutParams(LayoutParams.MATCH_PARENT, 1).apply {
            addRule(BELOW, row.id)
        })
        setOnClickListener {
            val item = bean ?: return@setOnClickListener
            if (!item.eventId.isNullOrEmpty()) {
                EventTracker.trackEvent(item.eventId, item.eventAttr)
            }
            val target = item.clickObj
            if (target is JumpTarget) {
                // Set before the listener runs, so the target can reach this row, for example to
                // clear its hints.
                target.resolved = this
            }
            // Without a listener, the click only tracks.
            item.clickListener?.doThing(target)
        }
    }

    fun setItemRelativeLayoutBean(item: ItemRelativeLayoutBean) {
        bean = item
        leftTextView.text = item.leftText
        // A URL wins over a resource id; an id of 0 counts as none, and with neither set the image
        // is left as it was.
        if (!item.leftImageUrl.isNullOrEmpty()) {
            Glide.with(this).load(item.leftImageUrl).into(leftImage)
        } else if (item.leftImageResource != null && item.leftImageResource != 0) {
            leftImage.setImageResource(item.leftImageResource!!)
        }
        setRightText(item.rightText)
        // Goes through the setter so the dot's visibility follows the value.
        rightTextRedTips = item.rightTextRedTips
        // Used as pixels, with no dp conversion; null gives 0.
        topMarginView.layoutParams.height = item.topMarginHeight ?: 0
        item.topMarginColor?.let { topMarginView.setBackgroundColor(it) }
        // Null counts as false.
        bottomLine.visibility = if (item.isShowBottomLine == true) View.VISIBLE else View.GONE
        // Needed because the spacer's LayoutParams height was changed in place, which alone does
        // not trigger a new layout.
        requestLayout()
    }

    fun setRightText(text: String?) {
        rightTextView.text = text
    }
}
