/*
 * Turns a ConstraintLayout into a panel that rests at one of several heights, called stages, and
 * moves between them either by nested scrolling from a child or by a ValueAnimator. The shown
 * height is scrollY plus the measured height, so scrollY is negative whenever a stage is shorter
 * than the panel, and every target scroll is stageHeight - panelHeight. Stage heights are read
 * from the data listener on every access, optionally de-duplicated, and shifted by
 * extraStageHeight. Drags are consumed in onNestedPreScroll and resolved on release in
 * onNestedPreFling or onStopNestedScroll; smoothScrollToStage and animateScrollTo then move the
 * panel, and the end of each animation commits the stage through setPanelStage and informs the
 * StageListeners.
 */
package com.didi.ladder.multistage.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import com.didi.ladder.multistage.config.LAMarginConfig
import com.didi.ladder.multistage.config.LAStageMoveStyle
import com.didi.ladder.multistage.host.StageHost
import com.didi.ladder.multistage.host.StageListener
import com.didi.ladder.multistage.view.dpToPx
import java.util.Arrays

class LABaseStagePanel @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), NestedScrollingParent3 {

    companion object {
        val TAG = LABaseStagePanel::class.simpleName
    }

    /**
     * The setter writes the index directly, with no listener callback and no movement of the
     * panel.
     */
    var currentStageIndex: Int
        get() = currentStage
        set(value) {
            currentStage = value
        }

    val currentStageHeight: Int
        get() = getStageHeight(currentStage)

    /**
     * 外部控制能否滑动
     */
    var canScroll = true

    /**
     * -1 means no stage has been committed yet, and moveToIndex treats that case as MoveToCurrent.
     */
    private var currentStage = -1

    /**
     * Stage the panel is heading to; an interrupted animation resumes toward it when the finger
     * lifts in onInterceptTouchEvent.
     */
    var targetStage: Int = -1
        private set

    /**
     * Recomputed on every read from the listener's offsets, so all geometry getters follow the
     * listener's current data; it is empty when no listener is set.
     */
    val stageHeights: IntArray
        get() {
            return adjustStageHeights(dataListener?.getStageOffsets(), extraStageHeight)
        }
    var needDistinct = true

    /**
     * Example: offsets [200, 500, 500, 900] with extra 40 and needDistinct give [200, 500, 900]
     * after toSet, which keeps first-occurrence order, then [240, 540, 940].
     */
    private fun adjustStageHeights(stageOffsets: IntArray?, extraStageHeight: Int): IntArray {
        if (stageOffsets == null) return intArrayOf()

        var targetOffsets = stageOffsets
        if (needDistinct) {
            targetOffsets = stageOffsets.toSet().toIntArray()
            // With nothing to add, the de-duplicated array is returned as is, without the copy or
            // the log.
            if (extraStageHeight == 0) {
                return targetOffsets
            }
        }
        val newOffsets = IntArray(targetOffsets.size)
        var index = 0
        for (stageHeight in targetOffsets) {
            newOffsets[index++] = stageHeight + extraStageHeight
        }
        log("stageHeights : ${Arrays.toString(newOffsets)} needDistinct: $needDistinct")
        return newOffsets
    }

    /**
     * One shared instance is reused: marginStart carries the previous stage, marginTop the new
     * stage and marginEnd the new stage height for onStageBind.
     */
    private val stageInfo = LAMarginConfig()

    /**
     * 所有高度都加上该值
     */
    var extraStageHeight = 0
        set(value) {
            field = value
        }

    fun setStagePanelDataListener(listener: StageHost) {
        dataListener = listener
    }

    private var dataListener: StageHost? = null

    /**
     * Fallback snapping threshold in pixels, used when adsorbHeight gets no positive value from
     * the listener.
     */
    private val defaultAdsorbHeight = dpToPx(context, 30f)

    /**
     * last time finger up consumed dy
     */
    private var consumedDy = 0

    /**
     * last time finger up scrollY
     */
    private var consumedScrollY = 0

    /**
     * 是否为嵌套滑动
     */
    private var nestedScrolling = false

    /**
     * 用户在动画未执行完的时候手动移动了panel
     */
    private var touchCancelAnim = false

    /**
     * True until the first consumed drag of a gesture fires onStageMoveStart; onStopNestedScroll
     * sets it back to true.
     */
    private var slideStart = true

    /**
     * 切换阶段的观察者
     */
    private val stageListeners = mutableListOf<StageListener>()

    /**
     * Duration of release snaps; the snap after a touch interrupts an animation uses a fixed 300
     * ms instead.
     */
    private var animDuration: Long = 300

    /**
     * Only one animator exists at a time, because animateScrollTo cancels the running one before
     * replacing it.
     */
    private var scrollAnim: ValueAnimator? = null

    /**
     * 只记录当前animator状态
     */
    private var animCancelled = false

    /**
     * Removing first keeps each listener registered at most once.
     */
    fun addStageListener(listener: StageListener) {
        removeStageListener(listener)
        stageListeners.add(listener)
    }

    fun removeStageListener(listener: StageListener) {
        stageListeners.remove(listener)
    }

    /**
     * 0 when there are no stages.
     */
    val maxStageHeight: Int
        get() = stageHeights.maxOrNull() ?: 0

    /**
     * 立即移动到目标阶段的位置，无动画效果。
     */
    fun moveToIndexWithNoAnim(targetStage: Int) {
        log("moveToIndexWithNoAnim targetStage: $targetStage currentStageIndex: $currentStage")
        // Out-of-range indices are clamped, so with 3 stages an index of 7 becomes 2 and -4
        // becomes 0.
        this.targetStage = when {
            targetStage >= stageHeights.size -> stageHeights.lastIndex
            targetStage < 0 -> 0
            else -> targetStage
        }
        // Jumps with no move callbacks; listeners hear only onStageBind, from setPanelStage.
        scrollTo(0, getStageHeight(this.targetStage) - panelHeight)
        setPanelStage(this.targetStage)
    }

    /**
     * 配置切换的节点，并触发滑动效果。小于0：切换到最矮高度，大于列表总数，切换到最高，
     */
    fun moveToIndex(targetStage: Int, initStage: Boolean = false, duration: Long, onEnd: (() -> Unit)? = null) {
        log("moveToIndex targetStage: $targetStage currentStageIndex: $currentStage")
        // The style is chosen from the state before the move: a first move or a move to the same
        // stage counts as MoveToCurrent.
        val style = if ((currentStage == -1) || currentStage == targetStage) {
            LAStageMoveStyle.MoveToCurrent
        } else {
            LAStageMoveStyle.MoveToNextStage
        }
        if (initStage) {
            // scrollY of -panelHeight makes the visible height 0, so the panel rises from
            // collapsed, with the target already committed before the animation starts.
            setScrollY(-panelHeight)
            log("初始化段为init时的段")
            setPanelStage(targetStage)
        }
        smoothScrollToStage(targetStage, style, duration, onEnd)
    }

    /**
     * 移动到一个高度时触发，change状态
     */
    fun scrollToHeight(height: Int, stage: Int, duration: Long, delay: Long = 0,
                       onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        // Converts a height to scrollY; for example, a height of 400 in a 1000 px panel gives
        // -600. The explicit stage is committed when the animation ends.
        val toScrollY = height - panelHeight
        animateScrollTo(toScrollY, duration, LAStageMoveStyle.MoveToCurrent, stage, delay, onStart, onEnd)
    }

    val closestCurrentStageHeight: Int
        get() {
            return getStageHeight(getClosestStage())
        }

    val currentVisibleHeight: Int
        get() {
            // Height of the panel area currently on screen: measured height shifted by the scroll
            // offset.
            return scrollY + panelHeight
        }

    /**
     * 此时最近的阶段index由所以段的高度和当前展示的高度共同作用
     */
    fun getClosestStage(needCurrentStage: Boolean = false): Int {

        val currentShowHeight = currentVisibleHeight
        Log.e("debugy", "getClosestCurrentStage, needCurrent: $needCurrentStage, scrollY: $scrollY" +
                " currentShowHeight: $currentShowHeight")
        // 如果当前阶段是正常的，就直接返回当前阶段
        if (needCurrentStage) {
            // This size check returns the stored index without measuring distances.
            if (stageHeights.size > currentStage) {
                Log.e("debugy", "getClosestCurrentStage return mCurrentStage: $currentStage")
                return currentStage
            }
        }
        var closestStage = 0
        // The search is seeded with stage 0's distance, and the strict < keeps the lowest index on
        // ties. With heights [300, 600, 900] and visible 480, the distances are 180, 120 and 420,
        // so the result is 1.
        var tmp = Math.abs((stageHeights.getOrElse(0) { 0 } - currentShowHeight))
        stageHeights.forEachIndexed { index, mStageHeight ->
            val abs = Math.abs(mStageHeight - currentShowHeight)
            if (abs < tmp) {
                tmp = abs
                closestStage = index
            }
        }
        Log.e("debugy", "getClosestCurrentStage closestStage: $closestStage")
        return closestStage
    }

    /**
     * Stays 0 until the panel is measured.
     */
    val panelHeight: Int
        get() = measuredHeight

    /**
     * 按下时取消正在执行的滑动动画，抬起时回到目标阶段
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        log("onInterceptTouchEvent: event.action: " + event.action)
        // A touch landing during an animation stops it and flags the interruption.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (scrollAnim?.isRunning == true) {
                scrollAnim?.cancel()
                touchCancelAnim = true
                log("event.action == MotionEvent.ACTION_DOWN mScrollAnim.cancel() mIsTouchCancelAnim: $touchCancelAnim")
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // Resumes toward the remembered target if the finger lifts without the flag having
            // been cleared by a nested-scroll release.
            if (touchCancelAnim) {
                touchCancelAnim = false
                smoothScrollToStage(targetStage, LAStageMoveStyle.Release, 300, null)
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * 只处理触摸引起的嵌套滑动
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        log("onStartNestedScroll target = $target")
        // Only finger-driven nested scrolling is accepted; scrolling from a non-touch source is
        // left to the child.
        return type == ViewCompat.TYPE_TOUCH
    }

    /**
     * 记录scrollY
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // Baseline scroll position; handleFingerReleased later turns it into the distance moved
        // during the gesture.
        consumedScrollY = scrollY
        log("onNestedScrollAccepted mConsumedScrollY: $consumedScrollY target: $target child: $child")
    }

    /**
     * A drag that raises the panel is taken until the last stage is reached; a drag that lowers it
     * is taken only once the child is at its top and the panel is above the first stage.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
//        只有在dy >0, scrollY < getMaxScrollY() || dy <0 , scrollY > getMinScrollY(用户拉动列表回到顶部时)才能消耗滑动
//        向上滑动
        val scrollToTop = dy > 0 && scrollY < maxScrollY
//        向下拉动
        val scrollToBottom = dy < 0 && !target.canScrollVertically(-1) && scrollY > minScrollY
        log("aaa onNestedPreScroll dy = $dy scrollY = $scrollY " +
                " scrollToTop $scrollToTop ;canScroll: $canScroll getMaxScrollY(): $maxScrollY" +
                " ; scrollToBottom $scrollToBottom ; mCurrentStage $currentStage target = $target")

        // canScroll gates only this consumption, so animations and programmatic moves still work
        // while it is false.
        if ((scrollToTop || scrollToBottom) && canScroll) {

            if (slideStart) {
                log("isSlideStart: call onSlideStart")
                slideStart = false
                notifyMoveStart(LAStageMoveStyle.Touch)
            }

            nestedScrolling = true
            // 如果将消耗滑动
            scrollWithinStage(scrollY + dy)
            // All of dy is reported consumed even when scrollWithinStage clamps the move, so the
            // child does not scroll during the drag.
            consumed[1] = dy
            consumedDy = dy
            log("consumed[1] = $dy" + " mNestedScrolling = true")
        } else {
            log("not consume")
        }
    }

    /**
     * Reports the visible height at the moment movement begins.
     */
    private fun notifyMoveStart(moveStyle: LAStageMoveStyle) {
        stageListeners.forEach {
            it.onStageMoveStart(currentVisibleHeight, moveStyle)
        }
    }

    /**
     * The height argument receives a scrollY value (the animated value or the clamped drag value),
     * while the first argument is the visible height.
     */
    private fun notifyMoveStage(moveStyle: LAStageMoveStyle, height: Int) {
        val currentHeight = currentVisibleHeight
        stageListeners.forEach {
            it.onStageMoveTo(currentHeight, moveStyle, height)
        }
        // MoveToCurrent moves, such as scrollToHeight, do not trigger onStageChanged.
        if (moveStyle != LAStageMoveStyle.MoveToCurrent) {
            notifyScrolling(currentHeight)
        }
    }

    /**
     * Forwards a visible height to each listener's onStageChanged.
     */
    private fun notifyScrolling(height: Int) {
        stageListeners.forEach {
            it.onStageChanged(height)
        }
    }

    /**
     * Called on release with the chosen stage, before the snap animation runs.
     */
    private fun notifyStageSettled(stage: Int) {
        stageListeners.forEach {
            it.onStageShown(stage)
        }
    }

    /**
     * Sent when a move finishes without being cancelled, or right away when no move is needed.
     */
    private fun notifyScrollChanged() {
        stageListeners.forEach {
            it.onStageHidden(currentVisibleHeight)
        }
    }

    /**
     * Treats the last entry as the highest stage, so the panel cannot be dragged taller than it.
     */
    private val maxScrollY: Int
        get() = if (stageHeights.isEmpty()) {
            0
        } else stageHeights.last() - panelHeight


    /**
     * With no stages, the panel may shrink down to a visible height of 0.
     */
    private val minScrollY: Int
        get() = if (stageHeights.isEmpty()) {
            -panelHeight
        } else stageHeights[0] - panelHeight

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        log("onNestedPreFling velocityY = $velocityY mConsumedScrollY:$consumedScrollY target: $target")
        // Returns true when the panel snaps itself; false lets the child fling.
        return handleFingerReleased(velocityY, true)
    }

    /**
     * Snapping threshold: the listener's value when positive, otherwise the 30 dp default.
     */
    private val adsorbHeight: Int
        get() = dataListener?.let { it.getAnimDuration() }
                ?.let { if (it <= 0) defaultAdsorbHeight else it } ?: defaultAdsorbHeight

    private fun handleFingerReleased(velocityY: Float, isFling: Boolean): Boolean {
        log("onFingerReleased isFling: $isFling")

        // stageReverse covers a drag the panel consumed that ended at or below the top stage.
        val stageReverse = nestedScrolling && (scrollY <= maxScrollY)
        val scrollToMaxFling = isFling && (scrollY >= maxScrollY)
        // A fling that has already reached the top stage leaves the panel in place and gives the
        // fling to the child.
        if (stageReverse || isFling || touchCancelAnim) {
            if (scrollToMaxFling) {
                nestedScrolling = false
                log("onFingerReleased parent Fling: false" +
                        ",scrollY is $scrollY,maxScrollY is $maxScrollY")
                return false
            }
//            如果在滑动中快速抬起手指，会触发fling
            consumedScrollY = scrollY - consumedScrollY
            log("onFingerReleased velocityY = $velocityY mConsumedScrollY: $consumedScrollY isFling: $isFling")
            // The panel snaps back to the current stage unless it has moved farther than
            // adsorbHeight.
            var targetStage = currentStage
            if (Math.abs(consumedScrollY) > adsorbHeight) {
                val currentShowHeight = currentVisibleHeight
                if (consumedScrollY > 0) {
//                    向上滑动距离过大，将会切到其中的第几个段
                    for (localStageIndex in stageHeights.indices) {
                        if (currentShowHeight > getStageHeight(localStageIndex)) {
                            // Moving up picks the stage after the highest one already passed; with
                            // heights [300, 600, 900] and visible 650, stages 0 and 1 are below
                            // 650, so the target is 2.
                            targetStage = if (localStageIndex < stageHeights.size - 1) localStageIndex + 1 else localStageIndex
                        }
                    }
                } else if (consumedScrollY < 0) {
                    // Moving down picks the highest stage still below the visible height; with
                    // visible 650 that is 1, and anything at or below 300 gives 0.
                    stageHeights.forEachIndexed { index, _ ->
                        if (currentShowHeight > getStageHeight(index)) {
                            targetStage = index
                        }
                        if (currentShowHeight <= getStageHeight(0)) {
                            targetStage = 0
                        }
                    }
                }
            }

            // Listeners are told of the chosen stage before the animation reaches it.
            notifyStageSettled(targetStage)
            smoothScrollToStage(targetStage, LAStageMoveStyle.Release, animDuration, null)
            // Clearing the gesture state, together with nestedScrolling being reset in
            // smoothScrollToStage, sends the later onStopNestedScroll call into the else branch,
            // so the release is not handled twice.
            consumedDy = 0
            consumedScrollY = 0
            log("onFingerReleased parent Fling: $isFling")
            return true
        } else {
            log("onFingerReleased parent scroll: false,mNestedScrolling is $nestedScrolling" +
                    ",scrollY is $scrollY,maxScrollY is $maxScrollY" +
                    ", mIsTouchCancelAnim: $touchCancelAnim")
            // Outside a consumed drag, the only correction is pulling an overshoot above the top
            // stage back down.
            nestedScrolling = false
            log("onFingerReleased mNestedScrolling: $nestedScrolling scrollY >= getMaxScrollY(): ${scrollY >= maxScrollY}")
            if (scrollY > maxScrollY) {
                smoothScrollToStage(stageHeights.lastIndex, LAStageMoveStyle.Release, animDuration, null)
                log("当前超过了最大段,回到最大段的位置")
            }
            return false
        }
    }

    fun setAnimDuration(duration: Long) {
        animDuration = duration
    }

    private fun smoothScrollToStage(stageIndex: Int, moveStyle: LAStageMoveStyle,
                                    animDuration: Long, onAnimEnd: (() -> Unit)?) {
        // nestedScrolling is cleared before the size check, so even an early return ends the drag
        // state.
        nestedScrolling = false
        // Before layout there is no valid target scroll, so the request is dropped and onAnimEnd
        // never runs.
        if (panelHeight <= 0) {
            return
        }

        // The same clamping as moveToIndexWithNoAnim.
        val stage = when {
            stageIndex >= stageHeights.size -> stageHeights.lastIndex
            stageIndex < 0 -> 0
            else -> stageIndex
        }

        // Recorded before the animation, so an interrupting touch and the end handler both see the
        // new target.
        targetStage = stage
        val targetHeight = getStageHeight(stage)
        log("smoothScrollToStage from: $scrollY to ${targetHeight - panelHeight}" +
                " ;targetHeight: $targetHeight targetStage: $targetStage")
        animateScrollTo(targetHeight - panelHeight, animDuration,
            moveStyle, onEnd = onAnimEnd)
    }

    /**
     * Cancelling also runs the animator's end listener, which commits a stage.
     */
    fun cancelScrollAnim() {
        if (scrollAnim?.isRunning == true) {
            log("mScrollAnim.isRunning cancel anim")
            scrollAnim?.cancel()
        }
    }

    private fun animateScrollTo(toScrollY: Int, animDuration: Long, moveStyle: LAStageMoveStyle,
                                stage: Int = -1, startDelay: Long = 0,
                                onAnimStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        // Cleared first; cancelling a previous animator sets it to true, and that animator's end
        // handler sets it back to false.
        animCancelled = false
        // No movement is needed, so onEnd and onStageHidden fire at once, without any start or
        // move callbacks.
        if (toScrollY == scrollY) {
            onEnd?.invoke()
            notifyScrollChanged()
            log("当前scrolly和要去的scrolly一致,不需要做动画 toScrollY: $toScrollY")
            return
        }
        cancelScrollAnim()
        scrollAnim = ValueAnimator.ofInt().apply {
            addUpdateListener { animation ->
                scrollTo(0, animation.animatedValue as Int)
                // Each frame scrolls the panel, then reports the new scrollY.
                notifyMoveStage(moveStyle, animation.animatedValue as Int)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    log("---ScrollAnim onAnimationStart")
                    onAnimStart?.invoke()
                    notifyMoveStart(moveStyle)
                }

                // Android runs this after onAnimationCancel as well, so a cancelled move still
                // commits a stage and calls onEnd.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    log("---ScrollAnim onAnimationEnd")
                    // -1 means no explicit stage was given: the end commits targetStage, then
                    // rechecks whether the height exactly matches some stage.
                    if (stage != -1) {
                        setPanelStage(stage)
                    } else {
                        setPanelStage(targetStage)
                        checkCurrentStage()
                    }
                    onEnd?.invoke()
                    // onStageHidden is sent only for animations that finished without being
                    // cancelled.
                    if (!animCancelled) {
                        notifyScrollChanged()
                    }
                    animCancelled = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    animCancelled = true
                    log("---ScrollAnim onAnimationCancel")
                }
            })
            // Linear timing from the current scrollY to the target, read when the animator is
            // built.
            interpolator = LinearInterpolator()
            setIntValues(scrollY, toScrollY)
            duration = animDuration
            this.startDelay = startDelay
        }
        scrollAnim?.start()
    }

    /**
     * Out-of-range indices, including -1, give a height of 0.
     */
    fun getStageHeight(targetStage: Int): Int {
        return if (targetStage in stageHeights.indices) {
            stageHeights[targetStage]
        } else {
            0
        }
    }

    /**
     * Ends every nested gesture: it re-arms the start callback and resolves the release, with the
     * last dy passed in as the velocity.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        log("onStopNestedScroll ${target.canScrollVertically(-1)} target = $target mConsumedScrollY: $consumedScrollY")
        slideStart = true
        handleFingerReleased(consumedDy.toFloat(), false)
        // The flag is cleared only after the release was resolved, so an interrupted animation
        // still counted as a reason to snap.
        touchCancelAnim = false
        checkCurrentStage()
    }

    /**
     * 展示高度恰好等于某一阶段的高度时，同步当前阶段
     */
    fun checkCurrentStage() {
        // Exact matches only; a panel stopped between stages keeps its current index.
        val showHeight = scrollY + panelHeight
        log("checkCurrentStage mCurrentStage: $currentStage showHeight :$showHeight getPanelHeight(): $panelHeight")
        var index = -1
        stageHeights.forEachIndexed { stageIndex, height ->
            log("checkCurrentStage stageIndex: $stageIndex height: $height")
            // Without de-duplication, a repeated height matches its last index.
            if (showHeight == height) {
                index = stageIndex
            }
        }
        // Skips the switch when the current stage already has the shown height, so equal heights
        // at two indices do not swap the stage back and forth.
        if ((index != -1) && (index != currentStage) && currentStageHeight != showHeight) {
            setPanelStage(index)
            log("checkCurrentStage ---find index mCurrentStage: $currentStage")
        }
    }

    /**
     * Does nothing when the stage is unchanged; otherwise it updates both currentStage and
     * targetStage and passes the shared stageInfo to every listener's onStageBind.
     */
    private fun setPanelStage(panelStage: Int) {
        log("bbb setPanelStage stage: $panelStage")
        val lastStage = currentStage
        if (lastStage != panelStage) {
            stageInfo.marginStart = lastStage
            stageInfo.marginTop = panelStage
            stageInfo.marginEnd = getStageHeight(panelStage)
            currentStage = panelStage
            targetStage = panelStage
            stageListeners.forEach {
                it.onStageBind(stageInfo)
            }
        }
    }

    /**
     * mNestedScrolling为true时，调用此方法.
     * 对stage内滑动的特殊处理，限定最大滑动范围
     */
    private fun scrollWithinStage(toScrollY: Int) {
        // Clamps a drag to the range from the first stage to the last, for example -700 becomes
        // -600 when the first stage is 400 in a 1000 px panel.
        var detectStageY = toScrollY
        if (toScrollY > maxScrollY) {
            detectStageY = maxScrollY
            log("scrollTo的y值被改变了!! ; y > maxScrollY maxScrollY: $maxScrollY")
        }
        if (toScrollY < minScrollY) {
            detectStageY = minScrollY
            log("scrollTo的y值被改变了!! ; y < minScrollY minScrollY: $detectStageY")
        }
        log("scrollToWithCheckInStage call scrollTo y: $detectStageY")
        scrollTo(0, detectStageY)
        notifyMoveStage(LAStageMoveStyle.Touch, detectStageY)
    }

    /**
     * Every scroll path, both drags and animator frames, passes through this override.
     */
    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        log("scrollTo y: $y , panelShowHeight: $currentVisibleHeight")
    }

    /**
     * True during a consumed drag or a running animation.
     */
    val isScrolling: Boolean
        get() = nestedScrolling || scrollAnim?.isRunning == true

    val isAnimating: Boolean
        get() = scrollAnim?.isRunning == true

    val isNestedScrolling: Boolean
        get() = nestedScrolling

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Distances the child leaves unconsumed are not used by the panel.
     */
    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int,
            consumed: IntArray
    ) {

    }

    override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        //此方法在子view消耗滑动后，回调给父view
    }
}
