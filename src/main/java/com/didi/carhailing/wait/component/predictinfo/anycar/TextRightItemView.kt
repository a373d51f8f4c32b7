/*
 * Shows a right item as one line of right-aligned, end-ellipsized text that joins a pre-title and
 * a title. The view is created in code and added to the container.
 */
package com.didi.carhailing.wait.component.predictinfo.anycar

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.model.QueueRightItem

class TextRightItemView(context: Context, viewGroup: ViewGroup) : BaseRightItemView<QueueRightItem>(context, viewGroup){

    private lateinit var normalView : TextView
    override fun createViews() {
        normalView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(Color.parseColor("#000000"))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.END
            typeface = PredictInfoUtils.getBarlowTypeface()
            val topPadding = PredictInfoUtils.intDpToPxRounded(1)
            val bottomPadding = PredictInfoUtils.intDpToPxRounded(2)
            setPadding(0, topPadding, 0, bottomPadding)
        }
        container.addView(normalView)

    }

    override fun bindData(data: QueueRightItem) {
        val preTitle = data.preTitleText
        val title = data.title

        val text = when {
            // When both parts are present and neither is the literal "null", they are joined with
            // the marker, which becomes a divider image: "A" and "B" give "A#@B". Otherwise they
            // are concatenated with no divider.
            !preTitle.isNullOrEmpty() && preTitle != "null" && !title.isNullOrEmpty() && title != "null" -> preTitle + "#@" + title
            else -> preTitle + title
        }
        normalView.text = buildHighlightText(text,18,"#000000")
    }

    override fun removeViews() {
        // Only the text view is removed, since it is the only view this item added.
        container.removeView(normalView)
    }


}
