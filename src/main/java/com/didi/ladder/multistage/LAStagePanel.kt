/*
 * Hosts a multi-stage bottom panel around an LABaseStagePanel, which owns stage heights and
 * scrolling. This view registers itself as that panel's StageListener, so each stage hide or
 * change runs updateStagePanelOffsets. That method reads the LANavigationConfig from the StageHost
 * and maps the visible height onto several views: the background alpha, the suspended layout
 * alpha, the navigation alpha or slide, the handle alpha or rotation, and the communicate card
 * height. setBaseConfig applies colors, insets and the handle, then sizes the content container
 * from the host's maximum, so the host should be set first. The communicate section measures,
 * adds, removes or swaps a card and animates its height through a guide line's bottom margin while
 * moving the panel to a stage.
 */
package com.didi.ladder.multistage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.ladder.R
import com.didi.ladder.multistage.base.LABaseStagePanel
import com.didi.ladder.multistage.base.LAScrollingChild
import com.didi.ladder.multistage.config.LACommunicateAnimStyle
import com.didi.ladder.multistage.config.LACommunicateConfig
import com.didi.ladder.multistage.config.LAConfig
import com.didi.ladder.multistage.config.LANavigationConfig
import com.didi.ladder.multistage.config.LANavigationType
import com.didi.ladder.multistage.config.LAStageMoveStyle
import com.didi.ladder.multistage.config.StageBean
import com.didi.ladder.multistage.host.StageHost
import com.didi.ladder.multistage.host.StageListener
import com.didi.ladder.multistage.util.dpToPx
import com.didi.ladder.multistage.util.parseColorOrDefault
import com.didi.ladder.multistage.util.progressRatio
import com.didi.ladder.multistage.util.setHeight
import com.didi.ladder.multistage.util.setMarginTop
import com.didi.ladder.multistage.util.setVisible
import com.didi.ladder.multistage.view.CornerRelativeLayout
import com.didi.ladder.multistage.view.LAHandleView
import com.didi.ladder.multistage.view.LASuspendedLayout

/**
 * JvmOverloads generates the three standard view constructors, so the panel can be inflated from
 * XML or created in code.
 */
class LAStagePanel @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), StageListener {

    companion object {
        /**
         * Log tag used by logError, taken from the class's simple name.
         */
        val TAG = LAStagePanel::class.simpleName
    }

    /**
     * Holds the single navigation view set by addNaviView; its alpha or translationY follows the
     * visible height, depending on the navigation type.
     */
    private val naviContainer: RelativeLayout

    /**
     * Mask whose alpha rises with the visible height and whose color comes from contentColor in
     * applyFollowConfig.
     */
    private val backgroundView: View

    /**
     * Owns stage heights, scrolling and move animations; most getters and move calls in this class
     * delegate to it.
     */
    private val basePanel: LABaseStagePanel

    /**
     * Receives content views and the handle; its height is set to the maximum stage height plus
     * extraStageHeight, and its top padding reserves the corner inset.
     */
    private val contentContainer: CornerRelativeLayout

    /**
     * Fades out as the visible height moves between the navX and navY bounds.
     */
    private val suspendedLayout: LASuspendedLayout

    /**
     * Holds the current communicate card; hasCommunicateCard decides whether a card exists only
     * from this container's child count.
     */
    private val communicateContainer: LAScrollingChild

    /**
     * 原始沟通卡片高度
     */
    private var originCommunicateHeight = 0

    /**
     * 沟通卡片高度
     */
    private var communicateHeight = 0

    /**
     * 是否在沟通卡片动画过程中
     */
    private var isCommunicateAnimRunning = false

    /**
     * Temporary parent that placeCommunicateCard uses to lay out a card once and read its measured
     * height before removing it again.
     */
    private val measureContainer: FrameLayout

    /**
     * Takes its color from backgroundColor; its top margin comes from topOffset when corners are
     * disabled, or from setPlaceMarginTop.
     */
    private val placeView: View

    /**
     * Its bottom margin is the communicate card height; setCommunicateHeight is the only method
     * here that writes it.
     */
    private val guideLine: View

    /**
     * Supplies the navigation config, maximum stages and suspended views; while it is null,
     * updateStagePanelOffsets returns early.
     */
    private var stageDataProvider: StageHost? = null

    /**
     * Recreated by applyFollowConfig when scrolling is enabled and null otherwise, so every handle
     * update uses safe calls.
     */
    private var handleView: LAHandleView? = null

    /**
     * Single animator slot; startCommunicateAnim cancels the previous animator and replaces it, so
     * at most one height animation runs from here.
     */
    private var communicateAnimator: ValueAnimator? = null

    /**
     * 是否取消了沟通卡片动画
     */
    private var isCancelCommunicate = false

    /**
     * 拖动手柄最大旋转角度
     */
    private val handleRotationAngle = 17f

    /**
     * Defaults until setBaseConfig replaces it; setPlaceMarginTop, setHandleVisible and
     * movePanelWithCommunicateConfig change this object in place, so readers such as
     * isInteractEnabled see those changes at once.
     */
    private var baseConfig = LAConfig()

    /**
     * Makes the first positioning at bottomOffset happen only in the first updateStageLayout call
     * that gets past the measurement check.
     */
    private var isFirstShow = true

    /**
     * Inflation must come first because every findViewById below reads the inflated children; with
     * clipChildren off, children may draw outside their bounds, and with motion event splitting
     * disabled, all pointers of a gesture go to one child.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.la_stage_panel_layout, this)
        naviContainer = findViewById(R.id.la_stage_panel_navi_container)
        backgroundView = findViewById(R.id.la_stage_panel_background_view)
        basePanel = findViewById(R.id.la_stage_base_panel)
        contentContainer = findViewById(R.id.la_stage_content_container)
        suspendedLayout = findViewById(R.id.la_stage_suspend_container)
        communicateContainer = findViewById(R.id.la_stage_communicate_container)
        measureContainer = findViewById(R.id.la_stage_measure_container)
        placeView = findViewById(R.id.la_stage_panel_place)
        guideLine = findViewById(R.id.la_stage_guide_line)
        clipChildren = false
        setMotionEventSplittingEnabled(false)
        // Subscribes this view to the base panel's callbacks, so onStageHidden and onStageChanged
        // drive updateStagePanelOffsets.
        basePanel.addStageListener(this)
    }

    fun getCurrentStageHeight() = basePanel.currentStageHeight

    fun getCurrentStageIndex() = basePanel.currentStageIndex

    fun getStageHeights() = basePanel.stageHeights

    /**
     * Passes straight to the base panel and leaves baseConfig.interact untouched, so
     * isInteractEnabled is not affected.
     */
    fun setCanScroll(canScroll: Boolean) {
        basePanel.canScroll = canScroll
    }

    /**
     * Hide and change both recompute every follow effect from the new height.
     */
    override fun onStageHidden(stageHeight: Int) {
        super.onStageHidden(stageHeight)
        updateStagePanelOffsets(stageHeight)
    }

    override fun onStageChanged(stageHeight: Int) {
        super.onStageChanged(stageHeight)
        updateStagePanelOffsets(stageHeight)
    }

    /**
     * The shown, move-start, move and bind callbacks only call the interface defaults; none of
     * them updates the follow effects.
     */
    override fun onStageShown(stageHeight: Int) {
        super.onStageShown(stageHeight)
    }

    override fun onStageMoveStart(height: Int, moveStyle: LAStageMoveStyle) {
        super.onStageMoveStart(height, moveStyle)
    }

    override fun onStageMoveTo(candidateHeight: Int, moveStyle: LAStageMoveStyle, willHeight: Int) {
        super.onStageMoveTo(candidateHeight, moveStyle, willHeight)
    }

    override fun onStageBind(stageBean: StageBean) {
        super.onStageBind(stageBean)
    }

    /**
     * Returns early when there is no host or the host gives no config; otherwise each effect gets
     * the same visible height with its own pair of bounds read from config fields.
     */
    private fun updateStagePanelOffsets(visibleHeight: Int) {
        val config = getFollowConfig() ?: return
        logError("onStagePanelChangingMove visibleHeight: $visibleHeight")
        logError("onStagePanelChangingMove fullMaskMinHeight: ${config.navWidth} fullMaskMaxHeight:${config.navHeight}")
        //动画遮罩背景
        updateFullMaskAlpha(visibleHeight, config.navWidth, config.navHeight)
        //悬浮框架布局
        updateSuspendedAlpha(visibleHeight, config.navX, config.navY)
        //底部TabLayout容器操作效果模式
        if (config.navigationType == LANavigationType.Alpha) {
            // Alpha mode also resets translationY to 0 and Move mode resets alpha to 1, so
            // switching the type does not leave the other effect applied.
            updateNaviAlpha(visibleHeight, config.paddingStart, config.paddingEnd)
        } else if (config.navigationType == LANavigationType.Move) {
            updateNaviMove(visibleHeight, config.paddingStart, config.paddingEnd)
        }
        //手柄
        if (isInteractEnabled()) {
            // The handle is updated only when both scrolling and touch are enabled; with divider
            // set it rotates, otherwise it fades.
            if (config.divider) {
                updateHandleRotation(visibleHeight, config.iconSize, config.textSize, config.textColor)
            } else {
                updateHandleAlpha(visibleHeight, config.iconSize, config.textColor)
            }
        }
        //沟通卡片
        updateCommunicateHeight(visibleHeight, config.selectedColor, config.unselectedColor, config.bottomMargin)
    }

    /**
     * 框底部布局交互是否可用
     */
    private fun isInteractEnabled(): Boolean {
        // Both flags must be true; setHandleVisible(false) clears touchEnabled and therefore stops
        // the handle updates.
        return baseConfig.interact.scrollEnabled && baseConfig.interact.touchEnabled
    }

    private fun getFollowConfig(): LANavigationConfig? {
        // Asked from the host on every call rather than cached.
        return stageDataProvider?.getMoveStyleConfig()
    }

    /**
     * 更新FullMask背景透明度
     */
    private fun updateFullMaskAlpha(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        // The progress ratio of visibleHeight between the two bounds becomes the mask alpha
        // directly; the equality check avoids a redundant set and log line.
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        if (backgroundView.alpha != ratio) {
            backgroundView.alpha = ratio
            logError("fullMaskOffset: $ratio")
        }
    }

    /**
     * 更新view的旋转角度
     */
    fun updateBackRotation(view: View, visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        // Turns counter-clockwise by up to 90 degrees: ratio 0 gives 0, ratio 0.5 gives -45 and
        // ratio 1 gives -90.
        val rotation = -ratio * 90
        if (view.rotation != rotation) {
            view.rotation = rotation
            logError("backRotationOffset: $ratio")
        }
    }

    /**
     * 更新mSuspendedLayout透明度：icon和文字从100%过度到0%消失
     */
    private fun updateSuspendedAlpha(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        // Inverse of the mask, so the suspended views fade as the panel rises; for example, ratio
        // 0.3 gives alpha 0.7.
        val alpha = 1 - ratio
        if (suspendedLayout.alpha != alpha) {
            suspendedLayout.alpha = alpha
        }
    }

    /**
     * 更新手柄透明度
     */
    private fun updateHandleAlpha(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        val alpha = 1 - ratio
        // When handleView is null, the comparison is against null and the safe-call assignment
        // does nothing.
        if (handleView?.alpha != alpha) {
            handleView?.alpha = alpha
        }
    }

    /**
     * 更新手柄旋转角度
     */
    private fun updateHandleRotation(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int, communicateHeight: Int) {
        // Non-positive bounds reset the handle to flat and skip the rest.
        if (minStageHeight <= 0 || maxStageHeight <= 0) {
            handleView?.setHandleRotation(0f)
            return
        }
        // With a positive third bound, the handle fades between maxStageHeight and that bound, and
        // its rotation runs from -17 at ratio 0 to 0 at ratio 1; for example, ratio 0.25 gives (1
        // - 0.25) * -17 = -12.75.
        if (communicateHeight > 0) {
            updateHandleAlpha(visibleHeight, maxStageHeight, communicateHeight)
            val rotationAngle = (1 - progressRatio(visibleHeight, minStageHeight, maxStageHeight)) * -handleRotationAngle
            handleView?.setHandleRotation(rotationAngle)
        } else {
            val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
            // Otherwise the rotation is V-shaped: ratio 0 gives -17, 0.5 gives 0 and 1 gives 17,
            // and ratio 0.75 gives 17 * 0.5 = 8.5; a ratio outside 0..1 leaves the rotation
            // unchanged.
            if (ratio in 0f..0.5f) {
                handleView?.setHandleRotation(-handleRotationAngle * (1 - ratio * 2))
            } else if (ratio in 0.5f..1f) {
                handleView?.setHandleRotation(handleRotationAngle * (ratio * 2 - 1))
            }
        }
    }

    /**
     * 更新naviContainer透明度
     */
    private fun updateNaviAlpha(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        // Alpha tracks the ratio directly, so the navigation appears as the panel rises.
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        if (naviContainer.alpha != ratio) {
            naviContainer.alpha = ratio
        }
        if (naviContainer.translationY != 0f) {
            naviContainer.translationY = 0f
        }
    }

    /**
     * 更新naviContainer的Y轴移动偏移量
     */
    private fun updateNaviMove(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int) {
        val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
        // Slides the container up by its own height scaled by 1 - ratio: a height of 120 with
        // ratio 0.25 gives -90, and ratio 1 rests it at 0; before layout the height is 0, so there
        // is no offset.
        val translationY = -((1 - ratio) * naviContainer.height)
        if (naviContainer.translationY != translationY) {
            naviContainer.translationY = translationY
        }
        if (naviContainer.alpha != 1f) {
            naviContainer.alpha = 1f
        }
    }

    /**
     * 更新沟通卡片
     */
    private fun updateCommunicateHeight(visibleHeight: Int, minStageHeight: Int, maxStageHeight: Int, communicateHeight: Int) {
        // There is nothing to scale until the wrapped willStart callback in
        // movePanelWithCommunicateConfig has recorded a positive card height.
        if (originCommunicateHeight <= 0) {
            return
        }
        // The communicateHeight parameter shadows the field here. With a positive max bound the
        // height forms a tent: 0 at or below min, growing to the original height up to max,
        // shrinking again up to the parameter bound, and 0 beyond it.
        if (maxStageHeight > 0) {
            val ratio = progressRatio(visibleHeight, minStageHeight, maxStageHeight)
            if (visibleHeight <= minStageHeight) {
                setCommunicateHeight(0)
            } else if (minStageHeight <= visibleHeight && maxStageHeight > visibleHeight) {
                // For example, an original height of 300 with ratio 0.4 gives 120.
                val newHeight = (originCommunicateHeight * ratio).toInt()
                setCommunicateHeight(newHeight)
                logError("communicateBottomOffset: $ratio newHeight: $newHeight mOriginCommunicateHeight: $originCommunicateHeight")
            } else if (maxStageHeight <= visibleHeight && communicateHeight > visibleHeight) {
                // The ratio is inverted so the card shrinks as the height climbs past max; a ratio
                // of 0.5 turns 300 into 150.
                val communicateTopOffset = 1 - progressRatio(visibleHeight, maxStageHeight, communicateHeight)
                val newHeight = (originCommunicateHeight * communicateTopOffset).toInt()
                setCommunicateHeight(newHeight)
                logError("communicateTopOffset: $communicateTopOffset newHeight: $newHeight mOriginCommunicateHeight: $originCommunicateHeight")
            } else if (visibleHeight >= communicateHeight) {
                setCommunicateHeight(0)
            }
        } else {
            // Without a max bound the card only shrinks from its original height as the visible
            // height moves from min toward the parameter bound.
            val communicateOffset = 1 - progressRatio(visibleHeight, minStageHeight, communicateHeight)
            val newCommunicateHeight = (originCommunicateHeight * communicateOffset).toInt()
            setCommunicateHeight(newCommunicateHeight)
            logError("communicateOffset: $communicateOffset newHeight: $newCommunicateHeight mOriginCommunicateHeight: $originCommunicateHeight")
        }
    }

    fun setStagePanelDataListener(listener: StageHost) {
        // The same host feeds this view's follow effects and the base panel's stage data.
        stageDataProvider = listener
        basePanel.setStagePanelDataListener(listener)
    }

    fun addStageListener(listener: StageListener) {
        // Listeners live in the base panel, next to this view, which registered itself in init.
        basePanel.addStageListener(listener)
    }

    fun removeStageListener(listener: StageListener) {
        basePanel.removeStageListener(listener)
    }

    fun setBaseConfig(baseConfig: LAConfig) {
        // Replaces the whole config object, pushes it onto the views, then sizes the content and
        // does the first positioning, retrying after layout if needed.
        this.baseConfig = baseConfig
        applyFollowConfig()
        updateStageLayout(true)
    }

    /**
     * 更新框底部布局大小
     */
    private fun updateStageLayout(needRepLayout: Boolean) {
        // Before the base panel is measured, the work is posted to run once more; the false flag
        // stops that retry from posting again if the panel is still unmeasured.
        if (basePanel.measuredHeight == 0 && needRepLayout) {
            post { updateStageLayout(false) }
            return
        }
        if (isFirstShow) {
            if (baseConfig.autoScroll) {
                // Only the first call positions the panel, using bottomOffset as the stage index;
                // autoScroll is passed as smooth with a 200 ms duration.
                moveToIndex(baseConfig.bottomOffset, baseConfig.autoScroll, 200)
            } else {
                basePanel.moveToIndexWithNoAnim(baseConfig.bottomOffset)
            }
            isFirstShow = false
        }
        val maxStages = stageDataProvider?.getMaxStages() ?: 0
        if (maxStages > 0) {
            logError("mContentContainer.height before: ${contentContainer.height}")
            logError("mContentContainer.height after: $maxStages  ${basePanel.extraStageHeight}")
            // The height is the host's maximum plus the corner inset; for example, 800 plus an
            // inset of 40 gives 840.
            contentContainer.setHeight(maxStages + basePanel.extraStageHeight)
        }
    }

    /**
     * Runs on every setBaseConfig, which is why any previous handle is removed before a new one is
     * created.
     */
    private fun applyFollowConfig() {
        val config = baseConfig
        backgroundView.setBackgroundColor(parseColorOrDefault(config.contentColor, ""))
        placeView.setBackgroundColor(parseColorOrDefault(config.backgroundColor, ""))
        basePanel.setAnimDuration(config.animDuration)
        basePanel.needDistinct = config.scrollable
        val stageConfig = config.stage
        // With corners enabled, stageCount is the one inset used for the base panel extra height,
        // the card's top margin and the content top padding, so all three stay aligned.
        if (stageConfig.enabled) {
            // currentStage is used as a nine-patch resource id; -1 picks the built-in corner
            // background and writes a 14dp inset back into the config.
            if (stageConfig.currentStage != -1) {
                contentContainer.setNinePatchResId(stageConfig.currentStage)
            } else {
                contentContainer.setNinePatchResId(R.drawable.la_frame_panel_corner_bg)
                stageConfig.stageCount = context.dpToPx(14f)
            }
            basePanel.extraStageHeight = stageConfig.stageCount
            communicateContainer.setMarginTop(stageConfig.stageCount)
            contentContainer.setPadding(0, stageConfig.stageCount, 0, 0)
        } else {
            // With corners disabled, all three insets are cleared and topOffset is applied as the
            // place view's margin instead.
            contentContainer.setPadding(0, 0, 0, 0)
            basePanel.extraStageHeight = 0
            communicateContainer.setMarginTop(0)
            placeView.setMarginTop(config.topOffset)
        }
        //更新底部手柄
        val interactConfig = config.interact
        // Removing the earlier handle keeps repeated setBaseConfig calls from stacking handles.
        handleView?.let {
            contentContainer.removeView(it)
            handleView = null
        }
        if (interactConfig.scrollEnabled) {
            handleView = LAHandleView(context)
            val handleWidth = context.dpToPx(16f)
            // The handle is centered horizontally with wrap-content width; the 16dp value named
            // handleWidth is passed as the height. bringToFront keeps it above content added
            // earlier.
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, handleWidth)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            contentContainer.addView(handleView, lp)
            handleView?.bringToFront()
        }
        // Visibility follows touchEnabled; with scrolling disabled handleView is null and this
        // line does nothing.
        handleView?.setVisible(interactConfig.touchEnabled)
    }

    fun setPlaceMarginTop(placeMarginTop: Int) {
        // Stores the margin in baseConfig as well as applying it.
        baseConfig.topOffset = placeMarginTop
        placeView.setMarginTop(placeMarginTop)
    }

    fun clearSuspendedViews() {
        val provider = stageDataProvider
        // Hands the host's expanded and collapsed views to the suspended layout before clearing
        // it; with no host both arguments are null.
        suspendedLayout.setup(provider?.getExpandedViews(), provider?.getCollapsedViews())
        suspendedLayout.clear()
    }

    fun clearSuspendedLayout() {
        suspendedLayout.clear()
    }

    fun addSuspendedView(view: View, params: ConstraintLayout.LayoutParams) {
        suspendedLayout.addView(view, params)
    }

    fun getSuspendedContainer() = suspendedLayout

    fun setHandleVisible(visible: Boolean) {
        handleView?.visibility = if (visible) View.VISIBLE else View.GONE
        handleView?.bringToFront()
        // Also writes touchEnabled, which gates isInteractEnabled, so hiding the handle stops its
        // rotation and alpha updates; with no handle only the flag changes.
        baseConfig.interact.touchEnabled = visible
    }

    //region 沟通卡片迭代

    /**
     * 移动框底部底部布局以展示沟通卡片
     * @param communicateConfig 沟通卡片配置
     * @param willStartCallBack 开始移动动画回调
     * @param endCallBack 沟通卡片动画结束回调
     */
    fun movePanelWithCommunicateConfig(
        communicateConfig: LACommunicateConfig,
        willStartCallBack: ((Int) -> Unit)? = null,
        endCallBack: (() -> Unit)? = null
    ) {
        // Picks one of four paths from two facts: whether a card is attached now, and whether the
        // new config brings an anchor view. The paths are swap, remove, add, or neither.
        logError("调用沟通卡片动画movePanelWithCommunicateConfig")
        // Stored before any path runs so moveToIndexWithCommunicateAnim and
        // getCommunicateAnimDuration can read its index and duration.
        baseConfig.communicate = communicateConfig
        // Wrapped willStart: it notifies the caller, moves the panel, which also resets
        // communicate.index to -1, then records the card height that updateCommunicateHeight
        // scales against.
        val willStartCallBackWithMovePanel: (Int) -> Unit = { newHeight ->
            logError("willStartCallBack communicateHeight: $newHeight")
            willStartCallBack?.invoke(newHeight)
            moveToIndexWithCommunicateAnim(null)
            originCommunicateHeight = newHeight
        }
        // Wrapped end: after the caller's callback, it resyncs the card height with the current
        // visible height using the follow config bounds.
        val endCallBackWithMovePanel: () -> Unit = {
            endCallBack?.invoke()
            getFollowConfig()?.let {
                updateCommunicateHeight(getCurrentVisibleHeight(), it.selectedColor, it.unselectedColor, it.bottomMargin)
            }
        }
        when {
            // A card is present and a new anchor is given, so the card is swapped in a way that
            // depends on animStyle.
            hasCommunicateCard() && communicateConfig.anchorView != null -> {
                movePanelWithSwitchCommunicateAnim(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
            }

            hasCommunicateCard() && communicateConfig.anchorView == null -> {
                // A card is present and no anchor is given, so the card is removed. Non-Switch
                // styles animate the height to 0 before removing the views, while Switch drops the
                // height and the views at once.
                if (communicateConfig.animStyle != LACommunicateAnimStyle.Switch) {
                    willStartCallBackWithMovePanel.invoke(0)
                    removeCommunicateCardWithAnim(endCallBackWithMovePanel)
                } else {
                    willStartCallBackWithMovePanel.invoke(0)
                    setCommunicateHeight(0)
                    removeCommunicateCard(endCallBackWithMovePanel)
                }
            }

            !hasCommunicateCard() && communicateConfig.anchorView != null -> {
                if (communicateConfig.animStyle != LACommunicateAnimStyle.Switch) {
                    // No card is present and an anchor is given, so the card is added with a
                    // height animation unless the style is Switch.
                    addCommunicateCardWithAnim(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
                } else {
                    addCommunicateCard(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
                }
            }

            else -> {
                // Neither is present: only the raw caller callback receives 0, the panel moves
                // only when the config is visible, and the recorded height is cleared.
                willStartCallBack?.invoke(0)
                if (communicateConfig.visible) {
                    moveToIndexWithCommunicateAnim(endCallBackWithMovePanel)
                }
                originCommunicateHeight = 0
            }
        }
    }

    private fun moveToIndexWithCommunicateAnim(callback: (() -> Unit)? = null) {
        // During a nested scroll the panel stays where it is and the callback runs at once.
        if (!isNestedScrolling()) {
            //如果没有双手势联动动画，再执行框移动动画
            //停止框移动动画
            logError("---willStartCallBack call moveToIndex" + " isNestedScrolling: " + false)
            if (isScrollAnimRunning()) {
                basePanel.cancelScrollAnim()
            }
            // A non-negative index from the communicate config wins. Otherwise the panel uses the
            // target stage if the base panel still reports animating, or the closest stage with
            // willTarget set.
            var stageIndex = baseConfig.communicate?.index ?: -1
            if (stageIndex < 0) {
                stageIndex = if (isScrollAnimRunning()) {
                    getTargetStage()
                } else {
                    getClosestCurrentStage(true)
                }
            }
            logError("moveToIndexWithCommunicateAnim stageIndex:$stageIndex isScrollAnimRunning:${isScrollAnimRunning()}")
            // The callback is handed to the base panel's moveToIndex as its end callback, with
            // smooth false and the communicate duration.
            moveToIndex(stageIndex, false, getCommunicateAnimDuration()) {
                callback?.invoke()
            }
        } else {
            callback?.invoke()
            logError("---willStartCallBack isNestedScrolling = true 不移动框架")
        }
        // The index is one-shot: it is reset to -1 after every call, whichever branch ran, so
        // later calls fall back to the computed stage.
        baseConfig.communicate?.index = -1
    }

    private fun getCommunicateAnimDuration(): Long {
        val defaultDuration = baseConfig.animDuration
        val communicateDuration = baseConfig.communicate?.duration ?: 0L
        // A positive communicate duration overrides animDuration; 0, a negative value or a missing
        // config falls back, so 0 with an animDuration of 300 gives 300.
        return if (communicateDuration > 0) communicateDuration else defaultDuration
    }

    private fun movePanelWithSwitchCommunicateAnim(
        communicateConfig: LACommunicateConfig,
        willStartCallBack: ((Int) -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        // communicate not null and anchorView not null, mean is switch communicate config
        val style = communicateConfig.animStyle
        // Replaces one card with another; each style chains removal and addition through
        // callbacks, so the new card is added only after the old views are gone.
        logError("从有到有沟通卡片切换movePanelWithSwitchAnim style: $style")
        when (style) {
            LACommunicateAnimStyle.Switch -> {
                // Switch: instant remove, then instant add.
                removeCommunicateCard { addCommunicateCard(communicateConfig, willStartCallBack, endCallback) }
            }
            LACommunicateAnimStyle.UpdateContentSwitch -> {
                // UpdateContentSwitch: instant remove, then an animated add that starts from the
                // current communicateHeight, because the instant removal leaves that height
                // unchanged.
                removeCommunicateCard { addCommunicateCardWithAnim(communicateConfig, willStartCallBack, endCallback) }
            }
            LACommunicateAnimStyle.DisappearSwitch -> {
                // DisappearSwitch: measure the new card and report its height, animate the old
                // card to 0, then animate the new one up; null is passed the second time so
                // willStart fires once.
                placeCommunicateCard(communicateConfig) {
                    willStartCallBack?.invoke(it)
                    removeCommunicateCardWithAnim { addCommunicateCardWithAnim(communicateConfig, null, endCallback) }
                }
            }
            LACommunicateAnimStyle.StretchSwitch -> {
                // StretchSwitch: with a positive new height, the existing views stay and only the
                // height animates, with no end callback; a height of 0 falls back to remove
                // followed by an animated add.
                placeCommunicateCard(communicateConfig) {
                    if (it > 0) {
                        willStartCallBack?.invoke(it)
                        startCommunicateAnim(communicateHeight, it)
                    } else {
                        removeCommunicateCard { addCommunicateCardWithAnim(communicateConfig, willStartCallBack, endCallback) }
                    }
                }
            }
            else -> {}
        }
    }

    private fun addCommunicateCardWithAnim(
        communicateConfig: LACommunicateConfig,
        willStartCallBack: ((Int) -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        // With no anchor, it reports 0 and either shrinks a visible height to 0 before finishing
        // or finishes at once.
        if (communicateConfig.anchorView == null) {
            willStartCallBack?.invoke(0)
            if (communicateHeight > 0) {
                startCommunicateAnim(communicateHeight, 0, endCallback)
            } else {
                endCallback?.invoke()
            }
            return
        }
        placeCommunicateCard(communicateConfig) {
            willStartCallBack?.invoke(it)
            // The card gets match-parent width and wrap-content height (-1 and -2), and topToTop 0
            // pins it to the parent's top.
            val contentLayoutParams = LayoutParams(-1, -2)
            contentLayoutParams.topToTop = 0
            communicateContainer.addView(communicateConfig.anchorView, contentLayoutParams)
            // Animates from the current height to the measured one, so a card added while another
            // height shows grows or shrinks from there.
            startCommunicateAnim(communicateHeight, it, endCallback)
        }
    }

    private fun removeCommunicateCardWithAnim(endCallBack: (() -> Unit)?) {
        // If the height is already 0, the views go at once; otherwise they are removed only after
        // the height reaches 0, so the card stays visible while shrinking.
        if (communicateHeight == 0) {
            logError("removeAllViews: removeCommunicateCardWithAnim mCommunicateHeight == 0" + "")
            communicateContainer.removeAllViews()
            endCallBack?.invoke()
        } else {
            startCommunicateAnim(communicateHeight, 0) {
                logError("removeAllViews: removeCommunicateCardWithAnim startCommunicateAnim endcallback" + "")
                communicateContainer.removeAllViews()
                endCallBack?.invoke()
            }
        }
    }

    private fun addCommunicateCard(
        communicateConfig: LACommunicateConfig,
        willStartCallBack: ((Int) -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        // Instant counterpart of addCommunicateCardWithAnim: it starts no animator and leaves
        // communicateHeight to the caller.
        if (communicateConfig.anchorView == null) {
            willStartCallBack?.invoke(0)
            endCallback?.invoke()
            return
        }
        placeCommunicateCard(communicateConfig) {
            willStartCallBack?.invoke(it)
            val contentLayoutParams = LayoutParams(-1, -2)
            contentLayoutParams.topToTop = 0
            communicateContainer.addView(communicateConfig.anchorView, contentLayoutParams)
            endCallback?.invoke()
        }
    }

    /**
     * Leaves communicateHeight as it is; the Switch removal path in movePanelWithCommunicateConfig
     * sets it to 0 itself.
     */
    private fun removeCommunicateCard(endCallback: (() -> Unit)?) {
        logError("removeAllViews: removeCommunicateCard" + "")
        communicateContainer.removeAllViews()
        endCallback?.invoke()
    }

    private fun startCommunicateAnim(startHeight: Int, endHeight: Int, endCallBack: (() -> Unit)? = null) {
        logError("---startCommunicateAnim startHeight: $startHeight, endHeight: $endHeight")
        // The flag is cleared first. Cancelling a running animator fires onAnimationCancel and
        // then onAnimationEnd synchronously, so the old end callback is skipped and the flag is
        // reset before the new run.
        isCancelCommunicate = false
        //先取消动画，再设置其他参数
        communicateAnimator?.cancel()
        // Equal heights skip the animation but still apply the height and run the callback.
        if (startHeight == endHeight) {
            logError("---startCommunicateAnim startHeight == endHeight 不做动画")
            setCommunicateHeight(startHeight)
            endCallBack?.invoke()
            return
        }
        // Stripping the old animator's listeners ensures it can no longer touch the height or call
        // back.
        communicateAnimator?.removeAllListeners()
        communicateAnimator?.removeAllUpdateListeners()
        communicateAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener {
                val currentHeight = it.animatedValue as Int
                val current = getCurrentVisibleHeight()
                val followConfig = getFollowConfig()
                val communicateMinHeight = followConfig?.selectedColor ?: 0
                val communicateMaxHeight = followConfig?.bottomMargin ?: 0
                // A frame is applied unless a nested scroll is active and the visible height lies
                // within the selectedColor to bottomMargin bounds; in that case the frame leaves
                // the guide line untouched.
                if (current < communicateMinHeight || current > communicateMaxHeight || !isNestedScrolling()) {
                    setCommunicateHeight(currentHeight)
                }
                Log.d("LAStagePanel", "" + currentHeight + " communicateMinHeight: " + communicateMinHeight
                        + " communicateMaxHeight: " + communicateMaxHeight
                        + " current: " + current + " isNestedScrolling:" + isNestedScrolling())
                // Set on every frame rather than at start, so isCommunicateShown becomes true only
                // after the first update.
                isCommunicateAnimRunning = true
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isCommunicateAnimRunning = false
                    // Only an uncancelled run invokes the end callback and then records endHeight,
                    // even if frames were skipped during nested scrolling.
                    if (!isCancelCommunicate) {
                        endCallBack?.invoke()
                        communicateHeight = endHeight
                    }
                    logError("---CommunicateAnim onAnimationEnd mIsCancelCommunicate:$isCancelCommunicate")
                    isCancelCommunicate = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    logError("---CommunicateAnim onAnimationCancel")
                    isCancelCommunicate = true
                }
            })
            // Linear timing; the duration is read once, when the animator is built.
            interpolator = LinearInterpolator()
            duration = getCommunicateAnimDuration()
        }
        communicateAnimator?.start()
    }

    private fun setCommunicateHeight(newHeight: Int) {
        // The margin is rewritten only on a change; reassigning layoutParams requests a new
        // layout, so views constrained to the guide line move.
        if (communicateHeight != newHeight) {
            val layoutParams = guideLine.layoutParams
            val marginLayoutParams = layoutParams as MarginLayoutParams
            communicateHeight = newHeight
            marginLayoutParams.bottomMargin = newHeight
            guideLine.layoutParams = marginLayoutParams
        }
    }

    private fun hasCommunicateCard(): Boolean {
        return communicateContainer.childCount > 0
    }

    private fun placeCommunicateCard(communicateConfig: LACommunicateConfig, callback: (Int) -> Unit) {
        // Passes the card's height minus startOffset to the callback, synchronously when the
        // height is already known.
        val anchorView = communicateConfig.anchorView
        if (anchorView == null) {
            callback.invoke(0)
            return
        }
        val startHeight = communicateConfig.startOffset
        val endHeight = communicateConfig.endOffset
        // An explicit offset range wins: an endOffset of 400 with a startOffset of 100 gives 300
        // without measuring.
        if (endHeight > startHeight) {
            callback.invoke(endHeight - startHeight)
            return
        }
        val measuredHeight = anchorView.measuredHeight
        // A view already measured taller than startOffset is used as it is.
        if (measuredHeight > startHeight) {
            callback.invoke(anchorView.measuredHeight - startHeight)
            return
        }
        (anchorView.parent as? ViewGroup)?.removeView(anchorView)
        // Otherwise the view is detached, added to measureContainer, and read in a posted runnable
        // after that container is emptied; the result is clamped at 0, so a measured 80 with a
        // startOffset of 100 gives 0.
        val lp = FrameLayout.LayoutParams(-1, -2)
        measureContainer.addView(anchorView, lp)
        measureContainer.post {
            measureContainer.removeAllViews()
            callback((anchorView.measuredHeight - startHeight).coerceAtLeast(0))
        }
    }

    //endregion

    fun isCommunicateShown() = isCommunicateAnimRunning

    /**
     * True whenever the guide line margin is non-zero, including mid-animation and during scroll
     * scaling.
     */
    fun hasCommunicateHeight(): Boolean = communicateHeight != 0

    /**
     * The base panel's measured height, which is 0 before its first measure.
     */
    fun getPanelHeight() = basePanel.measuredHeight

    //region 代理 mStagePanel 方法
    fun getTargetStage() = basePanel.targetStage

    fun getStageHeightAt(index: Int) = basePanel.getStageHeight(index)

    fun getMaxStageHeight() = basePanel.maxStageHeight

    fun getClosestCurrentStageHeight() = basePanel.closestCurrentStageHeight

    fun getClosestCurrentStage(willTarget: Boolean = false) = basePanel.getClosestStage(willTarget)

    /**
     * The default duration reads baseConfig.animDuration each time the method is called, so it
     * follows later setBaseConfig calls.
     */
    fun moveToIndex(
        index: Int,
        smooth: Boolean = false,
        duration:Long = baseConfig.animDuration,
        endCallback: (() -> Unit)? = null
    ) {
        basePanel.moveToIndex(index, smooth, duration, endCallback)
    }

    fun moveToTargetHeight(
        fromHeight: Int,
        toHeight: Int,
        duration:Long = baseConfig.animDuration,
        delay: Long = 0,
        fromCallback: (() -> Unit)? = null,
        endCallback: (() -> Unit)? = null
    ) {
        // Both callbacks and the delay are forwarded unchanged to the base panel's scrollToHeight.
        basePanel.scrollToHeight(fromHeight, toHeight, duration, delay, fromCallback, endCallback)
    }

    fun getPanelScrollY() = basePanel.getScrollY()

    //endregion

    fun addNaviView(view: View, params: ViewGroup.LayoutParams) {
        // Only one navigation view is kept; any previous one is removed first.
        naviContainer.removeAllViews()
        naviContainer.addView(view, params)
    }

    fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        contentContainer.addView(view, params)
        // The handle is brought to the front after each addition so content never covers it.
        handleView?.bringToFront()
    }

    fun getContentContainer(): ViewGroup = contentContainer

    fun getCurrentVisibleHeight() = basePanel.currentVisibleHeight

    fun isStageAnimating() = basePanel.isAnimating

    /**
     * Same flag as isStageAnimating; the communicate logic uses it to cancel or retarget a scroll.
     */
    private fun isScrollAnimRunning() = basePanel.isAnimating

    private fun isNestedScrolling() = basePanel.isNestedScrolling

    private fun logError(msg: String) {
        // Every internal trace goes through Log.e with the class tag, whatever its severity.
        Log.e(TAG, msg)
    }
}
