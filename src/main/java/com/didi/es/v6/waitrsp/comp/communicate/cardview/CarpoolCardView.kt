/*
 * Renders a carpool card on the wait-for-reply page. bindViews caches the views of the inflated
 * layout. bindData fills the title, subtitle, fee rows, seat chooser and buttons from
 * CommunicateInfo.cardBody, and only shows the commit countdown as static text; onShow starts the
 * live countdown. Fee rows are built per MultiPriceInfo group as a ConstraintLayout of inflated
 * price views linked through a ConstraintSet, with thin dividers between groups. Tapping a seat
 * writes selectValue into the shared carpoolSeatModule, shows a loading dialog, asks
 * OrderWaitReplyManager to update the seat count and registers SeatChangeCallback to close the
 * dialog.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.data.PublicWelfare
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.confirm.comp.comEstimate.widget.ZeroDianTextView
import com.didi.es.v6.waitrsp.OrderWaitReplyManager
import com.didi.es.v6.waitrsp.comp.communicate.countdown.CountdownController
import com.didi.es.v6.waitrsp.comp.communicate.countdown.CountdownListener
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser
import com.didi.sdk.util.collection.CollectionUtil
import java.util.ArrayList

class CarpoolCardView(context: Context) : BaseCard(context) {

    private lateinit var commitBtn: AppCompatTextView
    private lateinit var title: AppCompatTextView
    private lateinit var subTitle: AppCompatTextView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var feeMsgContainer: LinearLayout

    //拼车位选择信息
    private lateinit var poolLayout: LinearLayout
    /**
     * seat1Text and seat2Text show seatConfig entries 0 and 1, and tapping them requests seat
     * numbers 1 and 2.
     */
    private lateinit var poolTitle: TextView
    private lateinit var seat1Text: TextView
    private lateinit var seat2Text: TextView

    private lateinit var linkTxt: AppCompatTextView
    private val buttonList: MutableList<CommunicateInfo.PrivilegeCardItem> = ArrayList()

    /**
     * Internal rather than private so CommitClickListener can cancel it on tap. Its isRunning flag
     * also stops updateCommitButton from resetting the label while the count runs.
     */
    internal val countDown = CountdownController()
    override fun bindViews(viewGroup: ViewGroup) {
        bgImage = viewGroup.findViewById(R.id.wt_communicate_carpool_bg)
        logoImage = viewGroup.findViewById(R.id.wt_communicate_carpool_logo)
        commitBtn = viewGroup.findViewById(R.id.wt_communicate_carpool_commit_btn)
        title = viewGroup.findViewById(R.id.wt_communicate_carpool_title)
        subTitle = viewGroup.findViewById(R.id.wt_communicate_carpool_subtitle)
        lottieView = viewGroup.findViewById(R.id.wt_communicate_carpool_anim)
        feeMsgContainer = viewGroup.findViewById(R.id.adapter_estimate_feemsg_container)

        //拼车位选择
        poolLayout = viewGroup.findViewById(R.id.adapter_estimate_seat_click_area)
        poolTitle = viewGroup.findViewById(R.id.adapter_estimate_seat_title)
        seat1Text = viewGroup.findViewById(R.id.adapter_estimate_one_pool_seat_left)
        seat2Text = viewGroup.findViewById(R.id.adapter_estimate_one_pool_seat_right)
        linkTxt = viewGroup.findViewById(R.id.wt_communicate_link_txt)
    }

    override fun layoutId(): Int {
        return R.layout.wt_communicate_carpool_layout
    }

    override fun bindData(data: CommunicateInfo) {
        // Without a card body the method returns before any view or listener is touched, so the
        // views keep whatever an earlier bind set.
        val cardBody = data.cardBody ?: return

        title.text = cardBody.title
        PredictInfoUtils.setTextIfEmptyGone(subTitle, cardBody.subTitle)

        // Replaces the plain title set above with a TextSpanParser version at size 22 in #FF7F41.
        // The subtitle gets the same treatment after the PredictInfoUtils call above.
        title.text = TextSpanParser.buildSpannedText(cardBody.title, 22, visible = true, color = "#FF7F41")
        subTitle.text = TextSpanParser.buildSpannedText(cardBody.subTitle, 22, visible = true, color = "#FF7F41")

        val estimateItem = cardBody.estimateItemData
        // beScroll is false here, so price views are enabled only when estimateItem.isEnabled is
        // true.
        renderFeeMessages(estimateItem, false)

        linkTxt.text = cardBody.linkText
        linkTxt.setOnClickListener(LinkClickListener(cardBody))
        commitBtn.setOnClickListener(CommitClickListener(cardBody, this, data))
        // The seat handlers read data.cardBody when tapped instead of using the captured cardBody.
        // They pass the seat number that applySeatSelection compares with selectValue.
        seat1Text.setOnClickListener {
            val body = data.cardBody
            val estimateItem = body.estimateItemData
            applySeatSelection(estimateItem, 1)
        }
        seat2Text.setOnClickListener {
            val body = data.cardBody
            val estimateItem = body.estimateItemData
            applySeatSelection(estimateItem, 2)
        }
        // false only shows the static "(N秒)" text and pauses the animation. The live countdown is
        // started by onShow with true.
        updateCommitButton(cardBody.button, false)
    }


    /**
     * Does nothing when there is no seat module, when seatConfig is empty, or when seatNum is
     * already selected, so tapping the current seat sends no request. Otherwise it stores seatNum
     * first, so any later updateCarpoolSeats marks it selected. It then shows a loading dialog and
     * calls updateSeatNum. The dialog is closed only by SeatChangeCallback, which is registered
     * under "on_seat_change" and removes itself after one result.
     */
    private fun applySeatSelection(estimateData: EstimateItemData, seatNum: Int) {
        estimateData.carpoolSeatModule?.let { module ->
            if (CollectionUtil.isEmpty(module.seatConfig)) {
                return
            }

            if (module.selectValue != null && module.selectValue == seatNum) {
                return
            }

            module.selectValue = seatNum
            DialogHelper.showLoading(R.string.es_app_wait_reply_loading)
            OrderWaitReplyManager.getInstance().updateSeatNum(estimateData.carpoolSeatModule!!.selectValue!!)
            OrderWaitReplyManager.getInstance()
                .addWaitDataListener("on_seat_change", SeatChangeCallback)
        }
    }

    /**
     * Rebuilds feeMsgContainer from scratch on each call. It makes one ConstraintLayout per
     * MultiPriceInfo group, holding one inflated price view per non-null PriceDetail, and adds a
     * divider after every group except the last. multiPriceStyle picks the arrangement:
     * "single_line" builds a row and "double_split_column" builds a column. With any other style
     * the views are added with no connections.
     */
    private fun renderFeeMessages(estimateItemData: EstimateItemData, beScroll: Boolean) {
        val feeMsgLayout = feeMsgContainer
        feeMsgLayout.removeAllViews()

        val multiPriceStyle = estimateItemData.multiPriceStyle
        val multiPriceInfoList = estimateItemData.multiPriceInfo

        // This is a running maximum over the groups processed so far, not over all groups. It
        // sizes the divider that follows each group and drives the gravity check below.
        var maxDetailListSize = 0
        for ((dividerIndex, multiPriceInfo) in multiPriceInfoList.withIndex()) {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val llItem = ConstraintLayout(context)
            llItem.layoutParams = layoutParams
            val constraintSet = ConstraintSet()
            // Both branches yield the same items; single_line iterates a copy made by toList.
            val feeDetailList = if ("single_line" == multiPriceStyle) {
                multiPriceInfo.priceDetail.toList()
            } else {
                multiPriceInfo.priceDetail
            }
            if (feeDetailList.size > maxDetailListSize) {
                maxDetailListSize = feeDetailList.size
            }

            var lastId = 0
            // Null entries are skipped without moving lastId, so the next view links to the last
            // non-null one, and the first non-null view links to the parent.
            for ((feeItemIndex, priceDetail) in feeDetailList.withIndex()) {
                if (priceDetail != null) {
                    val feeItemView = createPriceView(priceDetail, constraintSet, beScroll || estimateItemData.isEnabled)

                    val feeMsgDesc = feeItemView.findViewById<TextView>(R.id.adapter_estimate_feemsg_desc)
                    feeMsgDesc.setTextColor(ResourceUtil.getColor(R.color.blue_273A99))
                    feeMsgDesc.textSize = 10f

                    when (multiPriceStyle) {
                        "single_line" -> {
                            feeMsgDesc.text =
                                if (feeItemIndex == feeDetailList.size - 1) multiPriceInfo.priceTypeDesc else ""
                            // In ConstraintSet, 1, 2, 3 and 4 are LEFT, RIGHT, TOP and BOTTOM, and
                            // 0 is PARENT_ID. The first item pins its top and right edges to the
                            // parent. Each later item aligns its bottom with the previous item's
                            // bottom and puts its right edge at the previous item's left edge with
                            // a 5dp gap. The row therefore grows leftward, and the last item,
                            // which carries priceTypeDesc, ends up leftmost.
                            constraintSet.connect(
                                feeItemView.id,
                                if (lastId == 0) 3 else 4,
                                if (lastId == 0) 0 else lastId,
                                if (lastId == 0) 3 else 4, if (lastId == 0) 0 else DimenUtil2.dip2px(0)
                            )
                            constraintSet.connect(
                                feeItemView.id,
                                2,
                                if (lastId == 0) 0 else lastId,
                                if (lastId == 0) 2 else 1, if (lastId == 0) 0 else DimenUtil2.dip2px(5)
                            )
                        }

                        "double_split_column" -> {
                            // The first item shows priceTypeDesc and sits at the parent's top, and
                            // each later item sits under the previous one. Every item is pinned to
                            // the parent's right edge, which gives a right-aligned column.
                            feeMsgDesc.text = if (feeItemIndex == 0) multiPriceInfo.priceTypeDesc else ""
                            constraintSet.connect(
                                feeItemView.id,
                                3,
                                if (lastId == 0) 0 else lastId,
                                if (lastId == 0) 3 else 4,0
                            )
                            constraintSet.connect(
                                feeItemView.id,
                                2,
                                0, 2,0
                            )
                        }

                    }
                    llItem.addView(feeItemView)
                    lastId = feeItemView.id
                }
            }

            // applyTo runs after all children are added, because it resolves the connections
            // against the layout's current children by id.
            constraintSet.applyTo(llItem)
            // Runs once per group but depends only on estimateItemData. When multiPriceInfo is
            // empty it is never called, and the seat views keep their previous state.
            updateCarpoolSeats(estimateItemData)  // 更新拼座选择
            feeMsgLayout.addView(llItem)

            // The casts follow addView because LinearLayout swaps plain ViewGroup.LayoutParams for
            // its own LinearLayout.LayoutParams when a child is added; before that the cast would
            // throw. Top gravity is set for double_split_column once any group so far has two or
            // more items, and single_line gets a 5dp top margin instead.
            if (maxDetailListSize >= 2 && "double_split_column" == multiPriceStyle) {
                val divLp = llItem.layoutParams as LinearLayout.LayoutParams
                divLp.gravity = Gravity.TOP
                llItem.layoutParams = divLp
            } else if ("single_line" == multiPriceStyle) {
                val divLp = llItem.layoutParams as LinearLayout.LayoutParams
                divLp.topMargin = PredictInfoUtils.dpToPx(5f)
                llItem.layoutParams = divLp
            }

            // Three groups, for example, give group, divider, group, divider, group.
            if (dividerIndex < estimateItemData.multiPriceInfo.size - 1) {
                val divider = createDividerView(maxDetailListSize, 4)
                feeMsgLayout.addView(divider)
            }
        }
    }
    /**
     * Builds a 1dp-wide vertical bar whose height follows detailListSize. A size of 1 gives 10dp
     * with no top margin, 3 gives 45dp with a 5dp top margin, and 0 gives a zero-height bar.
     * margin sets both side margins in dp and is 4 from renderFeeMessages.
     */
    private fun createDividerView(detailListSize: Int, margin: Int): View {
        val dividerLayoutParams = LinearLayout.LayoutParams(
            DimenUtil2.dip2px(1),
            DimenUtil2.dip2px(if (detailListSize == 1) 10 else detailListSize * 15)
        )
        dividerLayoutParams.marginEnd = DimenUtil2.dip2px(margin)
        dividerLayoutParams.marginStart = DimenUtil2.dip2px(margin)
        dividerLayoutParams.topMargin = DimenUtil2.dip2px(if (detailListSize == 1) 0 else 5)
        val dividerView = ZeroDianTextView(context)
        dividerView.id = View.generateViewId()
        dividerView.setBackgroundColor(ResourceUtil.getColor(R.color.blue_25379F))
        dividerView.height = DimenUtil2.dip2px(detailListSize)
        dividerView.layoutParams = dividerLayoutParams
        return dividerView
    }

    /**
     * Inflates one price row with no parent and gives it a generated id so the caller's
     * ConstraintSet can address it. It registers wrap-content width and height for that id, since
     * -2 is ConstraintSet.WRAP_CONTENT. A "company_pay_tag" payTypeTagType gets the company tag
     * with configurable text, and anything else gets the personal tag. Price text is highlighted
     * at size 20 for a "large" fontStyle and 16 otherwise.
     */
    private fun createPriceView(
        priceDetail: EstimateItemData.MultiPriceInfo.PriceDetail,
        constraintSet: ConstraintSet,
        isEnabled: Boolean
    ): View {
        val priceView =
            LayoutInflater.from(context)
                .inflate(R.layout.ch_adapter_communicate_estimate_price, null)
        priceView.id = View.generateViewId()
        val feeMsgMethod = priceView.findViewById<TextView>(R.id.adapter_estimate_feemsg_method)
        val feeTextView = priceView.findViewById<TextView>(R.id.adapter_estimate_fee)
        priceView.isEnabled = isEnabled
        feeMsgMethod.isEnabled = isEnabled
        feeTextView.isEnabled = isEnabled
        feeTextView.typeface = AppUtils.getNumberTypeface()
        feeTextView.setTextColor(ResourceUtil.getColor(R.color.blue_273A99))
        if ("company_pay_tag" == priceDetail.payTypeTagType) {
            feeMsgMethod.background = ResourceUtil.getDrawable(R.drawable.pay_tag_company_pay)
            feeMsgMethod.text = (PublicWelfare.getConfigText(
                "wait_pay_card",
                ResourceUtil.getString(R.string.settlement_type_company_pre)
            ))
        } else {
            feeMsgMethod.text = ResourceUtil.getString(R.string.settlement_type_business_pre)
            feeMsgMethod.background = ResourceUtil.getDrawable(R.drawable.pay_tag_personal_pay)
        }

        val priceDesc = priceDetail.priceDesc
        val fontStyle = priceDetail.fontStyle
        val textSize = if ("large" == fontStyle) 20 else 16
        feeTextView.text = EsHighlightUtil.highlight(priceDesc, textSize)
        feeMsgMethod.setTextColor(Color.WHITE)
        constraintSet.constrainWidth(priceView.id, -2)
        constraintSet.constrainHeight(priceView.id, -2)
        return priceView
    }

    /**
     * Hides the seat chooser and its title unless the module has at least two seatConfig entries,
     * and then fills only entries 0 and 1. A null label falls back to the fixed text. A seat is
     * enabled only when disabled is exactly 0, and a null flag counts as disabled. An enabled seat
     * is selected when selectValue equals its value: selectValue 2 with seatConfig[1].value 2
     * marks the right seat selected with white text.
     */
    private fun updateCarpoolSeats(estimateItem: EstimateItemData) {
        if (estimateItem.carpoolSeatModule == null || CollectionUtil.isEmpty(estimateItem.carpoolSeatModule!!.seatConfig) || estimateItem.carpoolSeatModule!!.seatConfig.size <= 1) {
            poolLayout.visibility = View.GONE
            poolTitle.visibility = View.GONE
        } else {
            poolLayout.visibility = View.VISIBLE
            this.poolTitle.visibility = View.VISIBLE
            poolTitle.text =
                if (estimateItem?.carpoolSeatModule != null) estimateItem?.carpoolSeatModule?.title else null
            poolTitle.setTextColor(ResourceUtil.getColor(R.color.blue_273A99))
            if (estimateItem.carpoolSeatModule!!.seatConfig[0] != null) {
                var label = estimateItem.carpoolSeatModule!!.seatConfig[0].label

                if (label == null) {
                    label = "1人"
                }

                seat1Text.text = label
                val disabled = estimateItem.carpoolSeatModule!!.seatConfig[0].disabled
                if (disabled != null && disabled == 0) {
                    seat1Text.setEnabled(true)
                    seat1Text.isSelected = estimateItem.carpoolSeatModule!!.selectValue == estimateItem.carpoolSeatModule!!.seatConfig[0].value
                    seat1Text.setTextColor(ResourceUtil.getColor(if (seat1Text.isSelected) R.color.white else R.color.blue_273A99))
                } else {
                    seat1Text.setEnabled(false)
                    seat1Text.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
                }
            }

            if (estimateItem.carpoolSeatModule!!.seatConfig[1] != null) {
                var label = estimateItem.carpoolSeatModule!!.seatConfig[1].label
                if (label == null) {
                    label = "2人"
                }
                seat2Text.text = label
                val disabled = estimateItem.carpoolSeatModule!!.seatConfig[1].disabled
                if (disabled != null && disabled == 0) {
                    seat2Text.setEnabled(true)
                    seat2Text.isSelected = estimateItem.carpoolSeatModule!!.selectValue == estimateItem.carpoolSeatModule!!.seatConfig[1].value
                    seat2Text.setTextColor(ResourceUtil.getColor( if (seat2Text.isSelected) R.color.white else R.color.blue_273A99))
                } else {
                    seat2Text.setEnabled(false)
                    seat2Text.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
                }
            }
        }
    }


    /**
     * Returns at once while a countdown runs, so a rebind cannot overwrite the ticking label, and
     * hides the button when there is none. With countdown > 0 and boolean true it plays the
     * animation and counts down, so 2.5 becomes 2500ms. With boolean false it shows the text plus
     * "(countdown秒)" and pauses the animation. A countdown of zero or less shows the plain text
     * and cancels the animation.
     */
    private fun updateCommitButton(button: CommunicateInfo.PrivilegeCardItem?, boolean: Boolean) {
        if (countDown.isRunning) {
            return
        }
        if (button == null) {
            commitBtn.visibility = View.GONE
            return
        }

        commitBtn.visibility = View.VISIBLE
        if (button.countdown > 0) {
            if (boolean) {
                lottieView.playAnimation()
                countDown.start(
                    (button.countdown * 1000.0).toLong(),
                    object : CountdownListener {
                        override fun onTick(millisLeft: Long) {

                            // Whole seconds left, truncated, so 3400ms shows "3秒". When the value
                            // truncates to 0 the countdown is cancelled and onCountdownFinish
                            // runs, so the label never shows 0秒.
                            val seconds: Long = millisLeft / 1000
                            if (seconds != 0L) {
                                commitBtn.text = (button.text + "(${seconds}秒)")
                            } else {
                                countDown.cancel()
                                onCountdownFinish()
                            }
                        }

                        override fun onFinish() {
                            commitBtn.text = (button.text)
                        }
                    }
                )
            } else {
                commitBtn.text = (button.text + "(${button.countdown}秒)")
                lottieView.pauseAnimation()
            }
        } else {
            commitBtn.text = (button.text)
            lottieView.cancelAnimation()
        }
    }

    override fun onShow() {
        super.onShow()
        // With no CommunicateInfo bound nothing happens. Otherwise the commit button is refreshed
        // with its countdown started, unless one is already running.
        val cxData = communicateInfo ?: return

        updateCommitButton(cxData.cardBody?.button, true)
    }

    /**
     * Stops the timer and the animation so no tick touches the button after the card is recycled.
     */
    override fun onRecycle() {
        super.onRecycle()
        countDown.cancel()
        lottieView.cancelAnimation()
    }

    override fun bgResId(): Int {
        return R.drawable.wt_communicate_bg_purple
    }


}
