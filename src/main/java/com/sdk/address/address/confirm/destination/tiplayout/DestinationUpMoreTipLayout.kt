/*
 * Sizes its tip from the number of recommendations; only setUpMoreCount changes visibility.
 */
package com.sdk.address.address.confirm.destination.tiplayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sdk.address.R

/**
 * 推荐卡片底部的"上滑查看更多"提示：收起的卡片只露出第一个推荐，其余的靠上滑展开。
 */
class DestinationUpMoreTipLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tipText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.destination_up_more_tip_layout, this)
        tipText = findViewById(R.id.destination_up_more_text)
    }

    /** 推荐不止一个时才提示，并说出还有几个 */
    fun setUpMoreCount(count: Int) {
        if (count > 1) {
            // The number shown excludes the one visible recommendation. For example, 3
            // recommendations show 2, while 0 or 1 hides the tip.
            tipText.text = context.getString(R.string.destination_up_more_tip, count - 1)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
