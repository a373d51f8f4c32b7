/*
 * Renders the payment panel for one order. bindOrderInfo takes an order model, shows the panel,
 * fills it through bindPayInfo, then keeps it or hides it by order status. bindPayInfo fills
 * several parts: the transfer-pay entrance, the tip and Qingfeng texts, the bonus banner, the
 * deduction list, the total pay with its tags, the price detail rows and the extra description
 * lines. Clicks on the main controls are ignored if too fast, then passed to the presenter. Each
 * show or hide is stored in a flag and sent to an optional XPanelListener, so the panel host can
 * follow the panel's state.
 */
package com.didi.es.comp.compPay.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.component.core.ComponentContext
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.DrawableFactory
import com.didi.es.comp.compPay.PayContract
import com.didi.es.comp.compPay.adapter.DeductionAdapter
import com.didi.es.comp.compPay.adapter.PayInfoAdapter
import com.didi.es.comp.xpanel.XPanelItem
import com.didi.es.comp.xpanel.XPanelListener
import com.didi.es.data.PublicWelfare
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.router.CustomUriUtil
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.log.AppLogger
import com.didi.es.psngr.esbase.log.TraceLogger
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.psngr.esbase.util.StringUtils2
import com.didi.es.travel.core.order.response.EOrderInfoModel
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils

/**
 * Acts as a click listener, as the pay contract view and as an XPanelItem, so the panel host and
 * the presenter both work with this one object.
 */
class PayViewV6 : RelativeLayout, View.OnClickListener, PayContract.PayContractView, XPanelItem {

    private lateinit var btnPay: Button
    private lateinit var deductionList: RecyclerView
    private lateinit var llDeductionView: ConstraintLayout
    private lateinit var payInfoList: RecyclerView

    lateinit var userBonusInfo: LinearLayout
    lateinit var userBonusInfoText: TextView

    private lateinit var llPayTag: LinearLayout
    private lateinit var tvPayTip: TextView
    private lateinit var llExtendView: LinearLayout
    private lateinit var llSwitchPrice: View
    private lateinit var tvCancelRulesTxt: TextView
    private lateinit var tvCancelPayTitle: TextView
    private lateinit var vLine2: View
    private lateinit var tvPriceDetail: TextView
    private lateinit var tvChangePay: TextView
    private lateinit var tvTransferPayInfo: TextView
    private lateinit var tvQingfengShowText: TextView
    private lateinit var tvTotalPriceName: TextView
    private lateinit var tvTotalPriceValue: TextView
    private lateinit var tvTotalPayName: TextView
    private lateinit var tvTotalPayValue: TextView

    /**
     * Stays null until setPresenter runs. Clicks before that are dropped by the safe calls in
     * onClick.
     */
    private var presenter: PayContract.PayPresenter? = null
    /**
     * Built on the first bind that has deduction data, then reused through updateData on later
     * binds.
     */
    private var deductionAdapter: DeductionAdapter? = null
    private var payInfoAdapter: PayInfoAdapter? = null

    /**
     * Receives show and hide calls only after setXPanelDelegate. Earlier changes of state are not
     * sent to it.
     */
    private var panelDelegate: XPanelListener? = null
    /**
     * Set only by show and hide, and read back by hasVisibleItems.
     */
    private var visible: Boolean = false
    /**
     * Set only by the ComponentContext constructor. With any other constructor it stays null, so
     * DeductionAdapter receives null and the bonus link launches with a null activity.
     */
    private var componentParams: ComponentContext? = null

    /**
     * Returns this layout, so the panel host adds this view itself.
     */
    override val view get() = this

    constructor(componentParams: ComponentContext) : super(componentParams.context) {
        this.componentParams = componentParams
        initView(componentParams.context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Every constructor calls this. The layout is inflated into this view before bindViews, so all
     * lateinit views are assigned before any other method uses them.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.component_pay_v6, this)
        bindViews()
    }

    private fun bindViews() {
        tvCancelRulesTxt = findViewById(R.id.tvCancelRulesText)
        tvCancelPayTitle = findViewById(R.id.tvCancelPayTitle)
        llSwitchPrice = findViewById(R.id.ll_switch_price)
        vLine2 = findViewById(R.id.v_line2)
        tvTransferPayInfo = findViewById(R.id.tv_transfer_pay_info)
        tvChangePay = findViewById(R.id.tv_change_pay)
        tvPriceDetail = findViewById(R.id.tv_price_detail)
        userBonusInfo = findViewById(R.id.user_bonus_info)
        userBonusInfoText = findViewById(R.id.user_bonus_info_text)
        tvTotalPriceName = findViewById(R.id.tv_total_price_name)
        tvTotalPriceValue = findViewById(R.id.tv_total_price_value)
        deductionList = findViewById(R.id.deduction_list)
        llDeductionView = findViewById(R.id.ll_deduction_view)
        tvTotalPayName = findViewById(R.id.tv_total_pay_name)
        tvTotalPayValue = findViewById(R.id.tv_total_pay_value)
        payInfoList = findViewById(R.id.ll_pay_info)
        llPayTag = findViewById(R.id.ll_pay_tag)
        tvPayTip = findViewById(R.id.tv_pay_tip)
        tvQingfengShowText = findViewById(R.id.tv_qingfeng_show_text)
        llExtendView = findViewById(R.id.ll_extend_view)
        btnPay = findViewById(R.id.btn_pay)

        // Only these five views are routed through onClick. The Qingfeng text and the bonus banner
        // get their own listeners in bindPayInfo.
        tvCancelRulesTxt.setOnClickListener(this)
        tvPriceDetail.setOnClickListener(this)
        tvChangePay.setOnClickListener(this)
        tvTransferPayInfo.setOnClickListener(this)
        btnPay.setOnClickListener(this)
    }

    override fun setPresenter(absPayPresenter: PayContract.PayPresenter) {
        presenter = absPayPresenter
    }

    /**
     * A fast repeat click returns before any dispatch, so one tap cannot, for example, call
     * onPayClick twice.
     */
    override fun onClick(v: View) {
        if (ClickUtil.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_price_detail -> presenter?.onPriceDetailClick()
            R.id.tv_change_pay -> presenter?.onChangePayClick()
            R.id.tv_transfer_pay_info -> presenter?.onTransferPayInfoClick()
            R.id.btn_pay -> {
                TraceLogger.log("PayView", "onClick", "goPay")
                presenter?.onPayClick()
            }
            R.id.tvCancelRulesText -> presenter?.onCancelRulesClick()
        }
    }

    /**
     * A null model hides the panel and stops at once. Otherwise the panel is shown first, then
     * filled, and the status switch may hide it again. So for status 1 the delegate gets show and
     * then hide.
     */
    override fun bindOrderInfo(model: EOrderInfoModel?) {
        AppLogger.e("payView orderInfoModel = $model")
        if (model == null) {
            hide()
            return
        }
        show()
        val orderDetail = model.orderDetail
        reportPayStatus(orderDetail)
        val status = orderDetail.status
        AppLogger.e("payView status = $status")
        // The button text comes from PublicWelfare under the wait_pay_card key, with the go_pay
        // string passed as the fallback.
        btnPay.text = PublicWelfare.getText("wait_pay_card", resources.getString(R.string.go_pay))
        // Runs before the status switch, so status 15 can still hide llSwitchPrice after
        // bindPayInfo has made it visible.
        bindPayInfo(model)
        // No branch resets what another branch set. For example, tvPriceDetail made visible by
        // status 6 stays visible on later binds with other statuses.
        when (status) {
            6 -> {
                btnPay.visibility = View.GONE
                tvPriceDetail.visibility = View.VISIBLE
            }
            14 -> btnPay.visibility = View.VISIBLE
            15 -> {
                btnPay.visibility = View.VISIBLE
                llSwitchPrice.visibility = View.GONE
                tvCancelRulesTxt.visibility = View.VISIBLE
                tvCancelPayTitle.visibility = View.VISIBLE
            }
            1, 2, 7, 8, 16, 18 -> hide()
            else -> hide()
        }
    }

    /**
     * Reports only when payStatus is 1. A settlementType outside 0 to 2 keeps the initial value of
     * contractTradeId and is still reported.
     */
    private fun reportPayStatus(detail: EOrderInfoModel.OrderDetail?) {
        if (detail != null && detail.payStatus == 1) {
            // Settlement type: 0 company, 1 personal, 2 mixed
            var contractTradeId: String? = ""
            when (detail.settlementType) {
                0 -> contractTradeId = "ORDER_WAIT_PAY_COMPANY_PAY"
                1 -> contractTradeId = "ORDER_WAIT_PAY_PERSONAL_PAY"
                2 -> contractTradeId = "ORDER_WAIT_PAY_MIX_PAY"
            }
            RoadMonitor.getInstance().report(detail.orderId, contractTradeId)
        }
    }

    /**
     * show and hide keep three things in step: the visible flag, the real view visibility and the
     * delegate.
     */
    override fun show() {
        visible = true
        visibility = View.VISIBLE
        panelDelegate?.show(this)
    }

    override fun hide() {
        visible = false
        visibility = View.GONE
        panelDelegate?.hide(this)
    }

    private fun refreshOrderInfo(model: EOrderInfoModel?) {

    }

    /**
     * Each section below checks its own part of the model, so a missing part leaves those views as
     * the last bind left them.
     */
    private fun bindPayInfo(orderInfo: EOrderInfoModel?) {
        val transferPayInfo = orderInfo?.transferPayInfo
        // The entrance shows only when isShow is 1. A non-empty entranceUrl puts entranceText on
        // tvTransferPayInfo; an empty one puts it on tvChangePay instead. Either way, exactly one
        // of the two is visible.
        if (transferPayInfo != null && transferPayInfo.isShow == 1) {
            llSwitchPrice.visibility = View.VISIBLE
            vLine2.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(transferPayInfo.entranceUrl)) {
                tvTransferPayInfo.visibility = View.VISIBLE
                tvTransferPayInfo.text = transferPayInfo.entranceText
                tvChangePay.visibility = View.GONE
            } else {
                tvChangePay.text = transferPayInfo.entranceText
                tvTransferPayInfo.visibility = View.GONE
                tvChangePay.visibility = View.VISIBLE
            }
        } else {
            // Hides the entrance views and the divider. llSwitchPrice is not changed in this
            // branch.
            tvChangePay.visibility = View.GONE
            vLine2.visibility = View.GONE
            tvTransferPayInfo.visibility = View.GONE
        }

        if (orderInfo != null && orderInfo.orderDetail != null) {
            // The Qingfeng text passes through PublicWelfare under the same key. The view is shown
            // only when the result is not empty.
            val qingfengShowText = PublicWelfare.getText("wait_pay_card", orderInfo.qingfengCardInfo?.showText)
            if (!StringUtils2.isEmpty(qingfengShowText)) {
                tvQingfengShowText.text = qingfengShowText
                // Without a URL, the tag and listener are cleared so a link from an earlier bind
                // cannot fire, and only the left icon is drawn. With a URL, it is stored in the
                // tag, read back at click time, and a right arrow is added.
                if (orderInfo.qingfengCardInfo?.showUrl.isNullOrEmpty()) {
                    tvQingfengShowText.tag = null
                    tvQingfengShowText.setOnClickListener(null)
                    tvQingfengShowText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.es_qingfeng_left_icon_adjust), null, null, null)
                } else {
                    tvQingfengShowText.tag = orderInfo.qingfengCardInfo?.showUrl
                    tvQingfengShowText.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (v.tag != null) {
                                CustomUriUtil.handleCustomUri(context, v.tag.toString())
                            }
                        }
                    })
                    tvQingfengShowText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.es_qingfeng_left_icon_adjust), null, ResourceUtil.getDrawable(R.drawable.es_qingfeng_arrow_right_adjust), null)
                }
                tvQingfengShowText.visibility = View.VISIBLE
            } else {
                tvQingfengShowText.visibility = View.GONE
            }
            // The pay tip follows the same pattern: it is visible only when the text from
            // PublicWelfare for msgPTip is not empty.
            val msgPTipShowText = PublicWelfare.getText("wait_pay_card", orderInfo.orderDetail?.msgPTip)
            if (!StringUtils2.isEmpty(msgPTipShowText)) {
                tvPayTip.text = msgPTipShowText
                tvPayTip.visibility = View.VISIBLE
            } else {
                tvPayTip.visibility = View.GONE
            }
        }

        // Everything below needs payInfo. Without it, the bonus, deduction and total pay views
        // keep their earlier content.
        if (orderInfo != null && orderInfo.payInfo != null) {
            if (orderInfo.bonusInfo != null) {
                userBonusInfo.visibility = VISIBLE
                // Color.CYAN is passed as the default color for both the background and the
                // highlighted text.
                userBonusInfo.setBackgroundColor(ColorUtil.parseColor(orderInfo.bonusInfo?.backgroundColor, Color.CYAN))
                userBonusInfoText.text = EsHighlightUtil.highlight(orderInfo.bonusInfo.text, ColorUtil.parseColor(orderInfo.bonusInfo?.textColor, Color.CYAN));
                // The bonus info is read again at click time
                userBonusInfo.setOnClickListener {
                    // The URL is checked again each time the banner is clicked. A blank URL does
                    // nothing.
                    var url = orderInfo.bonusInfo?.url
                    if (!url.isNullOrBlank()) {
                        EsFusionWebActivity.launch(componentParams?.activity, orderInfo.bonusInfo?.url, "")
                    }
                }
            } else {
                userBonusInfo.visibility = GONE
            }

            // The deduction area is hidden only when both parts are missing. If just one is
            // present, the area is shown and the missing part gives null to highlight.
            if (orderInfo.payInfo.totalPriceInfo == null && orderInfo.payInfo.deductionList == null) {
                llDeductionView.visibility = View.GONE
            } else {
                llDeductionView.visibility = View.VISIBLE
                // Both the name and the value fall back to R.color.black_333333 when their color
                // is absent or cannot be parsed.
                tvTotalPriceValue.text = EsHighlightUtil.highlight(
                        orderInfo.payInfo.totalPriceInfo?.value,
                        ColorUtil.parseColor(orderInfo.payInfo.totalPriceInfo?.valueColor,
                                ResourceUtil.getColor(R.color.black_333333)));
                tvTotalPriceName.text = EsHighlightUtil.highlight(
                        orderInfo.payInfo.totalPriceInfo?.name,
                        ColorUtil.parseColor(orderInfo.payInfo.totalPriceInfo?.nameColor,
                                ResourceUtil.getColor(R.color.black_333333)))
                // The adapter and layout manager are set once. Later binds only push the new list
                // through updateData.
                if (deductionAdapter == null) {
                    deductionAdapter = DeductionAdapter(componentParams, orderInfo.payInfo.deductionList)
                    deductionList.adapter = deductionAdapter
                    deductionList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                } else {
                    deductionAdapter?.updateData(orderInfo.payInfo.deductionList)
                }
            }

            if (orderInfo.payInfo.payDetail != null) {
                if (orderInfo.payInfo.payDetail.totalPay != null) {
                    tvTotalPayName.text = orderInfo.payInfo.payDetail.totalPay.name
                    // The value is highlighted at size 28 and uses the Barlow typeface from
                    // PredictInfoUtils.
                    tvTotalPayValue.text = EsHighlightUtil.highlightWithSize(orderInfo.payInfo.payDetail.totalPay.value, 28);
                    tvTotalPayValue.typeface = PredictInfoUtils.getBarlowTypeface()
                    // Old tags are removed first, so repeated binds do not pile up duplicate tag
                    // views.
                    llPayTag.removeAllViews()
                    TraceLogger.log("PayViewV6", "TagInfos", "tags=" + orderInfo.payInfo.payDetail.totalPay.tags)
                    orderInfo.payInfo.payDetail.totalPay.tags?.let {
                        for (tag in it) {
                            TraceLogger.log("PayViewV6", "TagInfos", "content=" + tag.content +
                                    ",backgroundColor = " + tag.backgroundColor + ",borderColor = " + tag.borderColor)
                            val view = TextView(context)
                            view.text = tag.content
                            view.textSize = 9f
                            // A background drawable is made only when a background color or a
                            // border color is present. Otherwise the tag has no background.
                            if (tag.backgroundColor == null && tag.borderColor == null) {
                            } else {
                                view.background = DrawableFactory.create(context, tag.backgroundColor, tag.borderColor)
                            }
                            // A missing or invalid fontColor falls back to #333333.
                            view.setTextColor(AppUtils.getColorOrDefault(tag.fontColor, "#333333"))
                            // setPadding takes raw pixels, so the padding is 4 px on the left and
                            // right on every screen density.
                            view.setPadding(4, 0, 4, 0)
                            TraceLogger.log("PayViewV6", "TagInfos", "add View ")
                            llPayTag.addView(view)
                        }
                    }
                }
                if (orderInfo.payInfo.payDetail.priceDetail != null) {
                    // Follows the same create-once pattern as the deduction list, fed with
                    // priceDetail.
                    if (payInfoAdapter == null) {
                        payInfoAdapter = PayInfoAdapter(context, orderInfo.payInfo.payDetail.priceDetail)
                        payInfoList.adapter = payInfoAdapter;
                        payInfoList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    } else {
                        payInfoAdapter?.updateData(orderInfo.payInfo.payDetail.priceDetail)
                    }
                }
                // The description lines are rebuilt from scratch each bind. When extendContent is
                // null, the lines from the previous bind stay.
                if (orderInfo.payInfo.payDetail.extendContent != null) {
                    llExtendView.removeAllViews()
                    orderInfo.payInfo.payDetail.extendContent?.let {
                        for (content in it.withIndex()) {
                            val view = PayDescItemView(context)
                            // Only the first line, at index 0, shows the icon. With three entries,
                            // indexes 1 and 2 have none.
                            view.setIconVisible(content.index == 0)
                            view.setHighlightText(content.value.content, content.value.fontColor)
                            llExtendView.addView(view)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reflects the last show or hide call, not whether any child view is visible.
     */
    override fun hasVisibleItems(): Boolean {
        return visible
    }

    /**
     * Stores the host listener. show and hide then report this view to it.
     */
    override fun setXPanelDelegate(delegate: XPanelListener) {
        this.panelDelegate = delegate
    }

}
