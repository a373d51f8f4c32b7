/*
 * Draws a wait-time progress display in one of two modes, picked by segmentShowType: a single bar
 * with a Lottie indicator (type 1), or a row of up to four segment bars with a moving bubble (type
 * 2). bindPredictInfo is the entry point; it detects new segment data, cancels running timers and
 * starts the matching mode. Each mode runs on a java.util.Timer that ticks every 100 ms and hands
 * its work to UiThreadUtils.runOnUiThread; each tick adds one to the shared progressValue, so one
 * unit of segmentDuration fills in one second. When the second-to-last multi bar fills, a
 * transform animation runs on its own timer and then switches to single mode for the last segment.
 * Ticks also push countdown titles into the bound PredictInfoTitleView.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.Segment
import com.didi.es.v6.waitrsp.comp.predictinfo.model.SegmentInfo
import com.didichuxing.dfbasesdk.utils.UiThreadUtils
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps three timers, a shared progressValue and cached segment metadata; the public entry points
 * are bindPredictInfo, which starts or refreshes the display, and reset, which stops it.
 */
class NewQueueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs
) {
    private val rootView: View
    private val singleProgressGroup: Group
    private val multipleProgressGroup: Group
    /**
     * This indicator animation is played in single mode, hidden during the transform, and moved
     * with the indicator on each single-mode tick.
     */
    private val timesliceLottieView: LottieAnimationView
    private val progressBar: ProgressBar
    private val progressIndicator: ImageView
    private val progressIndicatorShadow: ImageView
    /**
     * This bar is visible only during the transform between multi and single mode. It runs from 0
     * to 100, and its crossfade starts at 50.
     */
    private val transformProgressBar: ProgressBar
    private val rightCarLogoCoin: ImageView
    /**
     * This wrapper is the part that gets translated and scale-animated. The inner bubble layout
     * supplies the width used in the position maths, and triangleBg takes any offset the wrapper
     * cannot cover.
     */
    private val progressBubbleLayoutWrapper: ConstraintLayout
    private val progressBubbleLayout: SpecialRoundLinearLayout
    private val triangleBg: ImageView
    private val bubbleLeftText: TextView
    private val bubbleRightText: TextView
    private val bubbleRightTextTip: TextView

    /**
     * These are the parent of the four segment bars. Its width bounds how far the bubble may move.
     */
    private val multipleProgressLayout: LinearLayout
    private val firstProgressLayout: ConstraintLayout
    private val secondProgressLayout: ConstraintLayout
    private val thirdProgressLayout: ConstraintLayout
    private val lastProgressLayout: ConstraintLayout

    private val firstProgress: ProgressBar
    private val secondProgress: ProgressBar
    private val thirdProgress: ProgressBar
    private val lastProgress: ProgressBar

    private val firstText: TextView
    private val secondText: TextView
    private val thirdText: TextView
    private val lastText: TextView

    // 控制精度变量 进度
    private var progressValue: Int = 0
    /**
     * Each tick adds 1 and ticks come every 1000 / 10 = 100 ms, so a segment of duration 60 gets
     * max 600 and fills in 60 seconds.
     */
    private val progressScale = 10

    //当前执行到第几段
    private var segmentIndex = 0

    /**
     * This object is changed in place by updateCountdownTitle and then bound to titleView again.
     */
    private var predictInfo: PredictManagerInfo? = null
    private var titleView: PredictInfoTitleView? = null

    private var segmentInfo: SegmentInfo? = null
    /**
     * Together with segmentStartTime, this lets bindPredictInfo tell new data from a repeat.
     * Setting it to 0 (in reset or when single mode fills) makes the next bind restart, unless the
     * new list is also empty.
     */
    private var segmentCount = 0
    private var segmentStartTime: Long = 0

    /**
     * This flag is set in the first block of bindPredictInfo and consumed in the second, so the
     * views restart only when the data actually changed.
     */
    private var segmentChanged = false

    /**
     * This timer drives multi mode and is created in runSegmentProgress.
     */
    private var timelineTimer: Timer? = null
    /**
     * This timer drives single mode and is created in startTimeProgressTimer.
     */
    private var timeProgressTimer: Timer? = null
    /**
     * This timer drives the transform and is created in startAnimationTimer.
     */
    private var animationTimer: Timer? = null

    init {
        // The layout is inflated with this view as its parent, so rootView is this layout, and
        // every lookup below depends on the ids in that layout.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.wt_predict_info_timeslice_progress_view, this)
        singleProgressGroup = rootView.findViewById(R.id.single_progress_group)
        multipleProgressGroup = rootView.findViewById(R.id.multiple_progress_group)
        timesliceLottieView = rootView.findViewById(R.id.wt_predict_timeslice_progress_lottie_view)
        // Images that the Lottie animation refers to are loaded from the "newqueue/" assets
        // folder.
        timesliceLottieView.imageAssetsFolder = "newqueue/"
        progressBar = rootView.findViewById(R.id.wt_predict_timeslice_progress_bar)
        progressIndicator = rootView.findViewById(R.id.wt_predict_timeslice_progress_indicator)
        progressIndicatorShadow = rootView.findViewById(R.id.wt_predict_progress_indicator_shadow)
        transformProgressBar = rootView.findViewById(R.id.wt_predict_timeslice_transform_progress_bar)
        rightCarLogoCoin = rootView.findViewById(R.id.wt_predict_right_car_logo_coin)

        progressBubbleLayoutWrapper = rootView.findViewById(R.id.progress_bubble_layout_wrapper)
        progressBubbleLayout = rootView.findViewById(R.id.progress_bubble_layout)
        triangleBg = rootView.findViewById(R.id.wt_predict_timeslice_triangle_bg)
        bubbleLeftText = rootView.findViewById(R.id.bubble_left_text)
        bubbleRightText = rootView.findViewById(R.id.bubble_right_text)
        bubbleRightTextTip = rootView.findViewById(R.id.bubble_right_text_tip)

        multipleProgressLayout = rootView.findViewById(R.id.multiple_progress_layout)
        firstProgressLayout = rootView.findViewById(R.id.first_progress_layout)
        secondProgressLayout = rootView.findViewById(R.id.second_progress_layout)
        thirdProgressLayout = rootView.findViewById(R.id.third_progress_layout)
        lastProgressLayout = rootView.findViewById(R.id.last_progress_layout)

        firstProgress = rootView.findViewById(R.id.first_progress)
        secondProgress = rootView.findViewById(R.id.second_progress)
        thirdProgress = rootView.findViewById(R.id.third_progress)
        lastProgress = rootView.findViewById(R.id.last_progress)

        firstText = rootView.findViewById(R.id.first_text)
        secondText = rootView.findViewById(R.id.second_text)
        thirdText = rootView.findViewById(R.id.third_text)
        lastText = rootView.findViewById(R.id.last_text)
    }

    /**
     * This method may be called again with fresh data. The display restarts only when the list
     * size or startTime differs from the cached values and the mode has enough segments: at least
     * 1 for type 1, or at least 2 for type 2. Example: type 2 with two segments and a new
     * startTime restarts; the same data bound again only refreshes the bubble.
     */
    fun bindPredictInfo(predictInfo: PredictManagerInfo, titleView: PredictInfoTitleView) {
        (predictInfo.segmentInfo)?.let {
            if (((it.segmentList?.size ?: 0) != segmentCount || it.startTime != segmentStartTime) && (
                        (it.segmentShowType == 1 && (it.segmentList?.size ?: 0) > 0) || (it.segmentShowType == 2 && (it.segmentList?.size ?: 0) > 1)
                        )
            ) {
                this.predictInfo = predictInfo
                this.titleView = titleView
                this.segmentInfo = it
                segmentCount = segmentInfo?.segmentList?.size ?: 0
                segmentStartTime = segmentInfo?.startTime ?: 0
                // All timers, including the title view's, are stopped before the new mode starts,
                // so two tickers never add to progressValue at once.
                timelineTimer?.cancel()
                timeProgressTimer?.cancel()
                animationTimer?.cancel()
                titleView.cancelAllTimers()
                segmentChanged = true
            }
        }

        if (segmentChanged) {
            segmentChanged = false
            // The car icon is reloaded only on a restart, using the cached segmentInfo.
            Glide.with(rightCarLogoCoin)
                .load(segmentInfo?.iconCar)
                .into(rightCarLogoCoin)
            // Both checks read the cached segmentInfo. If startSegmentMode runs from inside a
            // type-2 flow, it may already have changed segmentShowType to 1.
            if (segmentInfo?.segmentShowType == 1) startSegmentMode()
            if (segmentInfo?.segmentShowType == 2) startSegmentProgress()
        }

        (predictInfo.segmentInfo)?.let {
            // The bubble stays shown only in type 2 with both texts present, and either a tip is
            // present or the wrapper is already GONE. Once animateBubbleOut has set it to GONE at
            // the end of multi mode, this branch does nothing, so the bubble stays hidden.
            if (it.segmentShowType == 2 && null != it.bubbleInfo?.bubbleShowText && null != it.bubbleInfo?.noBroadcastText && (null != it.bubbleInfo?.noBroadcastTip || View.GONE == progressBubbleLayoutWrapper.visibility)) {
                if (View.GONE != progressBubbleLayoutWrapper.visibility) {
                    PredictInfoUtils.setVisibleKeepPlace(progressBubbleLayoutWrapper, true)
                    updateBubbleText(it)
                }
            } else {
                // Any other data, such as type 1 or a missing text, hides the bubble.
                PredictInfoUtils.setVisibleKeepPlace(progressBubbleLayoutWrapper, false)
            }
        }
    }

    /**
     * 启动多段进度逻辑（显示类型 == 2 时调用）
     * 根据分段列表初始化每段进度条状态，并调用 runSegmentProgress 开始分段进度动画
     */
    private fun startSegmentProgress() {
        // resetViews sets progressValue to 0 first; setupSegmentBars then calls
        // findCurrentSegmentIndex, which sets it again for the active segment.
        resetViews()
        val segments = getSegmentList()
        val ringList = setupSegmentBars(segments)
        runSegmentProgress(ringList, segments)
    }

    /**
     * Walks the durations and subtracts each one from the elapsed time (curTime - startTime) until
     * the remainder fits in a segment. Example: durations 60, 120, 300 with elapsed 100. Segment 0
     * leaves 40; 40 - 120 ≤ 0, so the index is 1 and progressValue = 40 * 10 = 400. If either time
     * is null, the remainder is 0 and the stored index is returned unchanged.
     */
    private fun findCurrentSegmentIndex(segments: List<Segment>): Int {
        val curTime = segmentInfo?.curTime
        val startTime = segmentInfo?.startTime
        var reserve = 0
        if (curTime != null && startTime != null) {
            reserve = (curTime - startTime).toInt()
            for (i in segments.indices) {
                // The test uses ≤ 0, so elapsed time equal to a segment's end still counts as that
                // segment, at full progress.
                if (reserve - segments[i].segmentDuration <= 0) {
                    segmentIndex = i
                    break
                }

                reserve -= segments[i].segmentDuration
            }
        }
        // If elapsed time is longer than all segments together, no index is chosen and the
        // leftover after the last subtraction becomes the progress.
        progressValue = reserve * progressScale
        return segmentIndex
    }

    /**
     * 启动单阶段进度逻辑
     */
    private fun startSegmentMode() {
        prepareSingleProgress()
        val segments = getSegmentList()
        // This must come after prepareSingleProgress, because that sets progressValue to 0 and
        // this lookup then puts back the remainder inside the current segment.
        if (segmentInfo?.segmentShowType == 1) findCurrentSegmentIndex(segments)
        setTimeProgressValue(segments)
        startTimeProgressTimer()
    }

    /**
     * 根据当前值设置进度值
     */
    private fun setTimeProgressValue(segments: List<Segment>) {
        if (segments.isNotEmpty()) {
            val duration = segments.last().segmentDuration
            progressBar.max = duration * progressScale
            progressBar.progress = progressValue

            updateCountdownTitle(segments.last(), progressValue)
        }
    }

    /**
     * Prepares the multi-bar layout. It clears every bar and offset, hides the single group and
     * the transform bar, and keeps the bubble hidden until the first tick of runSegmentProgress
     * animates it in.
     */
    private fun resetViews() {
        progressBar.progress = 0
        firstProgress.progress = 0
        secondProgress.progress = 0
        thirdProgress.progress = 0
        lastProgress.progress = 0

        progressValue = 0
        progressBubbleLayoutWrapper.translationX = 0f
        progressBubbleLayout.translationX = 0f
        triangleBg.translationX = 0f

        // The transform crossfade fades lastText to 0, so its alpha has to be restored here.
        lastText.alpha = 1f
        PredictInfoUtils.setVisible(rootView, true)
        PredictInfoUtils.setVisible(singleProgressGroup, false)
        PredictInfoUtils.setVisible(transformProgressBar, false)
        timesliceLottieView.clearAnimation()

        PredictInfoUtils.setVisible(multipleProgressGroup, true)
        PredictInfoUtils.setVisibleKeepPlace(progressBubbleLayoutWrapper, false)
        PredictInfoUtils.setVisibleKeepPlace(firstProgressLayout, true)
        PredictInfoUtils.setVisibleKeepPlace(secondProgressLayout, true)
        PredictInfoUtils.setVisibleKeepPlace(thirdProgressLayout, true)
        PredictInfoUtils.setVisibleKeepPlace(lastProgress, true)
    }

    /**
     * A null or empty list gives a new empty list, so callers never see null.
     */
    private fun getSegmentList(): List<Segment> = segmentInfo?.segmentList?.takeIf { it.isNotEmpty() } ?: ArrayList()

    /**
     * 配置多段进度UI
     */
    private fun setupSegmentBars(segments: List<Segment>): List<ProgressBar> {
        val bars = ArrayList<ProgressBar>()
        if (segments.isEmpty()) return bars
        val index = findCurrentSegmentIndex(segments)
        // All four bars are hidden first, so that only the bars for the current segment count are
        // shown.
        PredictInfoUtils.setVisible(firstProgressLayout, false)
        PredictInfoUtils.setVisible(secondProgressLayout, false)
        PredictInfoUtils.setVisible(thirdProgressLayout, false)
        PredictInfoUtils.setVisible(lastProgressLayout, false)

        segments.forEachIndexed { i, segment ->
            when (i) {
                0 -> {
                    bars.add(firstProgress)
                    PredictInfoUtils.setVisible(firstProgressLayout, true)
                    firstText.text = segment.timeRange
                    firstText.typeface = PredictInfoUtils.getBarlowTypeface()
                    firstProgress.max = segment.segmentDuration * progressScale
                    firstProgress.progress = if (index > i) segment.segmentDuration * progressScale else if(index == i) progressValue else 0
                }
                segments.lastIndex -> {
                    bars.add(lastProgress)
                    PredictInfoUtils.setVisible(lastProgressLayout, true)
                    lastText.text = segment.timeRange
                    lastText.typeface = PredictInfoUtils.getBarlowTypeface()
                    lastProgress.max = segment.segmentDuration * progressScale
                    lastProgress.progress = if (index > i) segment.segmentDuration * progressScale else if(index == i) progressValue else 0
                }
                1 -> {
                    bars.add(secondProgress)
                    PredictInfoUtils.setVisible(secondProgressLayout, true)
                    secondText.text = segment.timeRange
                    secondText.typeface = PredictInfoUtils.getBarlowTypeface()
                    secondProgress.max = segment.segmentDuration * progressScale
                    secondProgress.progress = if (index > i) segment.segmentDuration * progressScale else if(index == i) progressValue else 0
                }
                2 -> {
                    bars.add(thirdProgress)
                    PredictInfoUtils.setVisible(thirdProgressLayout, true)
                    thirdText.text = segment.timeRange
                    thirdText.typeface = PredictInfoUtils.getBarlowTypeface()
                    thirdProgress.max = segment.segmentDuration * progressScale
                    thirdProgress.progress = if (index > i) segment.segmentDuration * progressScale else if(index == i) progressValue else 0

                    // 第三段时长超过600时调整布局权重
                    if (segment.segmentDuration > 600) {
                        // The cast assumes this layout's parent uses LinearLayout params. The
                        // weight and margin set here are not undone by later binds.
                        thirdProgressLayout.layoutParams = (thirdProgressLayout.layoutParams as LinearLayout.LayoutParams).apply {
                            weight = 1.5f
                            rightMargin = PredictInfoUtils.intDpToPxRounded(3)
                        }
                    }
                }
            }
        }
        return bars
    }

    /**
     * 执行多段进度条动画逻辑，支持气泡动画、文本更新和自动回退到单段模式
     */
    private fun runSegmentProgress(bars: List<ProgressBar>, segments: List<Segment>) {
        if (segmentIndex > bars.lastIndex && segmentIndex >= 0) return
        var currentBar = bars[segmentIndex]
        // The offset is held in a mutable box so that the posted width adders and the tick lambda
        // both add to the same running x-offset of the active bar.
        val lastOffset = FloatRef().apply { element = 0F }
        var lastIndex = -1
        // 当前段之前的进度条宽度累加
        repeat(segmentIndex) {
            // Posting runs each adder after layout, when the bar's width is known. Each adds the
            // width plus a 3 dp gap.
            bars[it].post(ProgressWidthAccumulator(lastOffset, bars, it))
        }

        // If the active segment is the last one, the countdown is handed to single mode, and
        // showType is set to 1 so that it recomputes the position.
        if (segmentIndex == bars.lastIndex) {
            segmentInfo?.segmentShowType = 1
            startSegmentMode()
            return
        }
        // 启动模拟定时器
        val updateTimelineProgressTask = Runnable {
            progressValue += 1
            currentBar.progress = progressValue

            var rightBubbleLeft: Float
            var leftBubbleLeft: Float
            val center = currentBar.width * 0.5f
            // This is the left edge at which the bubble is centred over the active bar, counted
            // from the start of the row.
            val lastLeft = center - progressBubbleLayout.width / 2 + lastOffset.element
            val index = bars.indexOf(currentBar)

            // 切换到新的分段
            if (index != lastIndex) {
                lastIndex = index
                // 更新 textview title
                updateCountdownTitle(segments[index], progressValue)

                rightBubbleLeft = 0f
                if (index < bars.lastIndex) {
                    val halfOfBubbleMargin = PredictInfoUtils.intDpToPxRounded(3)
                    // This is the position that centres the bubble over the next bar: offset, plus
                    // the active bar's width, plus the 3 dp gap, plus half the next bar's width,
                    // minus half the bubble's width.
                    rightBubbleLeft = lastOffset.element + currentBar.width + halfOfBubbleMargin + bars[index + 1].width * 0.5f - progressBubbleLayout.width / 2
                }
                leftBubbleLeft = lastLeft
                // On the first tick the bubble is placed and scaled in, and the fill check is
                // skipped until the next tick.
                if (segmentIndex == index) {
                    createBubbleMover(leftBubbleLeft).invoke(leftBubbleLeft)
                    animateBubbleIn(leftBubbleLeft + triangleBg.translationX)
                    return@Runnable
                } else {
                    // On later bar changes the bubble scales out at its old spot, and then the
                    // mover runs and a scale-in starts with its pivot at the next bar's centre.
                    animateBubbleOut(false, leftBubbleLeft, rightBubbleLeft, createBubbleMover(leftBubbleLeft))
                }
            }

            if (currentBar.progress >= currentBar.max) {
                // The transform starts when the second-to-last bar fills, because the last segment
                // is shown by single mode.
                if (bars.lastIndex - 1 == bars.indexOf(currentBar)) {
                    lastOffset.element += currentBar.width + PredictInfoUtils.intDpToPxRounded(3)
                    val translationX = center - progressBubbleLayout.width / 2 + lastOffset.element

                    timelineTimer?.cancel()
                    // The true argument makes the bubble end hidden (GONE) and not scale back in.
                    animateBubbleOut(true, translationX, 0f) {}
                    startTransformAnimation()
                } else {
                    val nextIndex = bars.indexOf(currentBar) + 1
                    lastOffset.element += currentBar.width + PredictInfoUtils.intDpToPxRounded(3)
                    currentBar = bars[nextIndex]
                    // The next bar's progress was set to 0 in setupSegmentBars, so counting starts
                    // again from there.
                    progressValue = currentBar.progress
                }
            }
        }
        // This gives 100 ms, or ten ticks per duration unit.
        val period = (1000 / progressScale).toLong()
        timelineTimer = Timer("SingleProgress", false).apply {
            scheduleAtFixedRate(
                TimelineProgressTask {
                    UiThreadUtils.runOnUiThread(updateTimelineProgressTask)
                },
                0, period
            )
        }
    }

    /**
     * Returns a lambda that ignores its parameter and uses the captured translationX. It keeps the
     * wrapper inside the row and moves the triangle to cover the rest. Example: row 1000, bubble
     * 300, so the limit is 700. A target of 800 puts the wrapper at 700 and the triangle at +100;
     * a target of 400 puts the wrapper at 400 and the triangle at 0.
     */
    private fun createBubbleMover(translationX: Float) = { maxTranslationX: Float ->
        val limitX = multipleProgressLayout.width - progressBubbleLayout.width
        when {
            translationX > limitX -> {
                progressBubbleLayoutWrapper.translationX = (multipleProgressLayout.width - progressBubbleLayout.width).toFloat()
                triangleBg.translationX = translationX - (multipleProgressLayout.width - progressBubbleLayout.width).toFloat()
            }

            translationX > 0 -> {
                progressBubbleLayoutWrapper.translationX = translationX
                triangleBg.translationX = 0f
            }

            else -> {
                // For a target at or below 0 the wrapper is not moved, and the triangle takes the
                // negative offset.
                triangleBg.translationX = translationX
            }
        }
    }

    /**
     * Copies the segment's titles into predictInfo and reduces the countdown by the elapsed whole
     * units. Example: countTime 300 with progress 400 gives 300 - 40 = 260. It then binds
     * predictInfo to the title view again.
     */
    private fun updateCountdownTitle(segment: Segment, deductProgress: Int) {
        UiThreadUtils.runOnUiThread {
            predictInfo?.mainTitle1 = segment.mainTitle1
            predictInfo?.subTitle1 = segment.subTitle1
            predictInfo?.countType = segment.countType
            predictInfo?.countTime = segment.countTime - (deductProgress / progressScale)
            predictInfo?.let { titleView?.bindPredictInfo(it, false, false) }
        }
    }

    /**
     * 更新提示气泡文字内容
     */
    private fun updateBubbleText(info: SegmentInfo) {
        val showText = info.bubbleInfo?.bubbleShowText
        // The literal string "null" is treated as missing. The text is rebuilt only when it
        // differs from the shown text, and this comparison is between a String and the TextView's
        // current CharSequence.
        if (!showText.isNullOrEmpty() && showText != "null" && bubbleLeftText.text != showText) {
            bubbleLeftText.text = TextSpanParser.buildSpannedText(showText, "#FF175281")
            bubbleLeftText.typeface = PredictInfoUtils.getBarlowTypeface()
        }

        val noBroadcastText = info.bubbleInfo?.noBroadcastText
        if (!noBroadcastText.isNullOrEmpty() && noBroadcastText != "null" && bubbleRightText.text != noBroadcastText) {
            bubbleRightText.text = TextSpanParser.buildSpannedText(noBroadcastText, 16, "#FF175281")
            bubbleRightText.typeface = PredictInfoUtils.getBarlowTypeface()
        }

        val noBroadcastTip = info.bubbleInfo?.noBroadcastTip
        if (!noBroadcastTip.isNullOrEmpty() && noBroadcastTip != "null" && bubbleRightTextTip.text != noBroadcastTip) {
            bubbleRightTextTip.text = noBroadcastTip
        }
    }

    /**
     * 初始化进度条，准备单阶段逻辑
     */
    private fun prepareSingleProgress() {
        progressValue = 0
        progressBar.progress = 0
        progressBar.progressDrawable.level = 0
        progressBar.max = 600

        PredictInfoUtils.setVisible(rootView, true)
        PredictInfoUtils.setVisible(singleProgressGroup, true)
        PredictInfoUtils.setVisible(transformProgressBar, false)
        timesliceLottieView.cancelAnimation()
        timesliceLottieView.playAnimation()

        PredictInfoUtils.setVisible(multipleProgressGroup, false)
    }

    /**
     * 进度条动画结束，切换为进度条（转化动画）
     */
    private fun showTransformLayout() {
        PredictInfoUtils.setVisible(singleProgressGroup, false)
        PredictInfoUtils.setVisible(transformProgressBar, true)

        PredictInfoUtils.setVisibleKeepPlace(firstProgressLayout, false)
        PredictInfoUtils.setVisibleKeepPlace(secondProgressLayout, false)
        PredictInfoUtils.setVisibleKeepPlace(thirdProgressLayout, false)
        PredictInfoUtils.setVisibleKeepPlace(lastProgress, false)
    }

    /**
     * 启动转化动画
     */
    private fun startTransformAnimation() {
        showTransformLayout()
        setupTransformProgress()
        startAnimationTimer()
    }

    /**
     * The start value is 100 divided by the segment count, with 25 used for an empty list.
     * Example: four segments start at 25 and need 25 ticks to reach the crossfade at 50. Two
     * segments start exactly at 50, so the crossfade fires on the first tick.
     */
    private fun setupTransformProgress() {
        PredictInfoUtils.setVisibleKeepPlace(progressIndicator, false)
        PredictInfoUtils.setVisibleKeepPlace(progressIndicatorShadow, false)
        PredictInfoUtils.setVisibleKeepPlace(timesliceLottieView, false)
        val size = getSegmentList().size
        progressValue = if (size > 0) 100 / size else 100 / 4
        transformProgressBar.progress = progressValue
        transformProgressBar.max = 100
        transformProgressBar.alpha = 1f
    }

    private fun startAnimationTimer() {
        animationTimer = Timer("animation", false).apply {
            // The first run is after 100 ms, then every 15 ms. From 25, the bar reaches 100 in
            // about 75 × 15 ≈ 1.1 s.
            scheduleAtFixedRate(AnimationTimerTask(), 100, 15)
        }
    }

    /**
     * Runs on the UI thread through post, when the bar's width is known, and adds that width plus
     * the 3 dp gap to the shared offset.
     */
    private inner class ProgressWidthAccumulator(
        private val lastOffset: FloatRef,
        private val bars: List<ProgressBar>,
        private val index: Int
    ) : Runnable {
        override fun run() {
            lastOffset.element += bars[index].width + PredictInfoUtils.intDpToPxRounded(3)
        }
    }

    /**
     * Passes itself to the work lambda, which only posts the tick to the UI thread.
     */
    private inner class TimelineProgressTask(private val work: (TimerTask) -> Unit) : TimerTask() {
        override fun run() {
            work(this)
        }
    }

    /**
     * Runs on the timer thread. At exactly 50 it builds the crossfade and posts it to this view,
     * it raises the transform bar by one each run, and at 100 it stops and hands over to single
     * mode.
     */
    private inner class AnimationTimerTask : TimerTask() {
        override fun run() {
            // The test uses equality, so the crossfade fires once. It also cannot fire if the
            // start value is above 50, for example 100 for a single segment.
            if (progressValue == 100 / 2) {
                val animatorList: MutableList<ObjectAnimator> = ArrayList()
                animatorList.add(ObjectAnimator.ofFloat(transformProgressBar, "alpha", 1.0f, 0.0f))
                animatorList.add(ObjectAnimator.ofFloat(progressBar, "alpha", 0.0f, 1.0f))
                animatorList.add(ObjectAnimator.ofFloat(progressIndicator, "alpha", 0.0f, 1.0f))
                animatorList.add(ObjectAnimator.ofFloat(progressIndicatorShadow, "alpha", 0.0f, 1.0f))
                // The indicator and its shadow slide from one full width left of the start to half
                // a width left of it, so their centre ends at position 0 of the new single bar.
                animatorList.add(
                    ObjectAnimator.ofFloat(
                        progressIndicator,
                        "translationX",
                        -progressIndicator.width.toFloat(),
                        -progressIndicator.width / 2.0f
                    )
                )
                animatorList.add(
                    ObjectAnimator.ofFloat(
                        progressIndicatorShadow,
                        "translationX",
                        -progressIndicator.width.toFloat(),
                        -progressIndicator.width / 2.0f
                    )
                )
                animatorList.add(ObjectAnimator.ofFloat(lastText, "alpha", 1f, 0f))
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animatorList.toList())
                animatorSet.setDuration(750)
                animatorSet.addListener(AnimatorEndListener(animatorList))
                this@NewQueueView.post(StartAnimatorRunnable(animatorSet))
            }
            progressValue += 1
            transformProgressBar.progress = progressValue
            // The drawable level uses the 0..10000 scale; example 50 / 100 gives 5000. This is
            // posted to the bar, so it runs on the UI thread.
            progressBar.post(ProgressLevelUpdater())
            if (transformProgressBar.progress >= transformProgressBar.max) {
                // Both the task and its timer are cancelled so that no further ticks run before
                // single mode starts its own timer.
                cancel()
                animationTimer?.cancel()
                UiThreadUtils.runOnUiThread(ResetAnimationRunnable())
            }
        }

        private inner class ProgressLevelUpdater : Runnable {
            override fun run() {
                transformProgressBar.progressDrawable.level = transformProgressBar.progress * 10000 / transformProgressBar.max
            }
        }

        private inner class ResetAnimationRunnable : Runnable {
            override fun run() {
                startSegmentMode()
            }
        }

        private inner class AnimatorEndListener(private val animatorList: MutableList<ObjectAnimator>) : Animator.AnimatorListener {
            /**
             * The single bar is set to empty at the start of the crossfade, so it fades in from 0.
             */
            override fun onAnimationStart(animation: Animator) {
                progressBar.progress = 0
                progressBar.progressDrawable.level = 0
                PredictInfoUtils.setVisible(progressBar, true)
                PredictInfoUtils.setVisible(progressIndicator, true)
                PredictInfoUtils.setVisible(progressIndicatorShadow, true)
            }

            override fun onAnimationEnd(animation: Animator) {
                // After the fade-out, the transform bar is cleared so it is empty when it is shown
                // next time.
                transformProgressBar.progress = 0
                transformProgressBar.progressDrawable.level = 0
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }

        private inner class StartAnimatorRunnable(private val animatorSet: AnimatorSet) : Runnable {
            override fun run() {
                animatorSet.start()
            }
        }
    }

    /**
     * Has the same shape as TimelineProgressTask and is used by the single-mode timer.
     */
    private inner class TimeProgressTask(private val work: (TimerTask) -> Unit) : TimerTask() {
        override fun run() {
            work(this)
        }
    }

    private fun startTimeProgressTimer() {
        // Each 100 ms tick adds one, updates the drawable level, and centres the indicator, Lottie
        // view and shadow on the fill edge. Example: bar width 600, indicator 40, half full gives
        // 300 - 20 = 280. Near the end the position is held at width - indicator + 10 = 570.
        val updateTimeProgressTask = Runnable {
            progressValue += 1
            progressBar.progress = progressValue
            progressBar.progressDrawable.level = progressBar.progress * 10000 / progressBar.max
            val translationX = progressBar.progress * 1.0f / progressBar.max * progressBar.width - progressIndicator.width / 2
            // A position just past the right limit is skipped here; the next check then sets it to
            // the fixed end position.
            if (translationX > progressBar.width - progressIndicator.width + 10) {
                // ignore
            } else {
                progressIndicator.translationX = translationX
                timesliceLottieView.translationX = translationX
                progressIndicatorShadow.translationX = translationX
            }
            if (translationX > progressBar.width - progressIndicator.width) {
                val x = progressBar.width - progressIndicator.width + 10.0f
                progressIndicator.translationX = x
                timesliceLottieView.translationX = x
                progressIndicatorShadow.translationX = x
            }
            // 满了取消定时
            if (progressBar.progress >= progressBar.max) {
                timeProgressTimer?.cancel()
                // Setting the count to 0 makes the next bindPredictInfo with segments restart the
                // display.
                segmentCount = 0
            }
        }
        val period = (1000 / progressScale).toLong()
        timeProgressTimer = Timer("MultipleTimer", false).apply {
            scheduleAtFixedRate(
                TimeProgressTask {
                    UiThreadUtils.runOnUiThread(updateTimeProgressTask)
                },
                0, period
            )
        }
    }

    /**
     * 启动气泡进入动画
     * 气泡进入 缩放动画
     */
    private fun animateBubbleIn(pivotX: Float) {
        // Scales from half size to full while fading in over 300 ms. The pivot is at the given x,
        // and the pivot y is the wrapper's bottom edge, so the bubble grows from the triangle's
        // tip.
        val scaleAnimation = ScaleAnimation(
            0.5f, 1.0f, 0.5f, 1.0f,
            ScaleAnimation.ABSOLUTE, pivotX,
            ScaleAnimation.RELATIVE_TO_SELF, 1.0f
        )
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            duration = 300
        }
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            // Clearing the finished animation leaves only the wrapper's translation and visibility
            // in effect.
            override fun onAnimationEnd(animation: Animation) = progressBubbleLayoutWrapper.clearAnimation()
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        progressBubbleLayoutWrapper.startAnimation(animationSet)
    }

    /**
     * 启动气泡缩出动画，结束后调用指定处理逻辑并触发下一次气泡进入
     */
    private fun animateBubbleOut(isRemove: Boolean, startX: Float, endX: Float, onAnimationEnd: (Float) -> Unit) {
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.5f, 1.0f, 0.5f,
            ScaleAnimation.ABSOLUTE, startX + triangleBg.translationX,
            ScaleAnimation.RELATIVE_TO_SELF, 1.0f
        )
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            duration = 300
        }
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                progressBubbleLayoutWrapper.clearAnimation()
                if (!isRemove) {
                    onAnimationEnd.invoke(startX)
                    animateBubbleIn(endX)
                } else {
                    progressBubbleLayoutWrapper.visibility = View.GONE // hide
                }
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        progressBubbleLayoutWrapper.startAnimation(animationSet)
    }

    /**
     * A mutable float box that lets lambdas and posted runnables share one running value.
     */
    private class FloatRef {
        var element = 0f
    }

    /**
     * Stops every timer, including the title view's, and sets the count to 0 so the next
     * bindPredictInfo restarts. segmentStartTime and the view visibility are left as they are.
     */
    fun reset() {
        timelineTimer?.cancel()
        timeProgressTimer?.cancel()
        animationTimer?.cancel()
        titleView?.cancelAllTimers()

        segmentCount = 0
        progressBar.progress = 0
        progressBar.progressDrawable.level = 0
    }
}
