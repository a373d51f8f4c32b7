/*
 * Hosts a two-stage sliding panel (LAStagePanel) on the wait-for-response screen: a collapsed
 * stage sized to the predict container and an expanded stage that either fills the screen below
 * the title or just fits the bottom content. Cards arrive through bind and are routed into the
 * title bar, the predict container, the export container or the suspended area. Size changes of
 * the two containers are debounced through hideRunnable into updateStageHeight, which recomputes
 * both stage heights and the scrollFullScreen mode. Stage callbacks shrink the predict container
 * when the panel expands full screen and restore it at stage 0. bounceStagePanel then keeps the
 * map's bottom padding equal to the visible panel height.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.common.map.model.Padding2
import com.didi.component.core.ComponentContext
import com.didi.component.core.IPresenter
import com.didi.component.core.IView
import com.didi.component.core.event.BaseEventPublisher
import com.didi.component.util.ScreenUtils
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.CommonUtil2
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.extension.isAlive
import com.didi.es.v6.store.CarHailingFormStore
import com.didi.es.v6.waitrsp.comp.waitrsppanel.PanelListener
import com.didi.es.v6.waitrsp.comp.waitrsppanel.listener.SizeListener
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.ContainerType
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.PanelModel
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport
import com.didi.ladder.multistage.LAStagePanel
import com.didi.ladder.multistage.config.LACommunicateAnimStyle
import com.didi.ladder.multistage.config.LACommunicateConfig
import com.didi.ladder.multistage.config.LAConfig
import com.didi.ladder.multistage.config.LAMarginConfig
import com.didi.ladder.multistage.config.LANavigationConfig
import com.didi.ladder.multistage.config.LANavigationType
import com.didi.ladder.multistage.host.StageHost
import com.didi.ladder.multistage.host.StageListener
import com.didi.ladder.multistage.util.progressRatio
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler

class TopPanelView @JvmOverloads constructor(
    mContext: Context,
    private val component: ComponentContext? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(mContext, attrs, defStyle), PanelView, PanelController {
    private val activity = component?.context
    private val contentView: View = inflate(mContext, R.layout.ch_waitrsp_layout, this)
    private lateinit var stagePanel: LAStagePanel
    private lateinit var backView: ImageView
    private lateinit var bottomView: ViewGroup
    private lateinit var navigationView: TopPanelNavigationView
    private var panelListener: PanelListener? = null
    /**
     * The title bar height includes the status bar, and the navigation view added in initView is
     * given exactly this height.
     */
    private var titleHeight: Int = AppUtils.dimenToPx(R.dimen.wt_rsp_title_height) + ScreenUtils.getStatusBarHeight(mContext)
    private var titleOffset: Int = floatDpToPx(6.67f)
    private val predictMargin: Int = dpToPx(17)
    /**
     * Used as the collapsed stage offset until updateStageHeight measures the predict container
     * and replaces it.
     */
    private var stageHeight = dpToPx(100) //收起状态
    /** 该选型是否允许滑动FullScreen */
    private var scrollFullScreen = true
    /**
     * A pixel threshold on the screen space left above the bottom content. If less than this
     * remains, the expanded stage goes full screen.
     */
    private val maxStageThreshold = 550
    /**
     * Property initializers run in textual order, so titleHeight, titleOffset, predictMargin and
     * activity must stay declared above this line for getPanelMaxHeight to read real values.
     */
    private var panelHeight = getPanelMaxHeight() //展开后的高度
    private val animDuration = 200L
    private var navigationConfig = LANavigationConfig().also {
        it.navigationType = LANavigationType.Move
    }
    /**
     * Fallback map padding used when the form store has none: 30dp on each side, status bar plus
     * 20dp on top, and a bottom that bounceStagePanel overwrites.
     */
    private val mapPadding = Padding2(dpToPx(30), ScreenUtils.getStatusBarHeight(mContext) + dpToPx(20), dpToPx(30), 0)

    private lateinit var predictContainer: CornerConstraintLayout
    private lateinit var exportContainer: CornerConstraintLayout

    /**
     * Screen height minus the part of the title not overlapped by titleOffset, plus predictMargin
     * and the status bar. It is also reported to the stage panel as getMaxStages.
     */
    private fun getPanelMaxHeight() = SystemUtil.getScreenHeight() - (titleHeight - titleOffset) + predictMargin + ScreenUtils.getStatusBarHeight(activity)

    private var predictHidden = false
    /**
     * True from resetView until the next onStageHidden. While set, onStageChanged does not
     * collapse the predict container during the reset move.
     */
    private var resetting = false

    private fun startHidePredictAnim(){
        log("startHidePredictAnim::isCanScrollFullScreen:$scrollFullScreen,,isPredictHide:$predictHidden")
        // Only collapses in full-screen mode and only once; predictHidden stays set until
        // showPredictAndTrack clears it.
        if (scrollFullScreen && !predictHidden) {
            predictHidden = true
            // Animates from the container's current pixel height down to predictMargin, so a
            // sliver of predictMargin pixels stays visible.
            predictAnimator.setIntValues(predictContainer.height,predictMargin)
            predictAnimator.start()
            log("startHidePredictAnim real action")
        }
    }

    private val predictAnimator = ValueAnimator.ofInt().apply {
        addUpdateListener {
            val value = it.animatedValue as Int
            predictContainer.setViewHeight(value)
        }
        duration = 350
    }

    private fun showPredictAndTrack() {
        if (predictHidden) {
            predictHidden = false
            log("showPredictAndTrack stage:0")
            // Cancelling first stops a running collapse from overwriting the WRAP_CONTENT height
            // on a later frame.
            predictAnimator.cancel()
            predictContainer.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private val sizeListener = object : SizeListener {
        override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
            // Every size change of either container schedules one recompute 30 ms later. Because
            // hideRunnable is a single shared instance, cancelHide and updateStageHeight can
            // remove it.
            UiThreadHandler.postOnceDelayed(hideRunnable, 30)
        }
    }

    private val hideRunnable = Runnable { updateStageHeight() }

    private fun updateStageHeight(needScrollCurr: Boolean = true) {
        // While collapsed, the predict container measures only predictMargin, so measuring it now
        // would shrink the collapsed stage incorrectly.
        if (predictHidden) return
        if (stagePanel.isStageAnimating()) { //正在动画中，，，延后
            UiThreadHandler.removeCallbacks(hideRunnable)
            // Retries in 200 ms rather than changing offsets mid-animation; this repeats until the
            // panel is still.
            UiThreadHandler.postOnceDelayed(hideRunnable, 200)
            return
        }
        UiThreadHandler.removeCallbacks(hideRunnable)
        // The collapsed stage is the predict container plus any extra height the export presenter
        // asks for, or 0 when no listener is bound.
        val stage0Height = predictContainer.measuredHeight + (panelListener?.extraHeight() ?: 0)
        val screenHeight = measuredHeight
        // Example: measuredHeight 2000 and bottom content 1600 with bottomOffset 0 leaves 400 <
        // 550, so the panel goes full screen. With bottom content 1000, 1000 remains, so the
        // expanded stage is just the 1000-pixel bottom content.
        scrollFullScreen = screenHeight - (bottomView.measuredHeight+bottomOffset) < maxStageThreshold
        val stage1Height = if (scrollFullScreen) getMeasuredHeight() - (titleHeight - titleOffset) + predictMargin else bottomView.measuredHeight
        val setXY = stage0Height != stageHeight
        val stateXY = stage1Height != panelHeight
        stageHeight = stage0Height
        panelHeight = stage1Height
        log("updateStageHeight 0:$stageHeight  1:$panelHeight oneChanged:$setXY stageChanged:${setXY || stateXY}  needScrollCurr:$needScrollCurr")
        if (setXY || stateXY) {
            if (needScrollCurr) {
                val current = stagePanel.getCurrentStageIndex()
                // Re-moving to the current index snaps the panel to its new offset. This is done
                // at stage 0, and at stage 1 only when that stage is sized to content; a
                // full-screen stage 1 is left alone.
                if (current == 0 || (!scrollFullScreen && current == 1)) {
                    stagePanel.moveToIndex(current)
                    bounceStagePanel()
                }
            }
        }

        // The drag handle shows only when the export presenter reports expanded, which matches
        // getStageOffsets offering a second stage only in that case.
        stagePanel.setHandleVisible(panelListener?.isExpanded() ?: false)
    }

    /**
     * initView registers sizeListener and uses predictContainer paths that read predictAnimator
     * and hideRunnable, so this block must stay below those property declarations or they would
     * still be null.
     */
    init {
        initView()
    }

    private fun initView() {
        // The bottom content is inflated without a parent and handed to the stage panel as its
        // content view; both containers used by bind live inside it.
        bottomView = LayoutInflater.from(context).inflate(R.layout.ch_waitrsp_top_panel_bottom_layout, null) as ViewGroup
        stagePanel = findViewById(R.id.multi_page_container)
        backView = findViewById(R.id.wt_back_view)
        backView.setViewTopMargin(CommonUtil2.AppHelper.getStatusBarOffset(context) + dpToPx(5))
        navigationView = TopPanelNavigationView(context)
        val params = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, titleHeight)
        stagePanel.addNaviView(navigationView, params)

        val bottomParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        stagePanel.addContentView(bottomView, bottomParams)
        stagePanel.setStagePanelDataListener(object : StageHost {
            override fun getMaxStages() = getPanelMaxHeight()

            override fun getAnimDuration() = animDuration.toInt()

            override fun getStageOffsets(): IntArray {
                // A panel whose listener is missing or not expanded gets a single stage, so it
                // cannot be dragged open.
                return if (panelListener?.isExpanded() == true) {
                    intArrayOf(stageHeight, panelHeight)
                } else {
                    intArrayOf(stageHeight)
                }
            }

            override fun getMoveStyleConfig(): LANavigationConfig {
                // In full-screen mode the shared config object is rewritten on every call from the
                // panel's current first two stage heights, with 0 for a missing stage. Otherwise
                // it is reset and only the Move type is set again.
                if (scrollFullScreen) {
                    val navConfig = navigationConfig.apply {
                        val stage0Height = stagePanel.getStageHeights().getOrNull(0) ?: 0
                        val stage1Height = stagePanel.getStageHeights().getOrNull(1) ?: 0
                        navX = stage0Height
                        navY = stage1Height
                        paddingStart = stage0Height
                        paddingEnd = stage1Height
                        navWidth = stage0Height
                        navHeight = stage1Height
                        iconSize = stage0Height
                        textColor = stage1Height
                        navigationType = LANavigationType.Move
                    }
                    return navConfig
                } else {
                    navigationConfig.reset()
                    navigationConfig.navigationType = LANavigationType.Move
                    return navigationConfig
                }
            }
        })
        stagePanel.addStageListener(object : StageListener {
            override fun onStageChanged(targetStage: Int) {
                super.onStageChanged(targetStage)
                if (scrollFullScreen) {
                    val stage0Height = stagePanel.getStageHeights().getOrNull(0) ?: 0
                    val stage1Height = stagePanel.getStageHeights().getOrNull(1) ?: 0
                    // The progress from the stage panel's helper drives both the title bar
                    // animation and the export presenter.
                    val pro = progressRatio(targetStage, stage0Height, stage1Height)
                    navigationView.setProgressOffset(pro)
                    panelListener?.onProgress(pro)
                    // Collapses the predict container once the reported value reaches the expanded
                    // stage height, unless a reset is moving the panel back.
                    if (targetStage == stage1Height && !resetting) {
                        log("onStagePanelScrollChange visibleHeight == maxStageHeight")
                        startHidePredictAnim()
                    }
                }
            }

            override fun onStageBind(toStage: LAMarginConfig) {
                super.onStageBind(toStage)
                log("onStageChanged newStage:${toStage.marginTop} oldStage:${toStage.marginStart}")
                // marginTop carries the new stage and marginStart the old one, as logged above.
                // Binding stage 0 restores the predict container and remeasures 30 ms later, after
                // it has laid out at WRAP_CONTENT.
                if (toStage.marginTop == 0) {
                    showPredictAndTrack()
                    post(Runnable {  })
                    UiThreadHandler.postOnceDelayed({
                        updateStageHeight(true)
                    }, 30)
                } else if (toStage.marginTop == 1 && toStage.marginTop != toStage.marginStart) {
                    startHidePredictAnim()
                    CarHailingWaitReport.instance().secondFoldShow()
                }
            }

            override fun onStageShown(toStage: Int) {
                super.onStageShown(toStage)
                log("onStagePanelSlideReleased targetStage: $toStage")
                if (toStage == 0) {
                    showPredictAndTrack()
                } else if (toStage == 1) {
                    startHidePredictAnim()
                    log("onSlideReleased: stage:$toStage")
                }
            }

            override fun onStageHidden(toStage: Int) {
                super.onStageHidden(toStage)
                log("onStagePanelScrollAnimEnd")
                // Any listener waiting for the panel to settle is notified here, and the reset
                // guard is cleared.
                BaseEventPublisher.getPublisher().publish("EVENT_WAIT_RSP_FRAME_PANEL_SCROLL_FINISHED")
                resetting = false
            }
        })

        stagePanel.setBaseConfig(LAConfig())

        // Both containers feed the same sizeListener, so a change in either one recomputes both
        // stages.
        predictContainer = bottomView.findViewById(R.id.top_panel_predict_container)
        predictContainer.setSizeChangeListener(sizeListener)
        exportContainer = bottomView.findViewById(R.id.top_panel_export_container)
        exportContainer.setSizeChangeListener(sizeListener)

        // After 600 ms the base config is applied again and the panel is sent back to stage 0
        // through resetView.
        UiThreadHandler.postOnceDelayed({
            stagePanel.setBaseConfig(LAConfig())
            resetView()
        }, 600)
    }

    /**
     * 收起状态下，把地图底部 padding 同步为面板当前可见高度
     */
    private fun bounceStagePanel() {
        // The 0..10 values are ignored; the animator only serves as a per-frame ticker for
        // animDuration (200 ms) while the panel settles. On each frame at stage 0, the map padding
        // is updated and published only when the visible height differs.
        ValueAnimator.ofInt(0, 10).apply {
            duration = animDuration
            addUpdateListener {
                val padding = CarHailingFormStore.getInstance().getMapPadding() ?: mapPadding
                if (stagePanel.getCurrentStageIndex() == 0) {
                    // bottomOffset is the offset captured when showCardView started, so the
                    // padding covers the panel plus that offset.
                    val visibleHeight = stagePanel.getCurrentVisibleHeight() + bottomOffset
                    if (visibleHeight != padding.bottom) {
                        padding.bottom = visibleHeight
                        CarHailingFormStore.getInstance().setMapPadding(padding)
                        BaseEventPublisher.getPublisher().publish("event_show_map_on_locaiton_restore")
                    }
                }
            }
        }.start()
    }

    /**
     * Written by showCardView's start callback and read by updateStageHeight and bounceStagePanel.
     * It stays 0 until a card has been shown.
     */
    private var bottomOffset = 0

    override fun onDestroy() {}

    override fun getView(): View? {
        return this
    }

    /**
     * 接口区分Card是哪个区域，，View区分预估还是Export
     */
    override fun bind(card: PanelModel?, layoutp: ViewGroup.LayoutParams) {
        if (card != null) {
            // A view can have only one parent, so a card view already attached elsewhere is
            // rejected with a RuntimeException instead of being moved.
            if (card.view.parent != null) {
                throw RuntimeException("view:" + card.view + " has parent allready!!!")
            }
            when (card.containerType) {
                ContainerType.TITLE_VIEW -> {
                    navigationView.addTitleView(card.view, layoutp)
                }
                ContainerType.EXPECT_VIEW -> {
                    card.view.setBackgroundColor(Color.WHITE)
                    // Inserted at index 0, so expect views stack above anything already in the
                    // predict container, with a white background.
                    predictContainer.addView(card.view, 0, layoutp)
                }
                ContainerType.EXPORT_VIEW -> {
                    exportContainer.addView(card.view, layoutp)
                    // The export card's presenter becomes the panel listener only if it implements
                    // PanelListener; otherwise the listener is cleared to null, which disables the
                    // expanded stage.
                    panelListener = card.presenter as? PanelListener
                }
                ContainerType.TOP_SPACE_VIEW -> {
                    // Suspended views require ConstraintLayout.LayoutParams; any other type throws
                    // ClassCastException at this cast.
                    stagePanel.addSuspendedView(card.view, layoutp as ConstraintLayout.LayoutParams)
                }
                else -> {}
            }
        }
    }

    override fun isAnimating() = stagePanel.isStageAnimating()

    override fun isCommunicating() = stagePanel.isCommunicateShown()

    override fun cancelHide() {
        UiThreadHandler.removeCallbacks(hideRunnable)
    }

    override fun setBackClickListener(callback: () -> Unit) {
        navigationView.setArrowClickCallBack(callback)
        // The title arrow only runs the callback, while the back view also finishes the hosting
        // activity when it is still alive.
        backView.setOnClickListener {
            callback.invoke()
            if (component?.activity != null && component.activity.isAlive()) {
                component.activity.finish()
            }
        }
    }

    override fun showCardView(view: View?, finishCallback: () -> Unit) {
        log("-----showCardView")
        val config = LACommunicateConfig().apply {
            anchorView = view
            animStyle = LACommunicateAnimStyle.DisappearSwitch
            // The communicate animation starts predictMargin pixels in, the same sliver left
            // visible when the predict container collapses.
            startOffset = predictMargin
            visible = false
        }
        // The end callback remeasures stages without snapping the panel (needScrollCurr false),
        // then re-syncs map padding using the bottomOffset captured at start.
        stagePanel.movePanelWithCommunicateConfig(
                config,
                willStartCallBack = { bottomOffset = it },
                endCallBack = {
                    finishCallback()
                    updateStageHeight(false)
                    bounceStagePanel()
                }
        )
    }

    private fun log(msg: String) {
    }

    override fun resetView() {
        log("-----resetView stagePanelV.moveToIndex(0)")
        resetting = true
        showPredictAndTrack()
        // Posting lets the predict container lay out at WRAP_CONTENT before the move, so stage 0
        // uses its full height.
        predictContainer.post {
            log("-----resetView after post stagePanelV.moveToIndex(0)")
            stagePanel.moveToIndex(0)
        }
    }

    /**
     * Maps panel position to a state code: stage 0 gives 1, a full-screen stage 1 gives 2, a
     * content-sized stage 1 gives 4, and any other index gives -1.
     */
    override fun getCurrentContainerState(): Int {
        val currentStageIndex = stagePanel.getCurrentStageIndex()
        return when {
            currentStageIndex == 0 -> 1
            currentStageIndex == 1 && scrollFullScreen -> 2
            currentStageIndex == 1 && !scrollFullScreen -> 4
            else -> -1
        }
    }

    override fun setPresenter(presenter: IPresenter<*>?) {
    }

    @Deprecated("No need in TopPanel")
    override fun dismiss() {
    }

    @Deprecated("No need in TopPanel")
    override fun hasCard(): Boolean {
        return false
    }

    @Deprecated("No need in TopPanel")
    override fun onProgress(progress: Float) {
    }

    override fun setGroupHeight(height: Int) {
    }

    override fun onScrollStage(currentStage: Int, visibleHeight: Boolean) {
    }

    private fun dpToPx(dp: Int): Int {
        val resources = resources
        // The result is truncated toward zero; for example, 17dp at density 2.75 is 46.75 and
        // becomes 46.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    private fun floatDpToPx(dp: Float): Int {
        val resources = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    /**
     * Reassigning layoutParams is what requests a new layout; changing the height field alone
     * would not.
     */
    fun View.setViewHeight(value: Int) {
        val params = layoutParams
        params.height = value
        layoutParams = params
    }

    fun View.setViewTopMargin(value: Int) {
        // Requires the view's parent to supply MarginLayoutParams; any other type throws
        // ClassCastException here.
        val params = layoutParams as MarginLayoutParams
        params.topMargin = value
        layoutParams = params
    }
}
