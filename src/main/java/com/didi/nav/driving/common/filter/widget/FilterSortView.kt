/*
 * Shows one filter entry of a toolbar as a title, an arrow and a count badge, and opens a dropdown
 * for it on request. setData fills the title and records whether the entry is single or multiple
 * choice. showFilterView then marks the title as active and opens either a levelled single-choice
 * popup or a multiple-choice popup below the view. Each popup is built on its first show and
 * reused after that, and its dismiss listener returns the title and arrow to their idle look. The
 * stored choice mode decides which popup refreshFilterState, dismissPopup and isPopShowing act on,
 * so setData should run before those calls.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.listener.OnFilterView
import com.didi.nav.driving.common.filter.widget.pop.FilterMultiPopup
import com.didi.nav.driving.common.filter.widget.pop.FilterPopup
import com.didi.nav.driving.common.util.DensityUtil
import com.didi.nav.driving.common.util.ViewUtils2
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSortView : FrameLayout {
    companion object {
        /**
         * These match FilterItemInfo.multiChoice; any other value matches no branch in this
         * class's when blocks, so nothing is shown, refreshed or dismissed.
         */
        const val SINGLE_CHOICE = 0
        const val MULTI_CHOICE = 1
        const val DEFAULT_TEXT_SIZE = 14f
    }

    var popView: FilterPopup? = null
    var multiplePopView: FilterMultiPopup? = null
    private var choiceMode = SINGLE_CHOICE
    /**
     * Holds the title as it was just before a single-choice pick overwrote it, so restoreTitle can
     * put it back; blank values are ignored there.
     */
    private var titleText: String? = ""
    /**
     * Vertical offset in dp for the single-choice popup only; it starts at 14, the same number
     * used as the fixed offset of the multiple-choice popup.
     */
    private var popYLocation = DEFAULT_TEXT_SIZE
    /**
     * Supplies the active title colour and up arrow while a popup is open, and is handed to the
     * single-choice popup when that popup is first built.
     */
    var filterStyle = FilterStyle()

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.address_search_choose_view, this)
        // Width 0 with weight 1 makes each entry in a horizontal LinearLayout, such as
        // ToolBarView, take an equal share of the row; because the params are set here, a parent's
        // addView without params keeps them.
        val param = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        layoutParams = param
    }

    fun setData(filterItemInfo: FilterItemInfo) {
        findViewById<TextView>(R.id.tv_title).text = filterItemInfo.name
        // Kept so that later refresh, dismiss and showing checks pick the same popup type as this
        // item.
        choiceMode = filterItemInfo.multiChoice
        setFilterCount(filterItemInfo)
    }

    fun showFilterView(
        onFilterView: OnFilterView,
        filterItemInfo: FilterItemInfo, paramName: String,
        level: Int,
        showName: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        ViewUtils2.adjustLayout(context, this)
        setTitleTextColor(filterStyle.labelTextSelectedColor)
        setDrawable(filterStyle.upArrowIcon)
        onFilterView.onShow()
        // If the item itself is displayable, its own name becomes the fallback title for picks;
        // otherwise the caller's showName is used.
        val showStr = if (filterItemInfo.showAble) filterItemInfo.name else showName

        // Branches on the item's own flag rather than on choiceMode, so the popup type follows the
        // item passed in.
        when (filterItemInfo.multiChoice) {
            SINGLE_CHOICE -> {
                showSinglePop(onFilterView, filterItemInfo, paramName, level, showStr, onFilterSelectedListener)
            }
            MULTI_CHOICE -> {
                showMultiplePop(filterItemInfo, paramName, onFilterSelectedListener, onFilterView)
            }
        }
    }

    /**
     * In single choice, this resets the levels and puts back the saved title. In multiple choice,
     * a selectedCount above zero is shown as a badge in place of the arrow, and otherwise the
     * badge is hidden; this part runs only if the multiple-choice popup exists.
     */
    fun refreshFilterState() {
        when (choiceMode) {
            SINGLE_CHOICE -> {
                restoreTitle()
            }
            MULTI_CHOICE -> {
                multiplePopView?.apply {
                    val count = selectedCount
                    if (count > 0) {
                        findViewById<TextView>(R.id.tv_filter_num).run {
                            text = count.toString()
                            visibility = View.VISIBLE
                        }
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_filter_num).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                    }
                    selectAll()
                }
            }
        }
    }

    private fun showMultiplePop(
        filterItemInfo: FilterItemInfo, paramName: String,
        onFilterSelectedListener: OnFilterSelectedListener, onFilterView: OnFilterView
    ) {
        // The popup is built only once, so the filterItemInfo and listeners captured on this first
        // call stay in the dismiss listener for the life of the view; the value list is pushed
        // again on every show.
        if (null == multiplePopView) {
            multiplePopView = FilterMultiPopup(context).apply {
                bindFilterCategory(filterItemInfo, context, paramName, onFilterSelectedListener)
                setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        // On dismiss, the title goes back to the idle colour and down arrow, and
                        // the badge is recounted from the item's selected flags.
                        setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                        setDrawable(R.drawable.address_search_filter_down_arrow)
                        setFilterCount(filterItemInfo)
                        onFilterView.onDismiss()
                    }
                })
            }
        }

        multiplePopView?.setData(filterItemInfo.valueList)
        multiplePopView?.setConfirmed(true)
        // The offset is always 14 dp here; popYLocation is not used.
        multiplePopView?.showAsDropDown(this, 0, DensityUtil.dpToPx(context, DEFAULT_TEXT_SIZE))
    }

    private fun showSinglePop(
        onFilterView: OnFilterView,
        filterItemInfo: FilterItemInfo, paramName: String,
        level: Int, showName: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        // The first call builds the levels from this item; later calls only refresh them with the
        // new value list, so the showName, level and listeners from the first call stay in effect.
        if (null == popView) {
            popView = FilterPopup(context).apply {

                setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        setTitleTextColor(R.color.dolphin_common_dialog_exit_text_color)
                        setDrawable(R.drawable.address_search_filter_down_arrow)
                        onFilterView.onDismiss()
                    }
                })

                //清空筛选容器
                contentView.findViewById<LinearLayout>(R.id.ll_filter_container).removeAllViews()
                clearLevels()
                val bgColor = ContextCompat.getColor(context, R.color.dolphin_common_filter_bg)
                setDataList(filterItemInfo.valueList)
                addFilterLevel(filterItemInfo.valueList, context, bgColor, paramName, level, 1, onFilterSelectedListener,
                        object : ItemSelectListener {
                            override fun onItemSelected(itemData: FilterItemInfo, info: FilterItemInfo?) {
                                // Saves the title shown before this pick so restoreTitle can
                                // revert to it.
                                titleText = findViewById<TextView>(R.id.tv_title).text.toString()
                                // The title is chosen in this order: a picked item with showAble
                                // set shows its own name; failing that, an info with showAble set
                                // shows its name; otherwise showName is shown. The chosen text is
                                // also written back into filterItemInfo.name.
                                if (itemData.showAble) {
                                    filterItemInfo.name = itemData.name
                                    findViewById<TextView>(R.id.tv_title).text = itemData.name
                                } else {
                                    if (info?.showAble == true) {
                                        filterItemInfo.name = info.name
                                        findViewById<TextView>(R.id.tv_title).text = info.name
                                    } else {
                                        filterItemInfo.name = showName
                                        findViewById<TextView>(R.id.tv_title).text = showName
                                    }
                                }
                            }
                        }, filterStyle = filterStyle)
            }

        } else {
            popView?.refreshLevel(filterItemInfo.valueList)
        }

        popView?.apply {
            // Marks the popup as confirmed before showing it; isPopShowing reports this flag.
            setConfirmed(true)
            showAsDropDown(this@FilterSortView, 0, DensityUtil.dpToPx(context, popYLocation))
        }
    }

    /**
     * Counts values whose selected flag is set. For example, three selected values show the badge
     * "3" and hide the arrow, while zero selected or a null value list hides the badge and shows
     * the arrow; single choice leaves both untouched.
     */
    private fun setFilterCount(filterItemInfo: FilterItemInfo) {
        when (filterItemInfo.multiChoice) {
            SINGLE_CHOICE -> {
            }
            MULTI_CHOICE -> {
                val count = filterItemInfo.valueList?.count { info -> info.selected } ?: 0
                if (count > 0) {
                    findViewById<TextView>(R.id.tv_filter_num).run {
                        text = count.toString()
                        visibility = View.VISIBLE
                    }
                    findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_filter_num).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The image is set as the ImageView background, not its source, and setDownArrowVisible hides
     * this same view.
     */
    private fun setDrawable(resId: Int) {
        findViewById<ImageView>(R.id.iv_arrow).background = ContextCompat.getDrawable(context, resId)
    }

    /**
     * resId must be a colour resource id, not a colour value, because it is resolved through
     * ContextCompat.getColor.
     */
    private fun setTitleTextColor(resId: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(
            ContextCompat.getColor(context, resId)
        )
    }

    fun setTitleTextSize(size: Float) {
        findViewById<TextView>(R.id.tv_title).apply {
            textSize = size
        }
    }

    fun setDownArrowVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.iv_arrow).apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the single-choice popup reads this value, and it takes effect at that popup's next
     * show.
     */
    fun setPopYLocation(yLoc: Float) {
        this.popYLocation = yLoc
    }

    /**
     * Acts on the popup that matches the choiceMode set in setData; nothing happens if that popup
     * was never built.
     */
    fun dismissPopup() {
        when (choiceMode) {
            SINGLE_CHOICE -> {
                popView?.dismissAndReset()
            }
            MULTI_CHOICE -> {
                multiplePopView?.dismissAndReset()
            }
        }
    }

    /**
     * Returns the popup's confirmed flag, which showing sets to true, instead of asking the window
     * whether it is on screen; the result is false if the popup is missing or the mode matches
     * neither constant.
     */
    fun isPopShowing(): Boolean {
        when (choiceMode) {
            SINGLE_CHOICE -> {
                return popView?.isConfirmed() ?: false
            }
            MULTI_CHOICE -> {
                return multiplePopView?.isConfirmed() ?: false
            }
        }
        return false
    }

    /**
     * Resets the single-choice levels and restores the title saved at the last pick; if no pick
     * has happened yet, the title stays as it is.
     */
    fun restoreTitle() {
        popView?.resetLevel()
        titleText?.let {
            if (it.isNotBlank()) {
                findViewById<TextView>(R.id.tv_title).text = it
            }
        }
    }

    fun hideMultiplePop() {
        multiplePopView?.collectSelection()
    }

    /**
     * The single-choice popup calls this with the picked item and a possibly null second item,
     * whose showAble flag decides the title when the picked item is not displayable.
     */
    interface ItemSelectListener {
        fun onItemSelected(itemData: FilterItemInfo, info: FilterItemInfo?)
    }
}
