/*
 * Checkbox row used in the multi-select list. Every constructor calls init, which gives a 46dp
 * full-width row with 20dp side margins. It shows no standard check box, only selector-coloured
 * text and a selector drawable on the right. Checking copies the checked state into isSelected, so
 * selected-state resources follow the box.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.util.DensityUtil

class FilterMultipleItem : AppCompatCheckBox {
    private var viewCache: java.util.HashMap<Int, View>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(context, 46f)
        )
        val margin = DensityUtil.dp2px(context, 20f)
        params.rightMargin = margin
        params.leftMargin = margin
        this.layoutParams = params

        // With no button drawable and no background, only the text and the right-hand drawable are
        // drawn.
        buttonDrawable = null
        background = null
        setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.address_search_filter_label_text_selector
            )
        )

        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null, ContextCompat.getDrawable(context,R.drawable.address_search_checkbox_selector_bg),
            null
        )

        setOnCheckedChangeListener { buttonView, isChecked ->
            isSelected = isChecked
        }

    }

    /**
     * The map is created on first use; a miss falls back to findViewById and stores only a
     * non-null result, so a missing id is searched again on every call.
     */
    fun findCachedView(id:Int): View? {
        if(viewCache==null){
            viewCache = hashMapOf()
        }
        return viewCache!!.get(id) ?: findViewById<View>(id)?. apply {
            viewCache!!.put(id,this)
        }
    }

    /**
     * After clearing, the next lookups search the view hierarchy again.
     */
    fun clearCache(){
        viewCache?.clear()
    }
}
