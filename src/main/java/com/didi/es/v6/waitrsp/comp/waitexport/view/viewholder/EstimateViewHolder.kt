/*
 * Renders one row of an estimate list. The init block looks up the child views and wires three
 * click targets. bindData fills those views from an EstimateItemData in a fixed order and keeps
 * the item in boundItem, which every click handler reads. A tap goes through selectItem, which
 * changes the item's selected flag, stamps an animatorType and tells the presenter. The next
 * bindCheckbox compares that stamp with the adapter's mode to decide whether to play a one-shot
 * Lottie checkbox animation. refreshPart re-renders only the pay-type reminder, and subclasses
 * hook in through the open bind and path methods.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.CommonUtil2
import com.didi.es.base.util.DrawableFactory
import com.didi.es.car.prefs.CarPreferences
import com.didi.es.data.FormStore
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.store.EstimateStore
import com.didi.es.v6.confirm.view.item.CustomServiceTextview
import com.didi.es.v6.confirm.view.item.EstimateDescItemView
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.AddCarAdapter
import com.didi.es.v6.waitrsp.comp.waitexport.view.binder.EstimateActionListener

/**
 * Shared Wait/RSP estimate-row renderer.
 */
open class EstimateViewHolder(
    context: Context,
    rootView: View,
    adapter: AddCarAdapter,
    presenter: EstimateActionListener?
) : BaseViewHolder3(
    rootView,
    context
) {
    /**
     * Used to build the tag views and read string and dimension resources. The web-page launch in
     * bindSelectionTags uses holderContext from the base class instead.
     */
    protected var context: Context
    /**
     * May be null. performPrimaryAction, performSecondaryAction and openPayTypeLink return early
     * when it is null, and selectItem calls it through a safe call.
     */
    val presenter: EstimateActionListener?
    protected var rootView: View
    /**
     * Supplies the list mode. isExpanded chooses multi or single checkbox art and toggle or
     * select-only behaviour, isSelectable chooses the animatorType value, and isCompactMode blocks
     * selection.
     */
    protected var adapter: AddCarAdapter
    protected var dataBackground: View
    protected var titleView: TextView
    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id. Every use
     * goes through a safe call or a null check.
     */
    protected var activityTagLayout: LinearLayout?
    protected var subLayout: LinearLayout?
    protected var subTagLayout: LinearLayout?
    protected var etaLabel: TextView
    lateinit var titleInfoIcon: ImageView
    lateinit var clickAreaView: View

    var splitLine: View?
    protected var checkAnimator: ObjectAnimator? = null

    /**
     * Overlays checkboxImage while a toggle animation runs. It is shown for the animation and set
     * back to GONE when the animation ends or when no animation is pending.
     */
    protected var checkboxAnim: LottieAnimationView

    @JvmField
    var checkboxImage: ImageView
    protected var loadingPrice: LottieAnimationView
    protected var extraServiceLayout: View
    private val extraServiceArrow: ImageView
    private val extraServiceLabel: TextView
    private val extraServiceMore: TextView
    private val customServiceView: CustomServiceTextview
    private val extraMessageLayout: LinearLayout
    private val extraInfoView: TextView
    private val extraInfoMoreView: TextView
    private val extraInfoArrow: ImageView

    /**
     * The last item passed to bindData. The click handlers act on it and do nothing while it is
     * still null, that is, before the first bind.
     */
    @JvmField
    protected var boundItem: EstimateItemData? = null
    /**
     * Hook for subclasses. It runs after the title is set and before bindSelected, so an override
     * can rely on the title and checkbox state.
     */
    protected open fun bindExtra(itemData: EstimateItemData) {}
    /**
     * Each bind rebuilds or resets every part of the row, because the holder shows whatever item
     * it was last given. The title colour is forced to black each time, which overrides any colour
     * left by an earlier bind.
     */
    override fun bindData(itemData: EstimateItemData) {
        boundItem = itemData
        val tagLayout = subTagLayout
        if (tagLayout != null) {
            bindSelectionTags(itemData, tagLayout)
        }
        bindCheckbox(itemData)
        titleView.text = itemData.carTitle
        titleView.setTextColor(Color.BLACK)
        bindExtra(itemData)
        // Always passes false for isLastSelected. The base implementation ignores both arguments.
        bindSelected(itemData, false)
        bindActivityTags(itemData)
        bindPreferData(itemData)
        bindPayTypeRemind(itemData)
        bindSplitLine(itemData)
        bindEtaLabel(itemData)
    }

    open fun bindSelected(item: EstimateItemData, isLastSelected: Boolean) {
    }

    protected open fun bindSplitLine(item: EstimateItemData) {
        // The line appears only when splitFlag is 1 and recommendType is non-empty. For example,
        // splitFlag 1 with recommendType "" hides it.
        var isVisibility = item.splitFlag == 1 && !item.recommendType.isNullOrEmpty()
        if (isVisibility) {
            splitLine?.visibility = View.VISIBLE
        } else {
            splitLine?.visibility = View.GONE
        }
    }

    /**
     * The payload is only logged. Only the pay-type reminder is re-bound, because that is the part
     * carrying the nearest-remaining-time text.
     */
    override fun refreshPart(item: EstimateItemData, payload: String?) {
        Log.d(
            "timeCountDown",
            "CommonViewHolder refreshPart payload = " + payload + " itemData.nearestRemainTime = " + item.nearestRemainTime
        )
        bindPayTypeRemind(item)
    }

    /**
     * Clears the layout and rebuilds it. For each entry, a text chip is added if content is
     * non-empty and an icon if iconUrl is non-empty, then a spacer is always added. For example,
     * entries [text only, icon only] produce chip, spacer, icon, spacer.
     */
    private fun bindSelectionTags(itemData: EstimateItemData, layout: LinearLayout) {
        val hasTags =
            itemData.selectionTags != null && itemData.selectionTags!!.isNotEmpty()
        layout.visibility = if (hasTags) View.VISIBLE else View.GONE
        layout.removeAllViews()
        if (hasTags) {
            val padding = CommonUtil2.dipToPx(5)
            if (itemData.selectionTags != null) {
                for (remindItemInfo in itemData.selectionTags!!) {
                    if (remindItemInfo != null && AppUtils.isNotEmpty(remindItemInfo.content)) {
                        val item = EstimateDescItemView(context)
                        item.setTwoColorBackground(
                            remindItemInfo.backgroundColor,
                            remindItemInfo.borderColor
                        )
                        item.setData(remindItemInfo.content)
                        if (AppUtils.isNotEmpty(remindItemInfo.linkUrl)) {
                            // The chip is clickable only when linkUrl is non-empty, and it opens
                            // that URL in the web activity.
                            item.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    EsFusionWebActivity.launch(
                                        holderContext as Activity,
                                        remindItemInfo.linkUrl,
                                        ""
                                    )
                                }
                            })
                        }
                        val lp = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT
                        )
                        layout.addView(item, lp)
                    }
                    // The icon's height is fixed at 11dp and its width is capped at 40dp.
                    // adjustViewBounds lets the width follow the image's aspect ratio inside those
                    // bounds.
                    if (remindItemInfo != null && AppUtils.isNotEmpty(remindItemInfo.iconUrl)) {
                        val imageTag = ImageView(context)
                        imageTag.id = View.generateViewId()
                        imageTag.adjustViewBounds = true
                        imageTag.maxWidth = CommonUtil2.dipToPx(40)
                        imageTag.maxHeight = CommonUtil2.dipToPx(11)
                        val lpTag = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil2.dipToPx(11)
                        )
                        imageTag.scaleType = ImageView.ScaleType.CENTER
                        ImageLoader2.loadImage(context, remindItemInfo.iconUrl, imageTag)
                        // Unlike the text chip, an icon click is routed to the presenter instead
                        // of launching the web page directly.
                        imageTag.setOnClickListener {
                            presenter?.openRemindLink(remindItemInfo.linkUrl)
                        }
                        layout.addView(imageTag, lpTag)
                    }
                    // The spacer is 5dp wide and 1px tall. It is added after every entry,
                    // including null ones, so the last tag is followed by a gap too.
                    val view = View(context)
                    view.layoutParams = ViewGroup.LayoutParams(padding, 1)
                    layout.addView(view)
                }
            }
        }
    }

    /**
     * Both checkbox selectors draw their checked state from isSelected, which this method sets
     * either immediately or when the animation ends.
     */
    protected fun bindCheckbox(item: EstimateItemData) {
        checkboxImage.isEnabled = true
        if (adapter.isExpanded) {
            checkboxImage.setImageResource(R.drawable.ch_estimate_multi_checkbox_selector)
        } else {
            checkboxImage.setImageResource(R.drawable.ch_estimate_single_checkbox_selector)
        }
        // The item was just toggled in the current mode: play the checkbox animation once
        val nextAnimatorType = if (adapter.isSelectable()) 2 else 1
        // selectItem stamps 2 when the adapter is selectable and 1 otherwise, and 0 means nothing
        // is pending. The animation plays only when the stamp matches the current mode, and the
        // stamp is then reset so later binds don't replay it. If the mode changes between the tap
        // and the bind (stamp 2, nextAnimatorType 1), no animation plays, the static state is
        // shown and the stamp stays 2.
        if (item.animatorType == nextAnimatorType) {
            playCheckAnimation(item)
            item.animatorType = 0
        } else {
            // While an earlier toggle animation is still running, the overlay is left alone so its
            // end listener can restore the image. The checked state is still applied at once.
            if (!checkboxAnim.isAnimating()) {
                checkboxAnim.visibility = View.GONE
                checkboxImage.visibility = View.VISIBLE
            }
            checkboxImage.isSelected = item.isSelected()
        }
    }

    /**
     * Tears down the previous composition, cancels any running animation and drops old listeners
     * before loading the new file. Without this, a stale listener from an earlier toggle could
     * flip this row's image. The file depends on the item's new state: selecting plays the confirm
     * animation and deselecting plays the cancel animation.
     */
    fun playCheckAnimation(b: EstimateItemData) {
        val drawable = checkboxAnim.drawable
        if (drawable is LottieDrawable) {
            drawable.clearComposition()
        }
        checkboxAnim.setImageDrawable(null)
        if (checkboxAnim.isAnimating()) {
            checkboxAnim.cancelAnimation()
        }
        checkboxAnim.removeAllAnimatorListeners()
        val animPath = getCheckAnimationPath(b.isSelected())
        checkboxAnim.setImageAssetsFolder("lottie")
        checkboxAnim.setAnimation(animPath)
        checkboxAnim.setRepeatCount(0)
        checkboxAnim.visibility = View.VISIBLE
        checkboxAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Hides the static checkbox only once playback actually starts, so the row never
                // shows both or neither before that.
                checkboxImage.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The checked state is written only here, after the animation, so the static image
                // changes together with the last animation frame.
                checkboxImage.isSelected = b.isSelected == 1
                checkboxAnim.visibility = View.GONE
                checkboxImage.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
            }
        })
        // Posting defers playAnimation to a later pass of the view's message queue, after the
        // VISIBLE change and the new animation have been applied.
        checkboxAnim.post(Runnable { checkboxAnim.playAnimation() })
    }

    /**
     * Chooses from a 2×2 matrix of expanded or single mode and confirm or cancel. For example,
     * expanded mode and deselected gives the multi cancel file. Image assets resolve against the
     * "lottie" folder set by the caller.
     */
    protected open fun getCheckAnimationPath(isSelected: Boolean): String {
        val s: String
        if (adapter.isExpanded) {
            if (isSelected) {
                s = "lottie/anim_estimate_multi_checkbox_confirm.json"
            } else s = "lottie/anim_estimate_multi_checkbox_cancel.json"
        } else {
            if (isSelected) {
                s = "lottie/anim_estimate_single_checkbox_confirm.json"
            } else {
                s = "lottie/anim_estimate_single_checkbox_cancel.json"
            }
        }
        return s
    }

    /**
     * Cancels first, so repeated calls restart cleanly. A repeat count of -1 loops without end, so
     * the caller has to stop it.
     */
    open fun startLoadingAnimation(loadingPrice: LottieAnimationView) {
        loadingPrice.cancelAnimation()
        loadingPrice.setImageAssetsFolder("lottie")
        loadingPrice.setAnimation("lottie/estimate_part_loading.json")
        loadingPrice.setRepeatCount(-1)
        loadingPrice.playAnimation()
    }

    protected open fun prepareItem(item: EstimateItemData?): EstimateItemData? {
        return item
    }

    /**
     * The guards run in this order: null item, fast click, then compact mode, which shows a toast
     * and does nothing else. In expanded mode a tap toggles; otherwise it can only select, so
     * tapping an already selected item changes nothing. The second argument to onItemSelected is
     * true only in expanded mode with a non-null carpoolSeatModule.
     */
    protected open fun selectItem(item: EstimateItemData?) {
        if (item == null) {
            return
        }
        if (ClickUtil.isFastClick()) {
            return
        }
        if (adapter.isCompactMode()) {
            EsToastHelper.showToast(ResourceUtil.getString(R.string.ch_estimate_ing_toast))
            return
        }
        if (adapter.isExpanded) {
            item.setSelected(!item.isSelected())
            item.animatorType = if (adapter.isSelectable()) 2 else 1
            presenter?.onItemSelected(item, item.carpoolSeatModule != null)
        } else if (!item.isSelected()) {
            item.setSelected(true)
            item.animatorType = if (adapter.isSelectable()) 2 else 1
            presenter?.onItemSelected(item, false)
        }
        // Runs after the selection branch whether or not the selection changed. When no route is
        // selected (id 0), the preferences allow it, the price is shown and at least one route
        // exists, the show count is incremented, the price is marked hidden and a toast is shown.
        if (EstimateStore.getInstance().selectedRouteId == 0L && CarPreferences.getInstance3()
                .canShowRoute()
            && FormStore.getInstance().isPriceShown && EstimateStore.getInstance().routeList.size > 0
        ) {
            CarPreferences.getInstance3().incrementRouteShowCount()
            FormStore.getInstance().setPriceHidden(true)
            EsToastHelper.showToast(ResourceUtil.getString(R.string.ch_estimate_select_none_route))
        }
    }

    /**
     * Chips are rebuilt only when tags exist. With no tags the layout is just hidden, and its old
     * children stay in place. Each chip takes a 2dp right margin and falls back to the font colour
     * #996125 when fontColor is absent.
     */
    open fun bindActivityTags(itemData: EstimateItemData) {
        val notNullData = itemData.activityTag != null && itemData.activityTag!!.isNotEmpty()
        if (notNullData) {
            activityTagLayout?.removeAllViews()
            if (itemData.activityTag != null) {
                for (remindItemInfo in itemData.activityTag!!) {
                    val item = EstimateDescItemView(context)
                    item.setTwoColorBackground(
                        remindItemInfo.backgroundColor,
                        remindItemInfo.borderColor
                    )
                    item.setleftIcon(remindItemInfo.iconUrl)
                    item.setData(remindItemInfo.content)
                    item.setFontColor(AppUtils.getOrDefault(remindItemInfo.fontColor, "#996125"))
                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                    )
                    lp.rightMargin = CommonUtil2.dipToPx(2)
                    activityTagLayout?.addView(item, lp)
                }
            }
            activityTagLayout?.visibility = View.VISIBLE
        } else {
            activityTagLayout?.visibility = View.GONE
        }
    }

    /**
     * The reminder is shown only for a selected item that has payTypeRemind, and it is hidden in
     * every other case. The nearest-time tip is added only when isShowRemainTime is 1 and
     * nearestRemainTime is 0 or more.
     */
    open fun bindPayTypeRemind(itemData: EstimateItemData) {
        if (itemData.payTypeRemind != null && itemData.isSelected()) {
            extraMessageLayout.visibility = View.VISIBLE
            val messageSb = StringBuffer(itemData.payTypeRemind!!.content)
            if (itemData.isShowRemainTime == 1 && itemData.nearestRemainTime >= 0) {
                var nearestTip =
                    context.resources.getString(R.string.ch_estimate_nearest_time, itemData.nearestTimeString)
                // With no base text, the tip uses the full-sentence string resource instead of the
                // short one.
                if (messageSb.isEmpty()) {
                    nearestTip =
                        context.resources.getString(R.string.ch_estimate_nearest_time_full, itemData.nearestTimeString)
                }
                // The tip is joined to the text with a full stop. "A" becomes "A。tip", while "A。"
                // stays "A。tip" with no second full stop, and empty text takes the full tip alone.
                if (messageSb.isEmpty() || messageSb.contains("。")) {
                    messageSb.append(nearestTip)
                } else {
                    messageSb.append("。")
                    messageSb.append(nearestTip)
                }
            }
            extraInfoView.text = messageSb
            // If both the content and the tip are empty, the block is hidden even though the item
            // qualified for it.
            if (messageSb.isEmpty()) {
                extraMessageLayout.visibility = View.GONE
            } else {
                extraMessageLayout.visibility = View.VISIBLE
            }
            // The text colour changes only when fontColor is given. Otherwise the colour from an
            // earlier bind stays.
            if (AppUtils.isNotEmpty(itemData.payTypeRemind!!.fontColor)) {
                extraInfoView.setTextColor(Color.parseColor(itemData.payTypeRemind!!.fontColor))
            }
            // Two or more colours give a gradient with 8dp corners. Exactly one colour gives a
            // stroke drawable built from it, using white if it can't be parsed. A null or empty
            // list leaves the previous background in place.
            val backgroundColor: List<String?>? = itemData.payTypeRemind!!.backgroundColor
            if (backgroundColor != null && !backgroundColor.isEmpty()) {
                val drawableF = if (backgroundColor.size > 1) DrawableFactory.createGradientDrawable(
                    backgroundColor,
                    CommonUtil2.dipToPxFloat(8f)
                ) else DrawableFactory.createStrokeDrawable(
                    CommonUtil2.dipToPxFloat(8f),
                    ColorUtil.parseColorOrDefault(backgroundColor[0], Color.WHITE),
                    ColorUtil.parseColorOrDefault(backgroundColor[0], Color.WHITE), 1, Color.WHITE
                )
                extraMessageLayout.setBackgroundDrawable(drawableF)
            }
            // The "more" label and arrow appear only when linkUrl is set. The click handler wired
            // in init still calls openPayTypeLink either way.
            if (AppUtils.isNotEmpty(itemData.payTypeRemind!!.linkUrl)) {
                extraInfoMoreView.visibility = View.VISIBLE
                extraInfoArrow.visibility = View.VISIBLE
            } else {
                extraInfoMoreView.visibility = View.GONE
                extraInfoArrow.visibility = View.GONE
            }
        } else {
            extraMessageLayout.visibility = View.GONE
        }
    }

    /**
     * The block is visible only when preferData exists. A selected row gets the car_pop
     * background, the arrow, the "more" label and a 13dp top padding. An unselected row gets no
     * background and R.dimen._7dp of top padding. Side padding is 10dp and bottom padding is 7dp
     * in both cases.
     */
    open fun bindPreferData(item: EstimateItemData) {
        extraServiceLayout.visibility =
            if (item.preferData != null) View.VISIBLE else View.GONE
        if (item.preferData != null) {
            extraServiceLayout.setBackgroundResource(if (item.isSelected()) R.drawable.car_pop else 0)
            extraServiceArrow.visibility =
                if (item.isSelected()) View.VISIBLE else View.GONE
            extraServiceMore.visibility =
                if (item.isSelected()) View.VISIBLE else View.GONE
            // The layout's selected state follows preferSelectCount > 0, independent of whether
            // the row itself is selected. This lets state drawables mark rows that have
            // preferences chosen.
            extraServiceLayout.isSelected = item.preferData!!.preferSelectCount > 0
            extraServiceLabel.text = item.preferData!!.preferDesc
            customServiceView.setData(item.preferData!!.preferDisplayTags)
            val paddingTop: Int
            if (item.isSelected()) {
                paddingTop = CommonUtil2.dipToPx(0x0d)
            } else {
                paddingTop = context.resources.getDimensionPixelSize(R.dimen._7dp)
            }
            extraServiceLayout.setPadding(CommonUtil2.dipToPx(10),
                paddingTop, CommonUtil2.dipToPx(10), CommonUtil2.dipToPx(7))
        }
    }

    /**
     * A selected row sends the secondary action to the presenter. An unselected row is selected
     * first, and selectItem applies its own fast-click and compact-mode guards.
     */
    fun performSecondaryAction() {
        if (presenter == null) {
            return
        }
        val item: EstimateItemData = boundItem ?: return
        if (item.isSelected()) {
            presenter.onItemSecondary(item)
        } else {
            selectItem(item)
        }
    }

    /**
     * Called from the extra-service block. Only the selected branch checks for a fast click here,
     * because selectItem already checks on the other branch.
     */
    private fun performPrimaryAction() {
        if (presenter == null) {
            return
        }
        val item: EstimateItemData = boundItem ?: return
        if (item.isSelected()) {
            if (ClickUtil.isFastClick()) {
                return
            }
            presenter.onItemPrimary(item)
        } else {
            selectItem(item)
        }
    }

    private fun openPayTypeLink() {
        if (presenter == null) {
            return
        }
        val item: EstimateItemData = boundItem ?: return
        // Passes null when the item has no pay-type reminder.
        presenter.openPayTypeLink(item.payTypeRemind?.linkUrl)
    }

    /**
     * A null item changes nothing. The text is assigned even when empty, in which case the label
     * is GONE.
     */
    override fun bindEtaLabel(itemData: EstimateItemData?) {
        if (itemData != null) {
            val notNullTxt = !TextUtils.isEmpty(itemData.etaLabel)
            etaLabel.visibility = if (notNullTxt) View.VISIBLE else View.GONE
            etaLabel.text = itemData.etaLabel
        }
    }

    /**
     * Fields are assigned before any listener is attached. The listeners read boundItem lazily, so
     * a tap before the first bindData is ignored.
     */
    init {
        this.context = context
        this.rootView = rootView
        this.adapter = adapter
        this.presenter = presenter
        dataBackground = rootView.findViewById(R.id.adapter_estimate_data_background)
        titleView = rootView.findViewById(R.id.adapter_estimate_title)
        activityTagLayout = rootView.findViewById(R.id.adapter_estimate_activity_tag)
        subLayout = rootView.findViewById(R.id.adapter_estimate_sub_layout)
        subTagLayout = rootView.findViewById(R.id.adapter_estimate_sub_tag_layout)
        etaLabel = rootView.findViewById(R.id.adapter_estimate_eta_label)
        splitLine = rootView.findViewById(R.id.adapter_estimate_split_gray_line)
        checkboxAnim = rootView.findViewById(R.id.adapter_estimate_checkbox_anim)
        checkboxImage = rootView.findViewById(R.id.adapter_estimate_checkbox_image)
        loadingPrice = rootView.findViewById(R.id.adapter_estimate_loading_price)
        extraServiceLayout =
            itemView.findViewById(R.id.adapter_estimate_extra_service_multi_layout)
        extraServiceArrow = itemView.findViewById(R.id.adapter_estimate_extra_service_arrow)
        extraServiceLabel = itemView.findViewById(R.id.adapter_estimate_extra_service_label)
        extraServiceMore = itemView.findViewById(R.id.adapter_estimate_extra_service_more)
        customServiceView = itemView.findViewById(R.id.custom_service_textview)
        extraMessageLayout =
            itemView.findViewById<View>(R.id.adapter_estimate_extra_message_layout) as LinearLayout
        extraInfoView = itemView.findViewById(R.id.adapter_estimate_extra_info)
        extraInfoMoreView = itemView.findViewById(R.id.adapter_estimate_extra_info_more)
        extraInfoArrow = itemView.findViewById(R.id.adapter_estimate_extra_info_arrow)
        // A tap on the whole row always goes through selectItem, so it gets the same toggle and
        // guard rules as every other selection path.
        this.rootView.setOnClickListener { view ->
            val item = boundItem ?: return@setOnClickListener
            selectItem(item)
        }
        extraServiceLayout.setOnClickListener { view ->
            performPrimaryAction()
        }
        // Guards against fast clicks here, because openPayTypeLink has no guard of its own.
        extraMessageLayout.setOnClickListener { view ->
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            openPayTypeLink()
        }
    }
}
