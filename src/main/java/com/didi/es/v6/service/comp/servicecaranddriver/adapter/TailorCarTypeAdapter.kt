/*
 * Renders TailorCarTypeModel entries as selectable cards in a RecyclerView, each showing a car
 * image or a driver avatar with an online badge, price lines, an intro, a pay tag and an interest
 * tag. bindCarType fills a card from its model and installs its click handlers. Selection state
 * lives both in each model's selected flag and in selectedPosition. selectItem uses them to clear
 * the old card before marking the new one and notifying the listener. updateSelectionStyle and
 * animateScaleAlpha switch the card styling, which animates only once the first user selection
 * sets a nonzero duration.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.DrawableFactory
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.fusion.EsWebModel
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig
import com.didi.es.travel.core.estimate.response.tailor.TailorCarTypeModel
import com.didi.es.v6.store.EstimateStore

/**
 * carTypes is mutated in place through each model's selected flag, and a null list yields zero
 * items. payTagConfigs is looked up by model.payType and interestTagConfigs by model.interestsTag.
 */
class TailorCarTypeAdapter(
    val context: Context,
    val carTypes: List<TailorCarTypeModel>?,
    val payTagConfigs: Map<String, PayTagConfig>?,
    val interestTagConfigs: Map<String, PayTagConfig>?,
) : RecyclerView.Adapter<TailorCarTypeAdapter.CarTypeViewHolder>() {

    /**
     * Receives the adapter position of a card the user newly selects; taps on the already selected
     * card never reach it.
     */
    public interface OnCarTypeSelectedListener {
        public fun onCarTypeSelected(position: Int)
    }

    /**
     * Position of the last model bound with selected set, or the last one picked in selectItem. It
     * starts at 0, so the first selectItem clears item 0 if no bound model was selected.
     */
    private var selectedPosition: Int = 0
    private var listener: OnCarTypeSelectedListener? = null
    /**
     * Stays 0 until the first selectItem, so styles applied during initial binding jump to their
     * end values. Afterwards every style change, including rebinds, animates over 300 ms.
     */
    private var animationDuration: Long = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarTypeViewHolder {
        return createCarTypeViewHolder(parent, viewType);
    }

    override fun onBindViewHolder(holder: CarTypeViewHolder, position: Int) {
        bindCarType(holder, position)
    }

    override fun getItemCount(): Int {
        return carTypes?.size ?: 0;
    }

    fun setOnCarTypeSelectedListener(listener: OnCarTypeSelectedListener) {
        this.listener = listener
    }

    /**
     * Inflates against the parent for its layout params but leaves attaching to the RecyclerView;
     * viewType is ignored because every item uses one layout.
     */
    fun createCarTypeViewHolder(parent: ViewGroup, viewType: Int): CarTypeViewHolder {
        return CarTypeViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.ch_luxury_car_type_item_layout, parent, false)
        )
    }

    /**
     * Returns without touching the holder when carTypes is null.
     */
    fun bindCarType(holder: CarTypeViewHolder, position: Int) {
        val model = carTypes?.get(position) ?: return
        // Only isDriver == 1 marks a driver entry; any other value is shown as a car, with both
        // driver views hidden.
        if (model.isDriver != 1) {
            ImageLoader2.load(
                context,
                model.introIcon,
                holder.carImage,
                R.drawable.ch_luxury_default_car
            )
            holder.carImage.visibility = View.VISIBLE
            holder.driverImage.visibility = View.GONE
            holder.driverOnlineIcon.visibility = View.GONE
        } else {
            ImageLoader2.load(
                context,
                model.introIcon,
                holder.driverImage,
                R.drawable.ch_luxury_default_driver
            )
            holder.carImage.visibility = View.GONE
            holder.driverImage.visibility = View.VISIBLE
            holder.driverOnlineIcon.visibility = View.VISIBLE
            // Any isOnline value other than 1 shows the offline badge.
            if (model.isOnline != 1) {
                holder.driverOnlineIcon.background =
                    ResourceUtil.getDrawable(R.drawable.ch_luxury_driver_not_online)
            } else {
                holder.driverOnlineIcon.background =
                    ResourceUtil.getDrawable(R.drawable.ch_luxury_driver_online)
            }
        }

        // 创建价格信息
        holder.feeMsgLayout.removeAllViews()
        // Adds one price view per FeeDescInfo in list order; a null list leaves the layout empty
        // after the removal above.
        val infoModels: List<TailorCarTypeModel.FeeDescInfo>? = model.priceDetail
        if (infoModels != null) {
            for (i in infoModels.indices) {
                val item: TailorCarTypeModel.FeeDescInfo = infoModels[i]
                // Index and size are passed so that a single price line can be rendered larger
                // than lines in a list.
                val priceView = createPriceView(item, i, infoModels.size)
                holder.feeMsgLayout.addView(priceView)
            }
        }

        holder.introMsg.text = model.introMsg

        // 处理支付标签
        if (!payTagConfigs.isNullOrEmpty()) {
            // The text and image are reset first, so a recycled holder shows nothing when payType
            // has no matching config.
            holder.priceDescPayType.text = ""
            holder.priceDescPayImage.setImageDrawable(null)
            val config = payTagConfigs[model.payType]
            if (config != null) {
                holder.priceDescPayType.text = config.content
                // The image loads only when backgroundImg is non-empty; otherwise it stays cleared
                // from the reset above.
                if (AppUtils.isNotEmpty(config.backgroundImg)) {
                    ImageLoader2.load(
                        context, config.backgroundImg, holder.priceDescPayImage,
                        R.drawable.pay_tag_personal_pay
                    )
                }
            }
        }

        // 处理兴趣点标签
        if (!interestTagConfigs.isNullOrEmpty()) {
            // A model whose interestsTag has no entry gets its tag hidden.
            val config = interestTagConfigs[model.interestsTag]
            if (config != null) {
                holder.carTypeTag.visibility = View.VISIBLE
                holder.carTypeTag.text = config.content
                // 设置背景
                if (config.backgroundColor != null) {
                    val drawable: GradientDrawable? = DrawableFactory.createGradient(
                        context,
                        config.backgroundColor, config.borderColor
                    )
                    if (drawable != null) {
                        // cornerRadii takes four x/y pairs in the order top-left, top-right,
                        // bottom-right, bottom-left. This rounds the top-right and bottom-left
                        // corners by 8 dp and leaves the other two square.
                        drawable.cornerRadii = floatArrayOf(
                            0f, 0f,
                            DimenUtil2.dp(8f),
                            DimenUtil2.dp(8f),
                            0f, 0f,
                            DimenUtil2.dp(8f),
                            DimenUtil2.dp(8f)
                        )
                        holder.carTypeTag.background = drawable
                    }
                }
                // 设置文本颜色
                holder.carTypeTag.setTextColor(
                    AppUtils.colorOrDefault(
                        config.fontColor,
                        "#996125"
                    )
                )
            } else {
                holder.carTypeTag.visibility = View.GONE
            }
        }

        // Shows the fee note highlighted in fontColor, with the given hex used when colorOrDefault
        // falls back; otherwise the note is hidden.
        if (AppUtils.isNotEmpty(model.feeDescInfo?.feeDesc)) {
            holder.priceDescPayMsg.text = EsHighlightUtil.highlight(
                model.feeDescInfo!!.feeDesc as CharSequence?,
                AppUtils.colorOrDefault(model.feeDescInfo!!.fontColor, "#FF925A")
            )
            holder.priceDescPayMsg.visibility = View.VISIBLE
        } else {
            holder.priceDescPayMsg.visibility = View.GONE
        }

        // 根据选中状态设置样式
        if (model.selected) {
            // Records the position of a model bound as selected so that the next selectItem can
            // clear it; unselected models leave it unchanged.
            selectedPosition = position
        }
        // The style is applied on every bind, so once animationDuration is nonzero even a rebind
        // from notifyItemChanged animates.
        updateSelectionStyle(model.selected, holder)

        // 消费司机头像的点击，不触发条目点击
        holder.driverImage.setOnClickListener(View.OnClickListener { })
        // On the selected card, tapping the car image opens the profile page; on any other card it
        // selects that card. The fee layout below does the same with the fee detail page.
        holder.carImage.setOnClickListener(View.OnClickListener {
            if (model.selected) {
                openProfile(model)
            } else {
                selectItem(holder, model, position)
            }
        })

        holder.feeMsgLayout.setOnClickListener(View.OnClickListener {
            if (model.selected) {
                openFeeDetail(model)
            } else {
                selectItem(holder, model, position)
            }
        })

        // Item taps only select; a tap on the already selected card does nothing.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (!model.selected) {
                selectItem(holder, model, position)
            }
        })
    }

    private fun createPriceView(
        info: TailorCarTypeModel.FeeDescInfo,
        index: Int,
        size: Int
    ): View {
        // -2 is WRAP_CONTENT for both dimensions. The params are set after inflating with a null
        // parent, which gives the view no layout params of its own.
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(-2, -2)
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.ch_adapter_estimate_price_single_item, null)
        val priceTv = view.findViewById<TextView>(R.id.adapter_estimate_fee)
        priceTv.typeface = AppUtils.getTypeface()
        priceTv.text = EsHighlightUtil.highlight(
            info.feeDesc, if ((index == 0 && size <= 1)
            ) 24 else 14
        )
        // fontColor must be a string that Color.parseColor accepts, such as #RRGGBB, or binding
        // throws.
        priceTv.setTextColor(Color.parseColor(info.fontColor))
        view.layoutParams = params
        return view
    }

    private fun openFeeDetail(model: TailorCarTypeModel) {
        // Launches only when a fee detail URL exists and the store holds an estimate. Its trace id
        // is sent alongside the estimate id, e.g. estimate_id=E1&estimate_trace_id=T1.
        if (AppUtils.isNotEmpty(model.feeDetailUrl) && (EstimateStore.getInstance().estimate != null)) {
            val webModel = EsWebModel()
            webModel.url = model.feeDetailUrl
            webModel.customParams =
                "estimate_id=" + model.estimateId + "&estimate_trace_id=" + EstimateStore.getInstance().estimate!!.estimateTraceId
            // Requires the adapter to have been built with an Activity context, or the cast
            // throws.
            EsFusionWebActivity.launch(context as Activity, webModel)
        }
    }

    /**
     * Builds the web model first but launches only when profileLink is non-empty; the type
     * parameter carries requireLevel.
     */
    private fun openProfile(model: TailorCarTypeModel) {
        val webModel = EsWebModel()
        webModel.url = model.profileLink
        webModel.customParams = "type=" + model.requireLevel
        if (AppUtils.isNotEmpty(model.profileLink)) {
            EsFusionWebActivity.launch(context as Activity, webModel)
        }
    }

    /**
     * The old model is unflagged and its row rebound before selectedPosition moves, so that card
     * restyles as unselected. The new card is styled directly through its holder rather than
     * through notify, and the listener is told last. Setting the 300 ms duration first is what
     * makes both transitions animate.
     */
    private fun selectItem(holder: CarTypeViewHolder, model: TailorCarTypeModel, position: Int) {
        animationDuration = 300
        // Assumes carTypes is non-null and selectedPosition lies within it, which holds while
        // positions come from binding this same list.
        carTypes!![selectedPosition].selected = false
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        model.selected = true
        updateSelectionStyle(true, holder)
        if (listener != null) {
            listener?.onCarTypeSelected(position)
        }
    }

    /**
     * Unselected cards get the container background, their content shrinks to 92%, and both
     * content and tag fade to 40% alpha. Selected cards move the background to itemView and
     * animate back to full scale and opacity. The tag's scale stays 1 in both states.
     */
    private fun updateSelectionStyle(selected: Boolean, holder: CarTypeViewHolder) {
        if (!selected) {
            holder.itemView.background = null
            holder.container.background =
                ResourceUtil.getDrawable(R.drawable.ch_luxury_car_type_no_selected_bg)
            animateScaleAlpha(holder.contentLayout, 1.0f, 0.92f, 1.0f, 0.4f)
            animateScaleAlpha(holder.carTypeTag, 1.0f, 1.0f, 1.0f, 0.4f)
        } else {
            holder.itemView.background =
                ResourceUtil.getDrawable(R.drawable.ch_luxury_car_type_selected_bg)
            holder.container.background = null
            animateScaleAlpha(holder.contentLayout, 0.92f, 1.0f, 0.4f, 1.0f)
            animateScaleAlpha(holder.carTypeTag, 1.0f, 1.0f, 0.4f, 1.0f)
        }
    }

    /**
     * Runs scaleX, scaleY and alpha together for animationDuration, starting from the given
     * values, so the view first snaps to fromScale and fromAlpha.
     */
    private fun animateScaleAlpha(view: View, fromScale: Float, toScale: Float, fromAlpha: Float, toAlpha: Float) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha)
        val set = AnimatorSet()
        set.duration = animationDuration
        set.play(scaleX).with(scaleY).with(alpha)
        set.start()
    }

    /**
     * Looks up child views once per inflated item so that bindCarType reuses them each time the
     * holder is recycled.
     */
    inner class CarTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * contentLayout is what selection scales and fades, while container carries the unselected
         * background.
         */
        val contentLayout = itemView.findViewById<ViewGroup>(R.id.content_layout)
        val container = itemView.findViewById<ViewGroup>(R.id.container)

        // 标题区域
        val carImage = itemView.findViewById<ImageView>(R.id.car_img)
        val driverImage = itemView.findViewById<ImageView>(R.id.driver_img)
        val driverOnlineIcon = itemView.findViewById<View>(R.id.driver_online_icon)

        //标题
        val introMsg = itemView.findViewById<TextView>(R.id.intro_msg)

        //价格
        val feeMsgLayout = itemView.findViewById<LinearLayout>(R.id.fee_msg_layout)

        // 支付标签
        val priceDescPayMsg = itemView.findViewById<TextView>(R.id.price_desc_pay_msg)
        /**
         * Filled from payTagConfigs, whereas priceDescPayMsg above shows the model's own fee note.
         */
        val priceDescPayType = itemView.findViewById<TextView>(R.id.price_desc_pay_type)
        val priceDescPayImage = itemView.findViewById<ImageView>(R.id.price_desc_pay_image)

        // 兴趣点标签
        val carTypeTag = itemView.findViewById<TextView>(R.id.car_type_tag)

    }
}
