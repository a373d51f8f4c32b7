/*
 * Renders one estimate row in the wait-response list: groups of prices, fee-detail chips and an
 * optional carpool seat picker for the selected item. bindItem drives everything, building one
 * ConstraintLayout per multiPriceInfo entry from createPriceView, createInfoIcon, createDivider
 * and createFeeDetailLayout, then filling feeMsgContainer. The titleInfoIcon and clickAreaView
 * fields are reassigned for every price, so later steps work on whichever views were created last.
 * After layout, a posted check may rebind the same item in compact mode when the prices take too
 * much width. Tapping a seat writes the choice into the item's carpoolSeatModule and hands the
 * item to the presenter.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.CommonUtil2
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.confirm.comp.comEstimate.payTag.PayTagBinder
import com.didi.es.v6.confirm.comp.comEstimate.widget.ZeroDianTextView
import com.didi.es.v6.confirm.view.item.EstimateDescItemView
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.AddCarAdapter
import com.didi.es.v6.waitrsp.comp.waitexport.view.binder.EstimateActionListener
import com.didi.sdk.util.collection.CollectionUtil

open class EstimateSeatViewHolder(mContext: Context,
                                  itemView: View,
                                  adapter: AddCarAdapter,
                                  estimateActionListener: EstimateActionListener?) : EstimateViewHolder(mContext, itemView, adapter, estimateActionListener) {

    /**
     * Holds the seat title and the two seat buttons; bindCarpoolSeats sets it to GONE unless the
     * item is selected and offers at least two seat options.
     */
    private val seatLayout: ConstraintLayout = itemView.findViewById(R.id.adapter_estimate_extra_one_pool_seat_layout)
    private val seatTitle: TextView = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_title)
    private val leftClickArea: ViewGroup = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_left_click_area)
    private val rightClickArea: ViewGroup = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_right_click_area)
    private val leftSeatText: TextView = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_left)
    private val rightSeatText: TextView = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_right)
    /**
     * Cleared and refilled on every bindItem call, so rebinding never stacks old price groups.
     */
    private val feeMsgContainer: ViewGroup = itemView.findViewById(R.id.adapter_estimate_feemsg_container)


    init {
        // The left area always selects seat value 1; the right area gets value 2 when
        // createInfoIcon registers its listener.
        leftClickArea.setOnClickListener {
            selectSeat(1)
        }
    }

    /**
     * Stops quietly when the position has no item, the item has no seat module or an empty
     * seatConfig, or the value is already selected. Only an actual change writes selectValue and
     * calls the presenter, so repeated taps on the current seat cause no update.
     */
    private fun selectSeat(seatValue: Int) {
        val item = adapter.getEstimate(adapterPosition) ?: return
        if (item.carpoolSeatModule != null) {
            val seatInfo = item.carpoolSeatModule
            if (seatInfo != null) {
                if (!CollectionUtil.isEmpty(seatInfo.seatConfig)) {
                    if (seatInfo.selectValue == seatValue) {
                        return
                    }
                    seatInfo.selectValue = seatValue
                    presenter?.onEstimateUpdated(item)
                }
            }
        }
    }

    /**
     * Builds a fresh 10x10 dp info icon with a new generated id and stores it in titleInfoIcon.
     * bindItem then sets its position against the price view.
     */
    fun createInfoIcon(constraintSet: ConstraintSet): ImageView {
        titleInfoIcon = ImageView(context)
        titleInfoIcon.id = View.generateViewId()
        titleInfoIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        titleInfoIcon.setImageResource(R.drawable.ch_icon_estimate_detial_info)

        constraintSet.constrainWidth(titleInfoIcon.id, CommonUtil2.dipToPx(10))
        constraintSet.constrainHeight(titleInfoIcon.id, CommonUtil2.dipToPx(10))

        rightClickArea.setOnClickListener {
            selectSeat(2)
        }
        return titleInfoIcon
    }


    /**
     * Despite its name, builds a transparent 20x20 dp tap target laid over the 10 dp info icon.
     * Its left edge is 3 dp inside the icon's left edge and its bottom matches the icon's bottom,
     * so taps near the small icon still run performSecondaryAction. It reads titleInfoIcon, so
     * createInfoIcon must run first.
     */
    private fun createDivider(constraintSet: ConstraintSet): View {
        val clickAreaView = View(viewContext)
        clickAreaView.id = View.generateViewId()

        val dip20 = CommonUtil2.dipToPx(20)
        val dip3 = CommonUtil2.dipToPx(3)
        val dip0 = CommonUtil2.dipToPx(0)
        val dip2 = CommonUtil2.dipToPx(2)
        constraintSet.constrainWidth(clickAreaView.id, dip20)
        constraintSet.constrainHeight(clickAreaView.id, dip20)

        constraintSet.connect(clickAreaView.id, ConstraintSet.LEFT, titleInfoIcon.id, ConstraintSet.LEFT, dip3)
        constraintSet.connect(clickAreaView.id, ConstraintSet.RIGHT, titleInfoIcon.id, ConstraintSet.RIGHT, dip2)
        constraintSet.connect(clickAreaView.id, ConstraintSet.BOTTOM, titleInfoIcon.id, ConstraintSet.BOTTOM, dip0)

        clickAreaView.setOnClickListener { performSecondaryAction() }

        return clickAreaView
    }


    /**
     * Makes a vertical bar 1 dp wide; height and the start and end margins are given in dp. For
     * example, createSeparator(10, 2) gives a 10 dp tall bar with 2 dp on each side.
     */
    private fun createSeparator(height: Int, margin: Int): View {
        val params = LinearLayout.LayoutParams(CommonUtil2.dipToPx(1),
                CommonUtil2.dipToPx(height))
        params.marginEnd = CommonUtil2.dipToPx(margin)
        params.marginStart = CommonUtil2.dipToPx(margin)

        val separator = ZeroDianTextView(viewContext)
        separator.height = CommonUtil2.dipToPx(height)
        separator.layoutParams = params
        return separator
    }


    /**
     * Inflates one price entry with no parent, so its size comes only from the WRAP_CONTENT
     * constraints set below. isCompact picks the font size: a "large" price gets 20 only when not
     * compact, and every other case gets 14.
     */
    private fun createPriceView(priceDetail: EstimateItemData.MultiPriceInfo.PriceDetail,
                                constraintSet: ConstraintSet, isCompact: Boolean): View {
        val inflater = LayoutInflater.from(context)
        val priceView = inflater.inflate(R.layout.ch_adapter_estimate_price_single_item, null)
        priceView.id = View.generateViewId()

        val feeMsgMethod = priceView.findViewById<TextView>(R.id.adapter_estimate_feemsg_method)
        val fee = priceView.findViewById<TextView>(R.id.adapter_estimate_fee)

        fee.typeface = AppUtils.boldTypeface()

        // A pay tag is bound only when the adapter has a non-empty tag map containing this price's
        // payTypeTagType.
        adapter.payTags?.let {
            if (it.isNotEmpty()) {
                it[priceDetail.payTypeTagType]?.let { tag -> PayTagBinder.bind(feeMsgMethod, tag) }
            }
        }

        fee.text = EsHighlightUtil.highlight(priceDetail.priceDesc,
                if (priceDetail.fontStyle == "large" && !isCompact) 20 else 14)

        constraintSet.constrainWidth(priceView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(priceView.id, ConstraintSet.WRAP_CONTENT)
        return priceView
    }


    /**
     * Lays out fee-detail items in one horizontal row, each showing an icon, a color (with #757575
     * passed as the fallback) and text content. A null feeDetail gives an empty row.
     */
    private fun createFeeDetailLayout(multiPriceInfo: EstimateItemData.MultiPriceInfo,
                                      constraintSet: ConstraintSet): View {
        val lay = LinearLayout(context)
        lay.id = View.generateViewId()

        val layParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        lay.orientation = LinearLayout.HORIZONTAL
        lay.gravity = Gravity.CENTER_VERTICAL
        lay.layoutParams = layParams

        multiPriceInfo.feeDetail?.let {
            for ((index, detail) in it.withIndex()) {
                val feeView = EstimateDescItemView(context)
                feeView.setleftIcon(detail.iconUrl)
                feeView.setFontColor(AppUtils.parseColor(detail.fontColor, "#757575"))
                feeView.setData(detail.content)
                lay.addView(feeView)
                // Separators go only between items. Three details give three item views and two 10
                // dp bars.
                if (index < it.size - 1) {
                    lay.addView(createSeparator(10, 2))
                }
            }
        }
        constraintSet.constrainWidth(lay.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(lay.id, ConstraintSet.WRAP_CONTENT)
        return lay
    }


    /**
     * Compact mode shows the loading indicator and makes the prices INVISIBLE, which keeps their
     * space. Otherwise loading stops and GONE gives its space back to the prices.
     */
    override fun updateVisibility(item: EstimateItemData) {
        if (adapter.isCompactMode()) {
            loadingPrice.visibility = View.VISIBLE
            feeMsgContainer.visibility = View.INVISIBLE
            startLoadingAnimation(loadingPrice)
        } else {
            loadingPrice.stopLoading()
            loadingPrice.visibility = View.GONE
            feeMsgContainer.visibility = View.VISIBLE
        }
    }

    /**
     * isRefresh marks the second pass started by the width check below. On that pass every price
     * uses the compact 14-size font, and the check is not repeated.
     */
    override fun bindItem(item: EstimateItemData, isRefresh: Boolean) {
        feeMsgContainer.removeAllViews()

        val typeContentStyle = item.multiPriceStyle

        item.multiPriceInfo.forEachIndexed { index, multiPriceinfo ->
            val lay = ConstraintLayout(context)
            lay.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val constraintSet = ConstraintSet()

            var feeMsgList = multiPriceinfo.priceDetail

            // For "single_line", the list is copied with toList before it is laid out.
            if (typeContentStyle == "single_line") {
                feeMsgList = feeMsgList.toList()
            }
            // ConstraintSet.PARENT_ID is 0, so while fromViewId is 0 the first price is anchored
            // to the parent. Every later price is anchored to the price before it.
            var fromViewId = 0


            // Null entries are skipped without touching fromViewId, so the next price chains to
            // the last real one.
            feeMsgList?.forEachIndexed { fIndex, feeMsg ->

                if (feeMsg == null) {
                    return@forEachIndexed
                }
                //createPriceView always returns a view
                val priceView = createPriceView(feeMsg, constraintSet, isRefresh || item.isEnabled)
                val feeMsgDesc = priceView.findViewById<TextView>(R.id.adapter_estimate_feemsg_desc)

                // A new icon and tap target are made for every price, but the branches below add
                // them to the layout only in certain cases.
                titleInfoIcon = createInfoIcon(constraintSet)
                clickAreaView = createDivider(constraintSet)

                //connect price icon to price view
                constraintSet.connect(titleInfoIcon.id, ConstraintSet.RIGHT, priceView.id,
                        ConstraintSet.LEFT, CommonUtil2.dipToPx(2))
                when (typeContentStyle) {
                    //different layout layoutParams
                    "single_line" -> {

                        // In a row, the first price sits at the parent's top-right. Each later
                        // price sits 5 dp to the left of the previous one, with its bottom 1 dp
                        // from the previous bottom, so prices run right to left.
                        constraintSet.connect(priceView.id,
                                if (fromViewId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                                fromViewId,
                                if (fromViewId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                                if (fromViewId == 0) 0 else CommonUtil2.dipToPx(1))

                        //price right to parent, or left of the previous price
                        constraintSet.connect(priceView.id, ConstraintSet.RIGHT, fromViewId,
                                if (fromViewId == 0) ConstraintSet.RIGHT else ConstraintSet.LEFT,
                                if (fromViewId == 0) 0 else CommonUtil2.dipToPx(5))

                        constraintSet.connect(titleInfoIcon.id, ConstraintSet.BOTTOM, priceView.id,
                                ConstraintSet.BOTTOM, CommonUtil2.dipToPx(2))

                        // Only the last price in the row, which is the leftmost one, shows the
                        // price type text. The icon is added for that price only in the first
                        // group.
                        feeMsgDesc.text = if (fIndex == feeMsgList.size - 1) multiPriceinfo.priceTypeDesc else ""
                        if (fIndex == feeMsgList.size - 1 && index == 0) {
                            titleInfoIcon.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
                            clickAreaView.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
                            lay.addView(clickAreaView)
                            lay.addView(titleInfoIcon)
                        }
                    }

                    "double_split_column" -> {
                        // In columns, each price stacks under the previous one and stays
                        // right-aligned to the parent. The type text goes on the first (top)
                        // price.
                        constraintSet.connect(priceView.id, ConstraintSet.TOP, fromViewId,
                                if (fromViewId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM, 0)

                        //price right to parent
                        constraintSet.connect(priceView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT, 0)

                        constraintSet.connect(titleInfoIcon.id, ConstraintSet.BOTTOM, priceView.id,
                                ConstraintSet.BOTTOM, CommonUtil2.dipToPx(3))

                        feeMsgDesc.text = if (fIndex == 0) multiPriceinfo.priceTypeDesc else ""
                        // Here the icon and tap target are added only for the first price of the
                        // first group, and only when the item is selected. Unselected items never
                        // get them in this style.
                        if (index == 0 && fIndex == 0 && item.isSelected()) {
                            lay.addView(clickAreaView)
                            lay.addView(titleInfoIcon)

                        }

                    }
                }
                lay.addView(priceView)
                // The next price chains to this one, and the fee-detail row below also uses it as
                // its anchor.
                fromViewId = priceView.id
            }

            multiPriceinfo?.let {
                //create fee detail items
                val feeDetail = createFeeDetailLayout(it, constraintSet)

                //connect fee detail to price
                constraintSet.connect(feeDetail.id, ConstraintSet.TOP, fromViewId,
                        ConstraintSet.BOTTOM, 0)

                //fee detail right to parent
                constraintSet.connect(feeDetail.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT, 0)

                lay.addView(feeDetail)
            }

            // The constraints refer to view ids, so they are applied only after all views of the
            // group have been added to lay.
            constraintSet.applyTo(lay)

            //bind seats
            bindCarpoolSeats(item)

            feeMsgContainer.addView(lay)

            // Separators go only between groups, and their height grows with the group count.
            // Three groups give 42 dp bars with 4 dp margins.
            if (index < item.multiPriceInfo.size - 1) {
                val separator = createSeparator(item.multiPriceInfo.size * 14, 4)
                feeMsgContainer.addView(separator)
            }

            // Runs after layout, when sizes are measured. If this holder still shows the same item
            // and the prices fill more than 65% of dataBackground's width, the item is marked
            // isEnabled and rebound with the compact font. For example, 700 px of prices against
            // 1000 px gives 0.7, which triggers a rebind. The measuredWidth > 0 check avoids
            // dividing by zero before layout.
            feeMsgContainer.post {
                if (adapter.getEstimate(adapterPosition) == item && dataBackground.measuredWidth > 0 && feeMsgContainer.measuredWidth * 1.0 / (dataBackground.measuredWidth * 1.0) > 0.65 && !isRefresh) {
                    item.isEnabled = true
                    bindItem(item, true)
                }
            }
        }

        // Selection visibility is applied to the icon and tap target left in the fields after the
        // loop, which are the ones created for the last price.
        titleInfoIcon.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
        clickAreaView.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
    }

    /**
     * Only indexes 0 and 1 of seatConfig are read. The size <= 1 check keeps index 1 in range, and
     * anything past index 1 is ignored.
     */
    private fun bindCarpoolSeats(item: EstimateItemData) {
        val carpoolSeatModule = item.carpoolSeatModule

        if (carpoolSeatModule == null || CollectionUtil.isEmpty(carpoolSeatModule.seatConfig) || carpoolSeatModule.seatConfig!!.size <= 1 || !item.isSelected()) {
            seatLayout.visibility = View.GONE
            return
        }

        seatLayout.visibility = View.VISIBLE
        seatTitle.text = carpoolSeatModule.title

        val seats = carpoolSeatModule.seatConfig
        val seat0 = seats!![0]

        if (null != seat0) {
            leftSeatText.text = seat0.label ?: "1人"
            // A seat is usable only when disabled is exactly 0. Null or any other value greys it
            // out and turns off its click area.
            if (seat0.disabled == null || seat0.disabled != 0) {
                leftSeatText.isEnabled = false
                leftClickArea.isEnabled = false
                leftSeatText.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
            } else {
                leftSeatText.isEnabled = true
                leftClickArea.isEnabled = true
                // A usable seat is highlighted in white when its value equals the module's
                // selectValue, and shown in color3 otherwise.
                leftSeatText.isSelected = carpoolSeatModule.selectValue == seat0.value
                leftSeatText.setTextColor(ResourceUtil.getColor(if (leftSeatText.isSelected) R.color.white else R.color.color3))
            }
        }

        // The right seat follows the same rules as the left one and feeds seat value 2 through
        // rightClickArea.
        val seat1 = seats[1]
        if (null != seat1) {
            rightSeatText.text = seat1.label ?: "2人"
            if (seat1.disabled == null || seat1.disabled != 0) {
                rightSeatText.isEnabled = false
                rightClickArea.isEnabled = false
                rightSeatText.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
            } else {
                rightSeatText.isEnabled = true
                rightClickArea.isEnabled = true
                rightSeatText.isSelected = carpoolSeatModule.selectValue == seat1.value
                rightSeatText.setTextColor(ResourceUtil.getColor(if (rightSeatText.isSelected) R.color.white else R.color.color3))
            }
        }
    }
}
