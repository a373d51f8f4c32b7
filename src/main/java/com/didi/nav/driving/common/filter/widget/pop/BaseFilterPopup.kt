/*
 * Full-width, content-height PopupWindow base for filter pop-ups, with a transparent background
 * and no focus or outside-touch handling. It keeps a confirmed flag that subclasses set and read,
 * which dismissAndReset clears. It also gives subclasses a list-copy helper and a style hook that
 * does nothing unless overridden.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import com.sdk.poibase.model.search.FilterItemInfo

open class BaseFilterPopup(context: Context) : PopupWindow(context) {
    private var confirmed = false

    fun setConfirmed(confirmed: Boolean) {
        this.confirmed = confirmed
    }

    fun isConfirmed(): Boolean {
        return confirmed
    }

    /**
     * Returns null, not an empty list, for a null or empty source; otherwise it builds a new list
     * of each item's clone().
     */
    fun cloneList(srcList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        if (srcList == null || srcList.isEmpty()) {
            return null
        }
        val resArr = arrayListOf<FilterItemInfo>()
        for (item in srcList) {
            resArr.add(item.clone())
        }
        return resArr
    }

    /**
     * Clearing the flag before dismiss means the next showing starts unconfirmed.
     */
    fun dismissAndReset() {
        confirmed = false
        dismiss()
    }

    /**
     * Empty by default, so styles are ignored unless a subclass overrides this.
     */
    open fun applyPopStyle(popStyle: String) {}

    companion object {
        // 普通样式
        const val STYLE_NORMAL = "normal"

        // 卡片样式
        const val STYLE_CARD = "card"
    }

    init {
        isOutsideTouchable = false
        isFocusable = false
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
