/*
 * Shows a popup of cascading filter columns and reports the user's final choice. addFilterLevel
 * builds the columns recursively: a composite column is followed by a child column filled from its
 * selected branch, and a leaf column ends the chain, so there are never more than MAX_LEVEL
 * columns. Every column goes into componentList in level order, and refreshLevel, resetLevel and
 * findSelectedItem look columns up by level minus one. Each column's adapter gets a callback that
 * reports every selection and, for an item with no sub-values, restores every column's
 * selectedIndex and dismisses the popup. Build with addFilterLevel starting at level 1 before
 * refreshing or resetting.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.callback.FilterItemCallback
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.FilterComponent
import com.didi.nav.driving.common.filter.widget.FilterComposite
import com.didi.nav.driving.common.filter.widget.FilterLeaf
import com.didi.nav.driving.common.filter.widget.FilterSortView
import com.didi.nav.driving.common.filter.widget.PopStyle
import com.didi.nav.driving.common.util.DensityUtil
import com.sdk.poibase.model.search.FilterItemInfo

class FilterPopup(context: Context) : BaseFilterPopup(context) {

    /**
     * Set only through setDataList and read only through getDataList; addFilterLevel and
     * refreshLevel use their own parameters, which shadow this field.
     */
    private var dataList = arrayListOf<FilterItemInfo>()
    /**
     * One column per built level, in creation order, so index 0 is level 1 when building starts at
     * level 1 on an empty list.
     */
    private val componentList = arrayListOf<FilterComponent>()
    /**
     * Inflated without a parent; ll_filter_container inside it receives every column view.
     */
    private val contentFrame = LayoutInflater.from(context).inflate(
            R.layout.address_search_filter_single_popwindow, null) as FrameLayout

    init {
        contentView = contentFrame
    }

    /**
     * Only "card" changes the layout; any other value leaves the container as inflated.
     */
    override fun applyPopStyle(popStyle: String) {
        when (popStyle) {
            "card" -> {
                val contentViewLayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                contentViewLayoutParams.leftMargin = DensityUtil.dp2px(this.contentView.context, 8f)
                // The right margin is copied from the left, giving 8dp on both sides.
                contentViewLayoutParams.rightMargin = contentViewLayoutParams.leftMargin
                val llFilterContainer: LinearLayout = contentFrame.findViewById(R.id.ll_filter_container)
                llFilterContainer.layoutParams = contentViewLayoutParams
                llFilterContainer.background = ContextCompat.getDrawable(contentFrame.context, R.drawable.address_search_filter_card_bg)
            }
        }
    }

    fun addFilterLevel(
            dataList: ArrayList<FilterItemInfo>?,
            context: Context,
            backgroundColor: Int = Color.WHITE,
            paramName: String,
            maxLevel: Int,
            currLevel: Int,
            onFilterSelectedListener: OnFilterSelectedListener,
            selectedListener: FilterSortView.ItemSelectListener,
            parentComponent: FilterComponent? = null,
            filterStyle: FilterStyle = FilterStyle()
    ) {
        // Both guards cap the depth. With maxLevel 3, level 1 is composite, level 2 is a leaf (2
        // is not below MAX_LEVEL) and level 3 returns here.
        if (currLevel > maxLevel) {
            return
        }
        if (currLevel > MAX_LEVEL) {
            return
        }
        // Runs again at every level; each run sets the same margins and background.
        applyPopStyle(PopStyle.popStyle)
        // With maxLevel 1, level 1 is already a leaf and no second column is built.
        val isComposite = currLevel < maxLevel && currLevel < MAX_LEVEL
        val filterComponent: FilterComponent = if (isComposite) {
            FilterComposite(ContextThemeWrapper(context, R.style.ScrollbarRecyclerView))
        } else {
            FilterLeaf(ContextThemeWrapper(context, R.style.ScrollbarRecyclerView))
        }
        // The new column is linked to the one above it, if there is one.
        parentComponent?.let {
            it.addChild(filterComponent)
        }

        if (isComposite) {
            // Only the first composite column in card style gets a shaped background; both
            // gradient colors are equal, so it is a plain fill with corner radii.
            if (currLevel == 1 && "card" == PopStyle.popStyle) {
                val c1 = backgroundColor
                val c2 = backgroundColor
                var gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(c1, c2))
                val radius = DensityUtil.dp2px(context, 16f).toFloat()
                // only the bottom-left corner is rounded
                gradientDrawable.cornerRadii = floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        0f, 0f,
                        radius, radius)
                filterComponent.background = gradientDrawable
            } else {
                // Leaf columns get no background set here.
                filterComponent.setBackgroundColor(backgroundColor)
            }
        }

        contentView.findViewById<LinearLayout>(R.id.ll_filter_container).addView(filterComponent)

        // Set so findSelectedItem can compare a column's level with the number of columns.
        filterComponent.currLevel = currLevel
        filterComponent.bindData(dataList, isComposite, filterStyle)

        componentList.add(filterComponent)

        // The callback captures isComposite and the parent, so clicks on leaves can pass the
        // parent to selectItem.
        val filterItemCallback = createFilterCallback(filterComponent, isComposite, onFilterSelectedListener, paramName, parentComponent,
                selectedListener)
        filterComponent.filterAdapter?.let {
            it.setListener(filterItemCallback)
        }

        // A leaf ends the recursion.
        if (!isComposite) {
            return
        }

        // The next column is filled from the branch this column currently has selected.
        val nextDataList = findNextDataList(parentComponent, filterComponent, dataList)
        addFilterLevel(
                nextDataList, context, backgroundColor, paramName, maxLevel,
                currLevel + 1, onFilterSelectedListener, selectedListener, filterComponent, filterStyle
        )
    }

    private fun createFilterCallback(
            filterComponent: FilterComponent,
            isComposite: Boolean,
            callback: OnFilterSelectedListener?,
            key: String,
            parentComponent: FilterComponent?,
            selectListener: FilterSortView.ItemSelectListener): FilterItemCallback {
        return object : FilterItemCallback {
            override fun onItemClick(position: Int, itemData: FilterItemInfo) {

                // The selection is reported before selectItem updates the column.
                onItemSelect(position, itemData)
                if (isComposite) {
                    filterComponent.selectItem(position, itemData)
                } else {
                    filterComponent.selectItem(position, itemData, parentComponent)
                }

                // 只有没有下一级的选项才触发选中回调
                if (itemData.valueList.isNullOrEmpty()) {
                    callback?.onSingleSelected(key, itemData)
                    // 刷新下状态维持,恢复成之前的
                    for (component in componentList) {
                        component.filterAdapter?.let { adapter ->
                            adapter.selectedIndex = adapter.checkedIndex
                        }
                    }

                    // Items with sub-values keep the popup open so the next column can show them.
                    this@FilterPopup.dismissAndReset()
                }
            }

            override fun onItemSelect(position: Int, itemData: FilterItemInfo) {
                // 内部select回调
                val isDirectSelect = !itemData.showAble
                val linkItem: FilterItemInfo? = findSelectedItem(isDirectSelect, filterComponent)
                notifySelected(selectListener, itemData, linkItem)
            }
        }
    }

    /**
     * Returns the first column's checked item, but only when exactly MAX_LEVEL columns exist and
     * the clicked column is the last one. With two columns and a click in level 2, it reads
     * componentList[0]; otherwise it returns null.
     */
    private fun findSelectedItem(isDirectSelect: Boolean, filterComponent: FilterComponent): FilterItemInfo? {
        // 找到第2列的选中adapter.
        var list: ArrayList<FilterItemInfo>? = null
        var linkFilter: FilterItemInfo? = null
        val size = componentList.size
        if (isDirectSelect && MAX_LEVEL == size && filterComponent.currLevel == size) {
            val linkComponent = componentList[filterComponent.currLevel - 2]
            list = linkComponent.dataList
            linkComponent.filterAdapter?.let { linkAdapter ->
                list?.let {
                    // Skips an empty list or a negative checkedIndex, and the next check skips an
                    // index past the end.
                    if (!linkAdapter.checkedIndex.let { itx -> it.isEmpty() || itx < 0 }) {
                        if (linkAdapter.checkedIndex < it.size) {
                            linkFilter = it[linkAdapter.checkedIndex]
                        }
                    }
                }
            }
        }
        return linkFilter
    }

    /**
     * Without a parent, the column derives the list itself. With a parent, it takes the first item
     * that is selected at three nested depths and returns the middle list, q.valueList, not t's.
     * If nothing matches, it returns null.
     */
    private fun findNextDataList(
            parentComponent: FilterComponent?,
            filterComponent: FilterComponent,
            list: ArrayList<FilterItemInfo>?):
            ArrayList<FilterItemInfo>? {
        var nextDataList: ArrayList<FilterItemInfo>? = null
        if (parentComponent == null) {
            nextDataList = filterComponent.findNextLevelData(list)
        } else {
            // 查找上一个component的数据，然后在用下一个级别去填充数据
            val parentList = parentComponent.dataList
            parentList?.let {
                loop@ for (p in it) {
                    if (!p.selected) {
                        continue
                    }
                    for (q in p.valueList) {
                        if (!q.selected) {
                            continue
                        }
                        for (t in q.valueList) {
                            if (!t.selected) {
                                continue
                            }
                            nextDataList = q.valueList
                            break@loop
                        }
                    }
                }
            }
        }
        return nextDataList
    }

    /**
     * Called on every selection, but it passes on only items with no sub-values, together with the
     * linked item, which may be null.
     */
    private fun notifySelected(selectListener: FilterSortView.ItemSelectListener, data: FilterItemInfo, linkItem: FilterItemInfo?) {
        // 如果选中的没有“下一个级别”，则回调
        if (data.valueList.isNullOrEmpty()) {
            selectListener.onItemSelected(data, linkItem)
        }
    }

    fun setDataList(dataList: ArrayList<FilterItemInfo>) {
        this.dataList = dataList
    }

    fun getDataList(): ArrayList<FilterItemInfo> {
        return dataList
    }

    // =============================================================================================
    // ================================= 控制刷新过滤器 =============================================
    // =============================================================================================
    fun refreshLevel(dataList: ArrayList<FilterItemInfo>?, currentLevel: Int = 1) {
        // Levels are 1-based; a level with no built column stops the recursion.
        if (currentLevel > componentList.size) {
            return
        }
        // The list is set even when null or empty, and nothing deeper is refreshed after that.
        val filterComponent = componentList[currentLevel - 1]
        filterComponent.setDataList(dataList)
        if (dataList.isNullOrEmpty()) {
            return
        }
        // 获取adapter选中
        val currIndex = currentLevel + 1
        // query下一级位置
        filterComponent.filterAdapter?.let { adapter ->
            adapter.dataList?.let {
                if (!it.isNullOrEmpty()) {
                    var selectedIndex = adapter.selectedIndex
                    // An out-of-range selection falls back to the first item. With three items and
                    // selectedIndex 5, the next level receives item 0's valueList.
                    if (selectedIndex < 0 || it.size <= selectedIndex) {
                        selectedIndex = 0
                    }
                    // Reads the list back from the adapter, not from the parameter, to choose the
                    // branch for the next column.
                    refreshLevel(it[selectedIndex].valueList, currIndex)
                }
            }
        }
    }

    /**
     * Walks down from the given level, setting each column's selectedIndex back to its
     * previousPosition.
     */
    fun resetLevel(currentLevel: Int = 1) {
        if (currentLevel > componentList.size) {
            return
        }
        val filterComponent = componentList[currentLevel - 1] // 第currentLevel列
        filterComponent.filterAdapter?.let {
            it.selectedIndex = it.previousPosition
            // This return leaves resetLevel itself, so levels below a column with no data are not
            // reset.
            if (it.dataList.isNullOrEmpty()) {
                return
            }
            val nextLevel = currentLevel + 1
            // query下一级位置
            filterComponent.filterAdapter?.let {
                resetLevel(nextLevel)
            }
        }
    }

    /**
     * Only the list is emptied; the views already in ll_filter_container stay.
     */
    fun clearLevels() {
        componentList.clear()
    }

    companion object {
        /**
         * Caps the popup at two columns whatever maxLevel is passed, and findSelectedItem links
         * items only when exactly this many columns exist.
         */
        const val MAX_LEVEL = 2
    }
}
