/*
 * Builds one estimate row that can hold several price groups. bindData(itemData) runs the base
 * binding and then preprocess, which switches between the extra-service layout and the price
 * container. It then calls the two-argument bindData, which clears the container and adds one
 * ConstraintLayout per MultiPriceInfo, with dividers between groups. Each layout holds price views
 * that are stacked or chained by multiPriceStyle, an info icon with an enlarged click area, and a
 * fee-detail row underneath. A posted width check can set compactPrice and bind the same item
 * again in compact form.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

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
import com.didi.es.base.util.DrawableFactory
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData.MultiPriceInfo
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter
import com.didi.es.v6.confirm.comp.comEstimate.listener.EstimateCallback
import com.didi.es.v6.confirm.comp.comEstimate.widget.ZeroDianTextView
import com.didi.es.v6.confirm.view.item.EstimateDescItemView

open class EstimateMultiPriceHolder(
    private val mContext: Context,
    itemView: View,
    adapter: EstimateAdapter,
    callback: EstimateCallback
) : EstimateItemHolder(mContext, itemView, adapter, callback) {

    /**
     * Holds the price-group layouts and the dividers between them. It is emptied at every bind,
     * and preprocess makes it INVISIBLE, keeping its space, while extra services show.
     */
    private val priceContainer: ViewGroup = itemView.findViewById(R.id.adapter_estimate_feemsg_container)

    /**
     * The last item bound. The posted width check rebinds only while this is still the same
     * instance, so a holder that has been bound to another item since then is left alone.
     */
    private var boundItem: EstimateItemData? = null

    /**
     * Stores the new icon in titleInfoIcon as well as returning it. Its 10x10 dp size lives only
     * in the given ConstraintSet, so it applies once that set is applied to the group layout.
     * createClickArea reads titleInfoIcon.id, so this must run first.
     */
    fun createIcon(constraintSet: ConstraintSet): ImageView {
        titleInfoIcon = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ch_icon_estimate_detial_info)
            constraintSet.constrainHeight(id, DimenUtil2.dpToPx(10))
            constraintSet.constrainWidth(id, DimenUtil2.dpToPx(10))
        }
        return titleInfoIcon
    }

    /**
     * The 20x20 dp view has no content of its own. It is tied to the icon's left, right and bottom
     * edges so that taps around the 10 dp icon also call showEstimateDetail.
     */
    private fun createClickArea(
        constraintSet: ConstraintSet
    ): View {
        //扩大一个点击区域扩大 20*20
        val v = View(mContext)
        v.id = View.generateViewId();
        constraintSet.constrainHeight(v.id, DimenUtil2.dpToPx(20))
        constraintSet.constrainWidth(v.id, DimenUtil2.dpToPx(20))
        constraintSet.connect(v.id, ConstraintSet.LEFT, titleInfoIcon.id, ConstraintSet.LEFT, DimenUtil2.dpToPx(3))
        constraintSet.connect(v.id, ConstraintSet.RIGHT, titleInfoIcon.id, ConstraintSet.RIGHT, DimenUtil2.dpToPx(2))
        constraintSet.connect(v.id, ConstraintSet.BOTTOM, titleInfoIcon.id, ConstraintSet.BOTTOM, DimenUtil2.dpToPx(0))

        v.setOnClickListener {
            showEstimateDetail()
        }
        return v
    }

    /**
     * Builds a view 1 dp wide and heightDp tall, with marginDp on both sides. For example,
     * createDivider(10, 2) gives a 1x10 dp strip with 2 dp margins.
     */
    private fun createDivider(heightDp: Int, marginDp: Int): View {
        val params = LinearLayout.LayoutParams(
            DimenUtil2.dpToPx(1),
            DimenUtil2.dpToPx(heightDp)
        ).apply {
            marginEnd = DimenUtil2.dpToPx(marginDp)
            marginStart = DimenUtil2.dpToPx(marginDp)
        }
        return ZeroDianTextView(mContext).apply {
            setHeight(DimenUtil2.dpToPx(heightDp))
            layoutParams = params
        }
    }


    /**
     * Inflates one price row, styles its pay tag and fee text, and registers a WRAP_CONTENT size
     * in the constraint set. isForbiddenPrice is true on compact binds and pulls "large" prices
     * down to the small size.
     */
    private fun createPriceView(
        priceDetail: MultiPriceInfo.PriceDetail,
        constraintSet: ConstraintSet,
        isForbiddenPrice: Boolean
    ): View {
        var payTag: TextView
        val priceItem =
            LayoutInflater.from(context).inflate(R.layout.ch_adapter_estimate_price_single_item, null)
                .apply {
                    id = View.generateViewId()
                    payTag = findViewById(R.id.adapter_estimate_feemsg_method)
                    val fee = findViewById<TextView>(R.id.adapter_estimate_fee)
                    fee.typeface = AppUtils.getPriceTypeface()
                    // The pay tag is styled only when the adapter has tag configs and one of them
                    // matches priceDetail.payTypeTagType. Otherwise the inflated tag keeps its
                    // layout defaults.
                    val tagMap = adapter.payTagConfigs
                    if (!tagMap.isNullOrEmpty()) {
                        // 显示支付标签
                        val estimateItemData = tagMap[priceDetail.payTypeTagType]
                        estimateItemData?.let {
                            it.backgroundColor?.let { backgrounds ->
                                if (backgrounds.size > 0) {
                                    // More than one background color gives a gradient, and exactly
                                    // one gives a solid rounded rectangle. Both use a 2 dp radius
                                    // and the parsed border color, with -1 passed as the fallback.
                                    val bgDrawable = if (it.backgroundColor.size > 1) {
                                        DrawableFactory.createGradientDrawable(
                                            DimenUtil2.dpToPxFloat(2f), backgrounds,
                                            ColorUtil.parseColor(it.borderColor, -1),
                                            1, -1
                                        )
                                    } else {
                                        DrawableFactory.createRoundRectDrawable(
                                            DimenUtil2.dpToPxFloat(2f),
                                            ColorUtil.parseColor(backgrounds[0], -1),
                                            ColorUtil.parseColor(it.borderColor, -1),
                                            1, -1
                                        )
                                    }
                                    payTag.background = bgDrawable
                                }
                            }
                            // "#FFFFFF" is passed as the default for fontColor.
                            payTag.setTextColor(AppUtils.parseColor(it.fontColor, "#FFFFFF"))
                            payTag.text = it.content
                        }
                    }
                    // The size argument is 20 only for fontStyle "large" on a non-compact bind. A
                    // compact bind, or any other style, gets 14.
                    fee.text = EsHighlightUtil.highlight(
                        priceDetail.priceDesc,
                        if (priceDetail.fontStyle == "large") {
                            if (isForbiddenPrice) 14 else 20
                        } else 14
                    )
                    //设置大小
                    constraintSet.constrainHeight(
                        id,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    constraintSet.constrainWidth(
                        id,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                }
        return priceItem
    }

    /**
     * Returns a horizontal, vertically centred LinearLayout with one EstimateDescItemView per
     * feeDetail entry. For example, three entries give item, divider, item, divider, item. When
     * feeDetail is null the container stays empty but still gets a size in the constraint set.
     */
    private fun createFeeDetailView(
        priceInfo: MultiPriceInfo,
        constraintSet: ConstraintSet
    ): View {
        val llContainer = LinearLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        //动态添加feeDetail
        priceInfo.feeDetail?.let {
            it.forEachIndexed { i, feeItem ->
                val estimateDescItemView = EstimateDescItemView(context)
                estimateDescItemView.apply {
                    this.setleftIcon(feeItem.iconUrl)
                    this.setFontColor(AppUtils.parseColor(feeItem.fontColor, "#757575"))
                    this.setData(feeItem.content)
                }
                llContainer.addView(
                    estimateDescItemView
                )
                // The condition skips the divider after the last entry, so n entries get n-1
                // dividers of 1x10 dp.
                if(i < priceInfo.feeDetail.size - 1){
                    llContainer.addView(createDivider(10, 2))
                }
            }
        }
        //设置大小
        constraintSet.constrainHeight(llContainer.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.constrainWidth(llContainer.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        return llContainer
    }

    /**
     * When the adapter reports extra services, this shows extraServiceLayout, hides the prices
     * while keeping their space, and renders the item's preferences. Otherwise it calls reset(),
     * hides the extra layout with GONE and shows the prices. itemData is returned unchanged.
     */
    override fun preprocess(itemData: EstimateItemData?): EstimateItemData? {
        if (adapter.hasExtraService()) {
            extraServiceLayout.visibility = View.VISIBLE
            priceContainer.visibility = View.INVISIBLE
            itemData?.let { renderPreferData(it) }
        } else {
            reset()
            extraServiceLayout.visibility = View.GONE
            priceContainer.visibility = View.VISIBLE
        }
        return itemData
    }

    /** The row as a whole, then its price groups. */
    override fun bindData(itemData: EstimateItemData) {
        // The order matters: the base binding runs first, then the visibility switch, then the
        // price groups, which are built as a non-compact first pass.
        super.bindData(itemData)
        preprocess(itemData)
        bindData(itemData, false)
    }

    /**
     * isRefresh marks the compact rebind that the posted check starts. It forces small prices and
     * stops that pass from posting another rebind.
     */
    fun bindData(itemData: EstimateItemData, isRefresh: Boolean) {

        // Clearing first keeps a rebind, including the compact one, from adding a second copy of
        // every group.
        priceContainer.removeAllViews()
        boundItem = itemData
        // "single_line" and "double_split_column" are the two styles that get position constraints
        // below. Any other style only ties the icon to each price view.
        val priceStyle = itemData.multiPriceStyle
        val multiPriceInfo = itemData.multiPriceInfo
        //多价格布局
        multiPriceInfo.forEachIndexed { i, priceInfo ->
            val constraint = ConstraintLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            //约束集合
            val constraintSet = ConstraintSet()

            //动态添加单价格view
            //1.获取priceDetail， 并判断是否为空
            var lastId = 0

            // In "single_line" the list is reversed, so the first view laid out sits at the right
            // and each later one chains to its left. For example, [A, B, C] is laid out as C, B,
            // A, leaving A leftmost. Here a null priceDetail throws because of !!, while other
            // styles skip a null list.
            val prices: List<MultiPriceInfo.PriceDetail?>? =
                if ("single_line" == priceStyle) priceInfo.priceDetail!!.reversed() else priceInfo.priceDetail
            prices?.forEachIndexed { priceIndex, priceDetail ->
                if (priceDetail != null) {
                    // A price is compact when this is the refresh pass or when an earlier pass
                    // already set compactPrice on the item.
                    val priceView = createPriceView(priceDetail, constraintSet, isRefresh || itemData.compactPrice)
                    val estimatePriceTypeTv =
                        priceView.findViewById<TextView>(R.id.adapter_estimate_feemsg_desc)
                    // A new icon and click area are made for every price view, so after the loop
                    // these fields hold the last ones created. Only the chosen row's pair is added
                    // to the layout.
                    titleInfoIcon = createIcon(constraintSet)
                    clickAreaView = createClickArea(constraintSet)
                    // In both styles the icon's right edge sits 2 dp left of the price view's left
                    // edge.
                    constraintSet.connect(
                        titleInfoIcon.id,
                        ConstraintSet.RIGHT,
                        priceView.id,
                        ConstraintSet.LEFT,
                        DimenUtil2.dpToPx(2)
                    )
                    when (priceStyle) {
                        "double_split_column" -> {
                            // Rows stack downward: the first is tied to the parent's top, and each
                            // later one is tied to the previous row's bottom.
                            constraintSet.connect(
                                priceView.id,
                                ConstraintSet.TOP,
                                if (lastId == 0) ConstraintSet.PARENT_ID else lastId,
                                if (lastId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                                0
                            )
                            // Every row is right-aligned to the group layout.
                            constraintSet.connect(
                                priceView.id,
                                ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT,
                                0
                            )
                            constraintSet.connect(
                                titleInfoIcon.id,
                                ConstraintSet.BOTTOM,
                                priceView.id,
                                ConstraintSet.BOTTOM,
                                DimenUtil2.dpToPx(3)
                            )

                            // Only the first row of a group shows priceTypeDesc, and the other
                            // rows get empty text.
                            estimatePriceTypeTv.text = if (priceIndex == 0) priceInfo.priceTypeDesc else ""
                            // Only the first row of the first group gets the icon and its click
                            // area, and only when the item asks for the detail icon.
                            if (i == 0 && priceIndex == 0 && itemData.needShowDetailIcon()) {
                                //添加点击事件
                                constraint.addView(clickAreaView)
                                //添加图标
                                constraint.addView(titleInfoIcon)
                            }

                        }
                        "single_line" -> {
                            // The first view is tied to the parent's top. Each later view shares
                            // the previous view's bottom with a 1 dp margin, so all of them sit on
                            // one baseline row.
                            constraintSet.connect(
                                priceView.id,
                                if (lastId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                                if (lastId == 0) ConstraintSet.PARENT_ID else lastId,
                                if (lastId == 0) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                                if (lastId == 0) 0 else DimenUtil2.dpToPx(1)
                            )

                            // The first view's right edge meets the parent's right edge. Each
                            // later view ends 5 dp left of the previous one.
                            constraintSet.connect(
                                priceView.id,
                                ConstraintSet.RIGHT,
                                if (lastId == 0) ConstraintSet.PARENT_ID else lastId,
                                if (lastId == 0) ConstraintSet.RIGHT else ConstraintSet.LEFT,
                                if (lastId == 0) 0 else DimenUtil2.dpToPx(5)
                            )
                            constraintSet.connect(
                                titleInfoIcon.id,
                                ConstraintSet.BOTTOM,
                                priceView.id,
                                ConstraintSet.BOTTOM,
                                DimenUtil2.dpToPx(2)
                            )
                            //显示多价格文案
                            estimatePriceTypeTv.text =
                                if (priceIndex == prices.size - 1) priceInfo.priceTypeDesc else ""
                            //显示图标(设置点击事件与添加图标)
                            if (priceIndex == prices.size - 1 && i == 0 && itemData.needShowDetailIcon()) {
                                // The last reversed row is the original first row. In the first
                                // group only, it gets the detail icon and its click area when the
                                // item asks for it.
                                constraint.addView(clickAreaView)
                                //添加图标
                                constraint.addView(titleInfoIcon)
                            }
                        }
                    }
                    //动态添加子控件
                    constraint.addView(priceView)
                    // lastId chains the next price view and also anchors the fee-detail row below
                    // the last price view.
                    lastId = priceView.id
                }
            }

            //feeDetail动态view
            val feeDetailView = createFeeDetailView(priceInfo, constraintSet)

            //feePriceDetail
            constraintSet.connect(
                feeDetailView.id,
                ConstraintSet.TOP,
                lastId,
                ConstraintSet.BOTTOM,
                0
            )
            // The fee-detail row is placed under the last price view and right-aligned to the
            // group layout.
            constraintSet.connect(
                feeDetailView.id,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                0
            )
            constraint.addView(feeDetailView)

            //添加约束
            constraintSet.applyTo(constraint)

            renderCheckbox(itemData)

            priceContainer.addView(constraint)
            //添加分割线
            //多于一个则加分割线
            if (i < itemData.multiPriceInfo.size - 1) {

                // Dividers go only between groups, and their height grows with the group count.
                // For example, two groups give one divider 14 * 2 = 28 dp tall with 4 dp margins.
                priceContainer.addView(
                    createDivider(itemData.multiPriceInfo.size * 14, 4)
                )
            }
            // This check runs after layout and is posted once per group. For example, a container
            // 700 px wide inside a root 1000 px wide gives 0.7, which is above 0.65, so the item
            // rebinds in compact form. The rootView.measuredWidth > 0 test keeps an unmeasured
            // root from being divided by.
            priceContainer.post {
                //价格区域宽度超过 0.65 时以紧凑样式重新绑定
                if (boundItem === itemData && rootView.measuredWidth > 0 && 1.0 * priceContainer.measuredWidth / (1.0 * rootView.measuredWidth) > 0.65 && !isRefresh) {
                    // The flag is stored on the item, so later binds of the same item start
                    // compact through the check at the price views.
                    itemData.compactPrice = true
                    bindData(itemData, true)
                }
            }
        }
        // Both fields now point at the views made last in the loop.
        titleInfoIcon.visibility = if (itemData.needShowDetailIcon()) View.VISIBLE else View.GONE
        clickAreaView.visibility = if (itemData.needShowDetailIcon()) View.VISIBLE else View.GONE

    }
}
