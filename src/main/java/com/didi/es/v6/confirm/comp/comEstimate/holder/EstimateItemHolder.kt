/*
 * Renders one row of the estimate list from an EstimateItemData and turns taps on that row into
 * callbacks. bindData stores the item in currentItem and then calls the render methods in a fixed
 * order. Later clicks on the extra-service area and the pay-remind area read currentItem, while a
 * tap on the row asks the adapter for its item. The selection state is handed across calls:
 * selectItem writes selected and animatorType, then reports to the listener, and the next bind
 * reads animatorType in renderCheckbox to decide whether to play the checkbox animation.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.DrawableFactory
import com.didi.es.car.prefs.CarPreferences
import com.didi.es.data.FormStore
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.store.EstimateStoreHolder
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter
import com.didi.es.v6.confirm.comp.comEstimate.listener.EstimateCallback
import com.didi.es.v6.confirm.view.item.CustomServiceTextview
import com.didi.es.v6.confirm.view.item.EstimateDescItemView
import com.didi.sdk.util.collection.CollectionUtil

open class EstimateItemHolder : EstimateViewHolder {

    /**
     * Item from the most recent bindData call. It stays null until the first bind, and every
     * handler that reads it does nothing while it is null.
     */
    @JvmField
    protected var currentItem: EstimateItemData? = null
    protected var rootView: View
    protected var adapter: EstimateAdapter
    protected var animator: ObjectAnimator? = null

    /**
     * Optional receiver of every user action. Each call on it is guarded, so a null listener makes
     * taps silent instead of failing.
     */
    val listener: EstimateCallback?
    protected var dataBackground: View
    protected var titleView: TextView
    protected var activityTagLayout: LinearLayout? = null
    protected var subLayout: LinearLayout? = null
    protected var subTagLayout: LinearLayout? = null
    protected var etaLabel: TextView
    var splitLine: View? = null
    /**
     * Lottie view laid over checkboxImage. It is shown only while a selection animation plays and
     * is hidden again when the animation ends.
     */
    protected var checkboxAnim: LottieAnimationView
    @JvmField
    var checkboxImage: ImageView
    lateinit var singleCheckDefaultView: ImageView
    protected var loadingPriceAnim: LottieAnimationView
    lateinit var titleInfoIcon: ImageView
    lateinit var clickAreaView: View

    /**
     * Two-choice carpool seat picker. Each side has a label and a larger click area, and both are
     * enabled or disabled together in renderCarpoolSeats.
     */
    protected val poolSeatLayout: ConstraintLayout
    protected val poolSeatTitle: TextView
    protected val poolSeatLeftArea: ViewGroup
    protected val poolSeatRightArea: ViewGroup
    protected val poolSeatLeft: TextView
    protected val poolSeatRight: TextView

    protected var extraServiceLayout: View
    private val extraServiceArrow: ImageView
    private val extraServiceLabel: TextView
    private val extraServiceMore: TextView
    private val customServiceView: CustomServiceTextview


    private val extraMessageLayout: LinearLayout
    private val extraInfo: TextView
    private val extraInfoMore: TextView
    private val extraInfoArrow: ImageView


    /**
     * All child views are looked up once here, so the item layout must contain every id below. The
     * non-null fields would otherwise hold null from findViewById.
     */
    constructor(context: Context, itemView: View, adapter: EstimateAdapter, callback: EstimateCallback?) : super(itemView, context) {
        this.context = context
        this.rootView = itemView
        this.adapter = adapter
        this.listener = callback
        dataBackground = rootView.findViewById(R.id.adapter_estimate_data_background)
        titleView = rootView.findViewById(R.id.adapter_estimate_title)
        activityTagLayout = rootView.findViewById(R.id.adapter_estimate_activity_tag)
        subLayout = rootView.findViewById(R.id.adapter_estimate_sub_layout)
        subTagLayout = rootView.findViewById(R.id.adapter_estimate_sub_tag_layout)
        etaLabel = rootView.findViewById(R.id.adapter_estimate_eta_label)
        splitLine = rootView.findViewById(R.id.adapter_estimate_split_gray_line)
        checkboxAnim = rootView.findViewById(R.id.adapter_estimate_checkbox_anim)
        checkboxImage = rootView.findViewById(R.id.adapter_estimate_checkbox_image)
        singleCheckDefaultView = rootView.findViewById(R.id.adapter_estimate_single_default_image)
        loadingPriceAnim = rootView.findViewById(R.id.adapter_estimate_loading_price)

        poolSeatLayout = itemView.findViewById(R.id.adapter_estimate_extra_one_pool_seat_layout)
        poolSeatTitle = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_title)
        poolSeatLeftArea = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_left_click_area)
        poolSeatRightArea = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_right_click_area)
        poolSeatLeft = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_left)
        poolSeatRight = itemView.findViewById(R.id.adapter_estimate_one_pool_seat_right)

        // The left area passes 1 and the right area passes 2. selectSeat stores that number as the
        // module's selectValue.
        poolSeatLeftArea.setOnClickListener { selectSeat(1) }
        poolSeatRightArea.setOnClickListener { selectSeat(2) }

        extraServiceLayout = itemView.findViewById(R.id.adapter_estimate_extra_service_multi_layout)
        extraServiceArrow = itemView.findViewById(R.id.adapter_estimate_extra_service_arrow)
        extraServiceLabel = itemView.findViewById(R.id.adapter_estimate_extra_service_label)
        extraServiceMore = itemView.findViewById(R.id.adapter_estimate_extra_service_more)
        customServiceView = itemView.findViewById(R.id.custom_service_textview)

        extraMessageLayout = itemView.findViewById(R.id.adapter_estimate_extra_message_layout)
        extraInfo = itemView.findViewById(R.id.adapter_estimate_extra_info)
        extraInfoMore = itemView.findViewById(R.id.adapter_estimate_extra_info_more)
        extraInfoArrow = itemView.findViewById(R.id.adapter_estimate_extra_info_arrow)

        // Asks the adapter for the item that belongs to this holder instead of reading
        // currentItem. Nothing happens if the adapter returns null.
        rootView.setOnClickListener {
            val estimate = this.adapter.getEstimateOf(this)
            if (estimate != null) {
                selectItem(estimate)
            }
        }
        // The fast-double-click guard drops a second tap that arrives close to the first, so the
        // detail or selection callback is not fired twice.
        extraServiceLayout.setOnClickListener {
            if (!ClickUtil.isFastDoubleClick()) {
                handleEstimateList()
            }
        }
        extraMessageLayout.setOnClickListener {
            if (!ClickUtil.isFastDoubleClick()) {
                onPayTypeRemindClick()
            }
        }
    }

    /**
     * Opens the tag's link in a web page. It casts the holder's context to Activity, so the holder
     * must have been built with an Activity context.
     */
    class ActivityTagClickListener internal constructor(private val selectionTag: EstimateItemData.SelectionTag, private val holder: EstimateItemHolder, private val subTagLayout: LinearLayout, private val width: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            EsFusionWebActivity.launch(holder.context as Activity, selectionTag.linkUrl, "")
        }
    }

    /**
     * Passes the tag's link to listener.onTipClick. Nothing happens when the listener is null.
     */
    class TagLinkClickListener internal constructor(private val selectionTag: EstimateItemData.SelectionTag, private val holder: EstimateItemHolder, private val subTagLayout: LinearLayout, private val width: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            holder.listener?.onTipClick(selectionTag.linkUrl)
        }
    }

    /**
     * Ignores null items, fast repeat taps, and taps while the adapter is in expanded mode, where
     * it only shows a toast. In multi-select it toggles selected. In single-select it only
     * selects: a tap on an already selected item does nothing. animatorType is set to 1, or to 2
     * on a fill-screen list, and renderCheckbox reads it on the next bind.
     */
    protected open fun selectItem(itemData: EstimateItemData?) {
        if (itemData != null) {
            if (ClickUtil.isFastDoubleClick()) {
                return
            }

            if (adapter.isExpandedMode) {
                EsToastHelper.showInfo(ResourceUtil.getString(R.string.ch_estimate_ing_toast))
                return
            }

            val expanded = adapter.isExpanded

            if (expanded) { //多选时的选择效果
                itemData.selected = !itemData.selected
                itemData.animatorType = if (!adapter.isFillScreen) 1 else 2
                // The second argument is true only when the item carries a carpool seat module.
                // The single-select branch always passes false.
                listener?.onItemSelected(itemData, itemData.carpoolSeatModule != null)
            } else //单选时的选择效果
            {
                if (!itemData.selected) {
                    itemData.selected = true
                    itemData.animatorType = if (!adapter.isFillScreen) 1 else 2
                    listener?.onItemSelected(itemData, false)
                }
            }

            // The route hint fires only when all four conditions hold: the store timestamp is 0,
            // the preferences allow another route hint, the price is shown, and the route list is
            // not empty. It raises the shown count, hides the price, and shows a toast.
            if (EstimateStoreHolder.getStore().timestamp == 0L && CarPreferences.getInstance3().canShowRoute() && FormStore.getInstance().isPriceShown && EstimateStoreHolder.getStore().routeList.size > 0) {
                CarPreferences.getInstance3().incrementRouteShowCount()
                FormStore.getInstance().isPriceHidden = true
                EsToastHelper.showInfo(ResourceUtil.getString(R.string.ch_estimate_select_none_route))
            }
        }

    }

    /**
     * Rebuilds the tag row from scratch on every bind. For each tag it can add a text chip, an
     * icon, and then a 5dp spacer. Example: two tags, each with content and an icon, give six
     * children.
     */
    private fun renderSelectionTags(data: EstimateItemData, subTagLayout: LinearLayout) {

        val visible = data.selectionTags != null && data.selectionTags!!.isNotEmpty()
        subTagLayout.visibility = if (visible) View.VISIBLE else View.GONE
        subTagLayout.removeAllViews()

        if (visible) {

            // This 5dp value sets the width of each spacer. It is also passed to both click
            // listeners as their width.
            val padding = DimenUtil2.dp2px(5)

            for (tag in data.selectionTags!!) {


                if (tag != null && AppUtils.isNotEmpty(tag.content)) {
                    val estimateDescItemView = EstimateDescItemView(context)
                    estimateDescItemView.setTwoColorBackground(tag.backgroundColor, tag.borderColor)
                    estimateDescItemView.setData(tag.content)
                    // The chip is clickable only when the tag has a link. Chips without one ignore
                    // taps.
                    if (AppUtils.isNotEmpty(tag.linkUrl)) {
                        estimateDescItemView.setOnClickListener(ActivityTagClickListener(tag, this, subTagLayout, padding))
                    }

                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                    subTagLayout.addView(estimateDescItemView, layoutParams)

                }
                // An icon gets a click listener whenever it is drawn, even when the tag's linkUrl
                // is empty.
                if (AppUtils.isNotEmpty(tag.iconUrl)) {
                    val ivIcon = ImageView(context)
                    ivIcon.id = View.generateViewId()
                    ivIcon.adjustViewBounds = true
                    // The icon row is fixed at 11dp high, and adjustViewBounds keeps each image
                    // within 40dp by 11dp.
                    ivIcon.maxWidth = DimenUtil2.dp2px(40)
                    ivIcon.maxHeight = DimenUtil2.dp2px(11)
                    val ivIconParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil2.dp2px(11))
                    ivIcon.scaleType = ImageView.ScaleType.CENTER
                    ImageLoader2.loadImage(context, tag.iconUrl, ivIcon)
                    ivIcon.setOnClickListener(TagLinkClickListener(tag, this, subTagLayout, padding))
                    subTagLayout.addView(ivIcon, ivIconParams)
                }
                //标签之间的间隔
                val tvPadding = View(context)
                // The spacer is added after every element, including the last one and tags that
                // drew nothing. So an empty tag still leaves a 5dp gap.
                val layoutParams = ViewGroup.LayoutParams(padding, 1)
                tvPadding.layoutParams = layoutParams
                subTagLayout.addView(tvPadding)
            }

        }

    }

    /**
     * currentItem is set first, so handlers fired after this call see the new item. renderCheckbox
     * runs before the onItemSelected hook, and bindSecondary runs last.
     */
    override fun bindData(itemData: EstimateItemData) {
        this.currentItem = itemData

        if (subTagLayout != null) {
            renderSelectionTags(itemData, subTagLayout!!)
        }
        renderCheckbox(itemData)
        titleView.text = itemData.carTitle
        titleView.setTextColor(Color.BLACK)
        showEstimateDetail(itemData)
        onItemSelected(itemData, false)
        renderActivityTags(itemData)
        renderPreferData(itemData)
        renderPayTypeRemind(itemData)
        renderSplitLine(itemData)
        bindSecondary(itemData)
    }

    /**
     * Whatever the payload, only the pay-type remind is redrawn. A countdown refresh updates the
     * remaining-time text without replaying the checkbox animation or rebuilding the tags.
     */
    override fun refreshPart(itemData: EstimateItemData, payload: String?) {

        Log.d("timeCountDown", "CommonViewHolder refreshPart payload = $payload itemData.nearestRemainTime = ${itemData.nearestRemainTime}")
        renderPayTypeRemind(itemData)

    }


    /**
     * The running animation is cancelled before the new asset is loaded. The loop count of -1
     * makes Lottie repeat until it is cancelled again.
     */
    open fun startLoadingAnim(animView: LottieAnimationView) {
        animView.cancelAnimation()
        animView.setImageAssetsFolder("lottie")
        animView.setAnimation("lottie/estimate_part_loading.json")
        animView.setRepeatCount(-1)
        animView.playAnimation()
    }

    /**
     * 渲染活动标签层
     */
    open fun renderActivityTags(data: EstimateItemData) {
        // Children are removed only when there are new tags. When the list is null or empty, the
        // layout is just hidden and keeps its old children.
        val activity = data.activityTag

        if (!activity.isNullOrEmpty()) {
            activityTagLayout?.removeAllViews()
            for (tag in activity) {
                val estimateDescItemView = EstimateDescItemView(context)
                estimateDescItemView.setTwoColorBackground(tag.backgroundColor, tag.borderColor)
                estimateDescItemView.setleftIcon(tag.iconUrl)
                estimateDescItemView.setData(tag.content)
                // Tags without their own fontColor use the default color shown here.
                estimateDescItemView.setFontColor(AppUtils.defaultIfEmpty(tag.fontColor, "#996125"))
                val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                layoutParams.rightMargin = DimenUtil2.dp2px(2)
                activityTagLayout?.addView(estimateDescItemView, layoutParams)
            }
            activityTagLayout?.visibility = View.VISIBLE
        } else {
            activityTagLayout?.visibility = View.GONE
        }

    }

    /**
     * 付款提示
     */
    open fun renderPayTypeRemind(data: EstimateItemData) {
        // The remind is shown only for a selected item that has payTypeRemind. Unselected rows
        // always hide it.
        val remind = data.payTypeRemind
        if (remind == null || !data.selected) {
            extraMessageLayout.visibility = View.GONE
            return
        }
        extraMessageLayout.visibility = View.VISIBLE
        val sb = StringBuffer(remind.content)
        // The remaining-time sentence is added only when isShowRemainTime is 1 and
        // nearestRemainTime is not negative.
        if (data.isShowRemainTime == 1 && data.nearestRemainTime >= 0) {
            var text = context.resources.getString(R.string.ch_estimate_nearest_time, data.nearestTimeString)
            // With no remind content, the full wording of the time string is used instead of the
            // short one.
            if (sb.isEmpty()) {
                text = context.resources.getString(R.string.ch_estimate_nearest_time_full, data.nearestTimeString)
            }
            // The time text is joined with "。" only when the content is not empty and has no "。"
            // yet. Example: content "A" gives "A。" followed by the short time text, while content
            // "A。B" gives "A。B" followed by the text directly.
            if (sb.isEmpty() || sb.contains("。")) {
                sb.append(text)
            } else {
                sb.append("。").append(text)
            }

        }

        // The layout is hidden when both the content and the time text are empty.
        if (sb.isEmpty()) {
            extraMessageLayout.visibility = View.GONE
        } else {
            extraMessageLayout.visibility = View.VISIBLE
        }
        extraInfo.text = sb
        if (AppUtils.isNotEmpty(remind.fontColor)) {
            extraInfo.setTextColor(Color.parseColor(remind.fontColor))
        }
        val backgroundColor: List<String>? = remind.backgroundColor
        //标记的区域背景

        if (!backgroundColor.isNullOrEmpty()) {
            // Two or more colors give an 8dp-radius gradient. A single color fills and outlines a
            // round drawable, and a color that cannot be parsed falls back to white. With no
            // colors, the background is left unchanged.
            val drawable: GradientDrawable = if (backgroundColor.size > 1) {
                DrawableFactory.createGradientDrawable(backgroundColor, DimenUtil2.dp2pxF(8f))
            } else {
                DrawableFactory.createRoundDrawable(DimenUtil2.dp2pxF(8f),
                        ColorUtil.parseColor(backgroundColor[0], Color.WHITE), ColorUtil.parseColor(backgroundColor[0], Color.WHITE), 1, Color.WHITE)
            }
            extraMessageLayout.setBackgroundDrawable(drawable)
        }

        // The "more" label and the arrow depend only on whether the remind has a link.
        if (AppUtils.isNotEmpty(remind.linkUrl)) {
            extraInfoMore.visibility = View.VISIBLE
            extraInfoArrow.visibility = View.VISIBLE
        } else {
            extraInfoMore.visibility = View.GONE
            extraInfoArrow.visibility = View.GONE
        }


    }


    /**
     * The service row is hidden when preferData is null. When shown, a selected item gets the pop
     * background, the arrow, the "more" label, and 13dp of top padding. An unselected item gets
     * none of these and uses the 7dp dimension for top padding.
     */
    open fun renderPreferData(data: EstimateItemData) {
        val preferData = data.preferData

        extraServiceLayout.visibility = if (preferData == null) View.GONE else View.VISIBLE
        if (preferData != null) {
            val selected = data.selected

            extraServiceLayout.setBackgroundResource(if (selected) R.drawable.car_pop else 0)

            extraServiceArrow.visibility = if (selected) View.VISIBLE else View.GONE
            extraServiceMore.visibility = if (selected) View.VISIBLE else View.GONE
            // Selected state follows whether any preference is chosen (count above 0), separately
            // from whether the item itself is selected.
            extraServiceLayout.isSelected = preferData.preferSelectCount > 0


            extraServiceLabel.text = preferData.preferDesc

            customServiceView.setData(preferData.preferDisplayTags)
            val j: Int = if (selected) {
                DimenUtil2.dp2px(13)
            } else {
                context.resources.getDimensionPixelSize(R.dimen._7dp)
            }
            extraServiceLayout.setPadding(DimenUtil2.dp2px(10), j, DimenUtil2.dp2px(10), DimenUtil2.dp2px(7))
        }
    }

    /**
     * 渲染分割线
     */
    protected open fun renderSplitLine(data: EstimateItemData) {
        // The line is shown only when splitFlag is 1 and the item has no recommendType.
        splitLine?.visibility = if (data.splitFlag == 1 && data.recommendType.isNullOrEmpty()) View.VISIBLE else View.GONE
    }


    /**
     * 复选 默认 选中 状态
     */
    protected fun renderCheckbox(data: EstimateItemData) {
        // The selector drawable depends on the list mode, multi or single. The 1 or 2 computed
        // below must equal the value selectItem stored under the same fill-screen state for the
        // animation to play. After it plays, animatorType is reset to 0 so a later rebind does not
        // replay it. If the fill-screen state differs from the one in selectItem, no animation
        // plays and animatorType is left as it is.
        checkboxImage.isEnabled = true
        checkboxImage.setImageResource(if (adapter.isExpanded) R.drawable.ch_estimate_multi_checkbox_selector else R.drawable.ch_estimate_single_checkbox_selector)
        val type = if (adapter.isFillScreen) 2 else 1
        if (data.animatorType == type) {
            playCheckAnimation(data)
            data.animatorType = 0
        } else {
            // While an animation is still running, the overlay is left visible. Its end listener
            // restores the image.
            if (!checkboxAnim.isAnimating()) {
                checkboxAnim.visibility = View.GONE
                checkboxImage.visibility = View.VISIBLE
            }
            checkboxImage.isSelected = data.selected
        }
        // The single-select default mark is hidden in multi-select mode or whenever the store
        // holds any route.
        if (adapter.isExpanded || EstimateStoreHolder.getStore().routeList.size > 0) {
            //当多选时，下面的单选按钮隐藏
            singleCheckDefaultView.visibility = View.GONE
        } else {
            //单选时，显示出来
            singleCheckDefaultView.visibility = View.VISIBLE
        }
    }

    /**
     * 复选框 播放动效
     */
    fun playCheckAnimation(data: EstimateItemData) {
        //移除
        val drawable = checkboxAnim.drawable
        if (drawable is LottieDrawable) {
            drawable.clearComposition()
        }
        checkboxAnim.setImageDrawable(null)

        if (checkboxAnim.isAnimating()) {
            checkboxAnim.cancelAnimation()
        }

        checkboxAnim.removeAllAnimatorListeners()

        // The asset depends on the new selected state and the list mode, and it plays once (repeat
        // count 0).
        val anim = startEstimate(data.selected)
        checkboxAnim.setImageAssetsFolder("lottie")
        checkboxAnim.setAnimation(anim)
        checkboxAnim.setRepeatCount(0)
        checkboxAnim.visibility = View.VISIBLE
        checkboxAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // INVISIBLE keeps the image's layout space, so the row does not shift while the
                // overlay plays.
                checkboxImage.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The final checked state comes from data.isSelected being 1, not from
                // data.selected.
                checkboxImage.isSelected = data.isSelected == 1
                checkboxAnim.visibility = View.GONE
                checkboxImage.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
            }
        })

        // Posting delays playback until the view's message queue runs, after the visibility change
        // above.
        checkboxAnim.post { checkboxAnim.playAnimation() }
    }

    /**
     * 复选框 trigger时动效名称
     */
    protected open fun startEstimate(on: Boolean): String {
        return if (adapter.isExpanded) {
            if (on) "lottie/anim_estimate_multi_checkbox_confirm.json" else "lottie/anim_estimate_multi_checkbox_cancel.json"
        } else {
            if (on) "lottie/anim_estimate_single_checkbox_confirm.json" else "lottie/anim_estimate_single_checkbox_cancel.json"
        }
    }

    /**
     * The picker is shown only for a selected item whose module has at least two seat configs.
     * Only the first two configs are drawn.
     */
    protected fun renderCarpoolSeats(itemData: EstimateItemData) {
        val seatModule = itemData.carpoolSeatModule
        if (seatModule == null || CollectionUtil.isEmpty(seatModule.seatConfig) || seatModule.seatConfig!!.size <= 1 || !itemData.selected) {
            poolSeatLayout.visibility = View.GONE
            return
        }
        poolSeatLayout.visibility = View.VISIBLE

        val seats = seatModule.seatConfig

        poolSeatTitle.text = seatModule.title

        seats?.get(0)?.let { seat ->
            poolSeatLeft.text = seat.label ?: "1人"
            val disabled = seat.disabled
            // Any nonzero disabled value disables the label and its area and grays the text. In
            // that case isSelected is not touched and keeps its previous state.
            if (disabled != 0) {
                poolSeatLeft.isEnabled = false
                poolSeatLeftArea.isEnabled = false
                poolSeatLeft.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
            } else {
                poolSeatLeft.isEnabled = true
                poolSeatLeftArea.isEnabled = true
                // A seat is selected when its value equals the module's selectValue. Selected
                // seats use white text, others use color3.
                poolSeatLeft.isSelected = seatModule.selectValue == seats[0].value
                poolSeatLeft.setTextColor(ResourceUtil.getColor(if (poolSeatLeft.isSelected) R.color.white else R.color.color3))
            }
        }

        seats?.get(1)?.let { seat ->
            poolSeatRight.text = seat.label ?: "2人"
            val disabled = seat.disabled
            if (disabled != 0) {
                poolSeatRight.isEnabled = false
                poolSeatRightArea.isEnabled = false
                poolSeatRight.setTextColor(ResourceUtil.getColor(R.color.text_color_bbbb_gray))
            } else {
                poolSeatRight.isEnabled = true
                poolSeatRightArea.isEnabled = true
                poolSeatRight.isSelected = seatModule.selectValue == seats[1].value
                poolSeatRight.setTextColor(ResourceUtil.getColor(if (poolSeatRight.isSelected) R.color.white else R.color.color3))
            }
        }
    }

    /**
     * Tapping the side that is already chosen returns early. Otherwise selectValue is updated and
     * listener.onEstimateUpdate receives the item. The picker is not redrawn here.
     */
    private fun selectSeat(value: Int) {
        val estimate = adapter.getEstimateOf(this)
        val module = estimate?.carpoolSeatModule
        if (estimate != null && module != null) {
            if (!CollectionUtil.isEmpty(module.seatConfig)) {
                if (module.selectValue != null && module.selectValue == value) { //重复点击
                    return
                }
                module.selectValue = value
                listener?.onEstimateUpdate(estimate)
            }
        }
    }

    /**
     * For a selected item it reports onEstimateDisplay. Otherwise it runs selectItem, with all of
     * that method's guards. Nothing happens without a listener or a bound item.
     */
    fun isEstimateShown() {
        if (listener != null) {
            val e = currentItem
            if (e != null) {
                if (e.selected) {
                    listener!!.onEstimateDisplay(e)
                } else {
                    selectItem(e)
                }
            }
        }
    }

    private fun onPayTypeRemindClick() {
        val e = currentItem
        if (listener != null && e != null) {
            // The link may be null when the remind has none or the item has no remind. The
            // listener receives it as it is.
            listener!!.onPluginPageOpen(e.payTypeRemind?.linkUrl)
        }
    }

    override fun bindSecondary(data: EstimateItemData?) {
        // A null item changes nothing. An empty etaLabel hides the label.
        data?.let {
            val visibility = !TextUtils.isEmpty(data.etaLabel)
            etaLabel.visibility = if (visibility) View.VISIBLE else View.GONE
            etaLabel.text = data.etaLabel
        }
    }

    /**
     * Empty hook called from bindData for subclasses to fill in the detail area.
     */
    open protected fun showEstimateDetail(data: EstimateItemData) {
    }

    /** The detail of the item last bound, as the info icon's tap opens it. */
    protected fun showEstimateDetail() {
        // Does nothing before the first bind or without a listener.
        currentItem?.let { listener?.onDetailClick(it) }
    }

    /**
     * Empty hook. bindData always calls it with false.
     */
    open fun onItemSelected(data: EstimateItemData, wasSelectedCarpool: Boolean) {

    }

    /**
     * Returns its argument unchanged.
     */
    protected open fun preprocess(data: EstimateItemData?): EstimateItemData? {
        return data
    }

    /**
     * On a selected item, a tap on the service row opens the detail. On an unselected one, the
     * first tap only selects it through selectItem.
     */
    private fun handleEstimateList() {
        if (listener != null) {
            val e = currentItem
            if (e != null) {
                if (e.selected) {
                    listener!!.onDetailClick(e)
                } else {
                    selectItem(e)
                }
            }
        }
    }


}
