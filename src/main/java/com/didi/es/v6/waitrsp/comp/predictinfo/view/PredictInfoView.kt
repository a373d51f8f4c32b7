/*
 * Renders the prediction card shown while waiting for a response, as a vertical LinearLayout whose
 * child views are inflated once and then shown, hidden and bound on each update. selectShowType
 * reads showType from a PredictManagerInfo and hands it to one private show* method. Each of these
 * sets the visibility of the children, binds the title and sets the layout's padding, and most
 * also hide the lazily built panel and reset the fast-answer helper. A separate countdown, started
 * by beginCountDown and stopped by hideWaiting, calls back into the PreCancelPresenter and
 * listener supplied through setPresenter and setPredictViewListener.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.didi.carhailing.wait.component.predictinfo.view.FastAnswerHelper
import com.didi.carhailing.wait.component.predictinfo.view.PredictInfoAnycarView
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoContract
import com.didi.es.v6.waitrsp.comp.predictinfo.getApplication
import com.didi.es.v6.waitrsp.comp.predictinfo.intDpToPx
import com.didi.es.v6.waitrsp.comp.predictinfo.isNotEmptyCollection
import com.didi.es.v6.waitrsp.comp.predictinfo.setVisible as visible
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.CommonCardTagView.CommonCardTagModel
import com.didi.es.v6.waitrsp.comp.predictinfo.model.HignInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.TimeProgressInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PreCancelPresenter
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.CommonCardTagView

class PredictInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), PredictInfoContract.View2 {

    /**
     * Inflating with attachToRoot set to true returns the root passed in, so this holds the layout
     * itself; every padding and background change on it applies to the whole card.
     */
    private var rootView: View

    /**
     * Set only through the PreCancelPresenter overload of setPresenter; the countdown reads and
     * writes its countTime, pendingRefresh and currentInfo, and skips those steps while this is
     * null.
     */
    private var presenter: PreCancelPresenter? = null

    /**
     * True until the first gradient header restyles the on-time progress bar, so that restyling
     * runs once per view instance.
     */
    private var progressStyled = true

    /**
     * Set by showPaddedTop and never cleared in this class, so after one type 2 update every later
     * non-2 update calls resetCancelMargin on the title.
     */
    private var hasTopPadding = false

    private val titleView: PredictInfoTitleView

    /**
     * Created on the first type 11 update and reused; other types hide it rather than drop it.
     */
    private var otherView: PredictInfoPanel? = null

    /**
     * Created on the first type 12 update and reused; other types reset it.
     */
    private var extraView: FastAnswerHelper? = null

    private val timeSliceView: NewQueueView

    private val picView: PredictInfoPicView

    private val progressView: PredictInfoProgressView

    private val anycarView: PredictInfoAnycarView

    private val loadingView: LottieAnimationView

    private val onTimeView: OnTimeProgressView

    private val cardTagView: CommonCardTagView


    /**
     * Non-null only while a countdown runs; beginCountDown starts no second one until onFinish or
     * cancelTimer clears it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var finished = false

    /**
     * Used by the countdown's onFinish in the add-price case, and also handed to the title's
     * cancel button.
     */
    private var viewListener: PreCancelPresenter.PredictViewListener? = null

    /**
     * Shared host into which both the panel and the fast-answer helper place their content.
     */
    private val otherContainer: LinearLayout

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.wt_predict_info_view, this, true)
        titleView = rootView.findViewById(R.id.predict_info_title_view)
        timeSliceView = rootView.findViewById(R.id.predict_info_timeslice_view)
        picView = rootView.findViewById(R.id.predict_info_pic_view)
        progressView = rootView.findViewById((R.id.predict_info_progress_view))
        anycarView = rootView.findViewById(R.id.predict_info_anycar_view)
        loadingView = rootView.findViewById(R.id.predict_info_loading)
        onTimeView = rootView.findViewById<OnTimeProgressView>(R.id.predict_info_on_time_view)
        cardTagView = rootView.findViewById(R.id.export_common_card_conner_container)
        otherContainer = rootView.findViewById(R.id.predict_info_other_container)
        // Default padding of 33dp top and 21dp bottom; the show* methods overwrite it per type.
        rootView.setPadding(0, intDpToPx(33), 0, intDpToPx(21))
        orientation = LinearLayout.VERTICAL
        // The loading animation runs from creation until showCancel, or hideCancel through it,
        // stops and hides it.
        loadingView.playAnimation()
    }

    /**
     * Stores nothing; the presenter used by the countdown comes only from the PreCancelPresenter
     * overload.
     */
    override fun setPresenter(presenter: PredictInfoContract.Presenter?) {

    }

    /**
     * Starts a countdown of countDownTime seconds with 100 ms ticks, and does nothing when the
     * time is zero or negative or a countdown is already running. For example 5 gives 5000 ms.
     */
    override fun beginCountDown(countDownTime: Int, isAddPrice: Boolean) {
        if (countDownTime > 0 && countDownTimer == null) {
            countDownTimer = object : CountDownTimer(countDownTime * 1000L, 100) {

                // Clearing the field lets a later beginCountDown start again. With isAddPrice the
                // presenter is marked for a pending refresh and the listener's continue action
                // fires; otherwise the presenter's current info, if any, is applied again.
                override fun onFinish() {
                    presenter?.countTime = 0
                    countDownTimer = null
                    if (isAddPrice) {
                        presenter?.pendingRefresh = true
                        viewListener?.onContinueClick()
                    } else {
                        presenter?.currentInfo?.let { presenter?.applyPredictInfo(it) }
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division by 100 makes the check true only for ticks with 300 to 399
                    // ms left, and the fade receives that remaining time; add-price countdowns
                    // never fade the title.
                    if ((millisUntilFinished / 100).toInt() == 3 && !isAddPrice) {
                        titleView.playFadeOutAnimation(millisUntilFinished)
                    }
                }
            }
            countDownTimer?.start()
        }

    }

    override fun setPresenter(presenter: PreCancelPresenter) {
        this.presenter = presenter
    }

    // 颜色头部样式使用 PredictInfoTitleView, 除 cancel 外, 不 show 其他控件
    private fun showColoredHeader(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        // Type 8: the title is the only content view left visible, and the padding becomes the
        // default 33dp top with a 20dp bottom.
        titleView.visibility = View.VISIBLE
        onTimeView.visibility = View.GONE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        picView.visibility = View.GONE
        timeSliceView.visible(false)
        otherView?.hide()
        extraView?.reset()
        titleView.bindPredictInfo(info, reservation, rightDep)
        setBottomPadding(intDpToPx(20))
        try {
            // Any exception from parsing bgColor is swallowed, so a value parseColor rejects
            // leaves the previous background in place.
            rootView.setBackgroundColor(Color.parseColor(info.bgColor))
        } catch (ignore: Exception) {

        }
    }

    // 亮色样式标题头部
    private fun showLightHeader(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        // Type 10: the title gets a fixed light colour, which selectShowType clears before the
        // next update, and the background becomes a drawable resource; padding comes from
        // bindHighInfo.
        titleView.visibility = View.VISIBLE
        titleView.setTitleLightColor("#FFD4A8")
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        picView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()
        bindHighInfo(info.highInfo, info, reservation, rightDep)
        rootView.setBackgroundResource(R.drawable.base_predict_go_on_time_bg)
    }

    // 渲染角标和准时进度
    private fun bindHighInfo(highInfo: HignInfo?, info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        // With no highInfo, neither the corner tag, the on-time bar nor the padding is touched,
        // and only the title is bound.
        highInfo?.let { highInfo ->
            var topMargin = intDpToPx(33)
            // The literal text null counts as empty, as for iconUrl and background in the other
            // layouts.
            if (!highInfo.cornerContent.isNullOrEmpty() && highInfo.cornerContent != "null") {
                val model = CommonCardTagModel(
                    highInfo.cornerIcon,
                    highInfo.cornerContent,
                    highInfo.cornerFontColor,
                    highInfo.cornerStartColor,
                    highInfo.cornerEndColor,
                    9F
                )
                cardTagView.bind(model)
                topMargin = intDpToPx(8)
            }
            // Status 1 shows on-time progress with a 20dp bottom; any other status hides and
            // resets the bar with a 21dp bottom. Example: status 1 with a corner tag gives 8dp top
            // and 20dp bottom.
            if (highInfo.status == 1) {
                if (highInfo.refresh == 1) {
                    // On refresh the bar animates to a fixed 85 over 1000 ms instead of receiving
                    // a new model, and its visibility is left as it was.
                    onTimeView.startRefreshProgress(highInfo.passTime, highInfo.refreshText, progress = 85, duration = 1000L)
                } else {
                    val model = TimeProgressInfo(
                        highInfo.status,
                        highInfo.cornerIcon,
                        highInfo.cornerContent,
                        highInfo.cornerFontColor,
                        highInfo.cornerStartColor,
                        highInfo.cornerEndColor,
                        highInfo.contentLink,
                        highInfo.barIcon,
                        highInfo.barIconTxt,
                        highInfo.passTime,
                        highInfo.totalTime
                    )
                    onTimeView.visibility = View.VISIBLE
                    onTimeView.setData(model)
                }
                rootView.setPadding(0, topMargin, 0, intDpToPx(20))
            } else {
                onTimeView.visibility = View.GONE
                onTimeView.reset()
                rootView.setPadding(0, topMargin, 0, intDpToPx(21))
            }
        }
        titleView.bindPredictInfo(info, reservation, rightDep)
    }

    /**
     * A null info changes nothing. Types 1 and 5 share the background-picture layout, and any
     * unlisted value, such as 7, falls back to the icon layout of type 3.
     */
    override fun selectShowType(info: PredictManagerInfo?, reservation: Boolean, rightDep: Boolean) {
        info ?: return
        if (hasTopPadding && info.showType != 2) {
            titleView.resetCancelMargin()
        }
        // Clears the colour set by type 10 so it does not carry over; showLightHeader sets it
        // again after this.
        titleView.setTitleLightColor(null)
        when (info.showType) {
            1, 5 -> showBackgroundPic(info, reservation, rightDep)
            2 -> showPaddedTop(info, reservation, rightDep)
            3 -> showPic(info, reservation, rightDep)
            4 -> showProgressList(info, reservation, rightDep)
            6 -> showCarList(info, reservation, rightDep)
            8 -> showColoredHeader(info, reservation, rightDep)
            9 -> showSegments(info, reservation, rightDep)
            10 -> showLightHeader(info, reservation, rightDep)
            11 -> showOtherCard(info, reservation, rightDep)
            12 -> showExtraView(info, reservation, rightDep)
            13 -> showGradientHeader(info, reservation, rightDep)
            else -> showPic(info, reservation, rightDep)
        }
    }

    override fun showWaiting() {
        // Stops all timers and resets the progress views before closing the more-car dialog.
        hideWaiting()
        anycarView.dismissMoreCarDialog()
    }

    private fun showGradientHeader(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        // Type 13: a new top-to-bottom gradient between two opaque colours replaces the background
        // on every call.
        val colors = intArrayOf(0xFFEFF0FF.toInt(), 0xFFFFFFFF.toInt())
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientDrawable.colors = colors
        rootView.background = gradientDrawable

        titleView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        picView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()
        // Applied once per instance; later types that reuse the on-time bar, such as 10, keep this
        // styling.
        if (progressStyled) {
            progressStyled = false
            onTimeView.apply {
                setProgressbarBgColor(R.color.wt_color_DEE6FC)
                val applicationContext = getApplication
                setProgressbarDrawble(applicationContext.resources.getDrawable(R.drawable.wt_new_form_time_progress))
            }
        }
        bindHighInfo(info.highInfo, info, reservation, rightDep)
    }

    private fun showSegments(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visible(true)
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        picView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()
        onTimeView.visibility = View.GONE

        // Together the two nested checks let the time slices show only when segmentShowType is 1
        // or 2 and the list is not empty. For example 1 with items fails the outer check and goes
        // on; 3 passes both checks and falls back to the plain title with a 20dp bottom.
        if (info.segmentInfo == null || info.segmentInfo!!.segmentShowType != 1 || !info.segmentInfo!!.segmentList.isNotEmptyCollection) {
            if ((info.segmentInfo == null) || (!info.segmentInfo!!.segmentShowType.equals(2)) || !info.segmentInfo!!.segmentList.isNotEmptyCollection) {
                timeSliceView.visible(false)
                timeSliceView.reset()
                titleView.bindPredictInfo(info, reservation, rightDep)
                setBottomPadding(intDpToPx(20))
                return
            }
        }

        // In the slice case the title is not bound here but passed to the slice view, and the
        // bottom padding drops to zero under a 33dp top.
        timeSliceView.bindPredictInfo(info, titleView)
        timeSliceView.visible(true)
        setBottomPadding(intDpToPx(0))
    }

    private fun showExtraView(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        picView.visibility = View.GONE
        progressView.visibility = View.GONE
        onTimeView.visibility = View.GONE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        titleView.bindPredictInfo(info, reservation, rightDep)
        otherView?.hide()
        // The helper is created on first use and then reused; it is shown inside otherContainer
        // along with this view's parent.
        if (extraView == null) {
            extraView = FastAnswerHelper(context)
        }
        extraView?.show(otherContainer, info, parent)
    }

    private fun showOtherCard(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        picView.visibility = View.GONE
        progressView.visibility = View.GONE
        onTimeView.visibility = View.GONE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        extraView?.reset()
        titleView.bindPredictInfo(info, reservation, rightDep)
        // The panel is created on first use; the fast-answer helper was reset above, so only this
        // card fills the container.
        if (otherView == null) {
            otherView = PredictInfoPanel(context)
        }
        otherView?.show(otherContainer, info)
    }

    override fun showCancel() {
        // Affects only the loading animation started in init; the other views keep their state.
        loadingView.cancelAnimation()
        loadingView.visibility = View.GONE
    }

    override fun hideCancel() {
        // Returns to a plain default title with a 21dp bottom, stopping the loading animation
        // through showCancel; the on-time bar and time slices are not touched here.
        titleView.visibility = View.VISIBLE
        picView.visibility = View.GONE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()
        showCancel()
        setBottomPadding(intDpToPx(21))
        titleView.showDefaultTitle()
    }

    override fun showDefaultCar() {
        finished = true
    }

    override fun dismissPanel() {
    }

    override fun hideWaiting() {
        // Cancels the title's timers and this view's countdown, then resets the slice and on-time
        // views, so a later countdown can start fresh.
        titleView.cancelAllTimers()
        cancelTimer()
        timeSliceView.reset()
        onTimeView.reset()
    }

    private fun cancelTimer() {
        // Clearing the reference is what allows beginCountDown to start a new countdown.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun hideMoreCar() {
    }

    private fun showPaddedTop(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        picView.visibility = View.GONE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        onTimeView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()

        // Type 2 uses a 23dp top instead of the usual 33dp and records that in hasTopPadding for
        // selectShowType.
        rootView.setPadding(0, intDpToPx(23), 0, intDpToPx(21))
        hasTopPadding = true
        titleView.bindPredictInfo(info, reservation, rightDep)
    }

    private fun showPic(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        onTimeView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()

        titleView.bindPredictInfo(info, reservation, rightDep)
        setBottomPadding(intDpToPx(21))
        // An empty, null or literal null icon URL hides the picture; otherwise it sits 16dp below
        // the title.
        if (info.iconUrl.isNullOrEmpty() || info.iconUrl == "null") {
            picView.visibility = View.GONE
        } else {
            picView.visibility = View.VISIBLE
            var params: MarginLayoutParams = picView.layoutParams as MarginLayoutParams
            params.topMargin = intDpToPx(16)
            picView.setLayoutParams(params)
            picView.setData(info)
        }
    }

    private fun showBackgroundPic(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        onTimeView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()

        titleView.bindPredictInfo(info, reservation, rightDep)
        if (info.adBanner != null || info.advertisement != null || info.likeWaitReward != null) {
        }
        // With a background image the bottom padding is removed and the picture sits 12dp below
        // the title; without one the picture is hidden and the bottom is 21dp.
        if (info.background.isNullOrEmpty() || info.background == "null") {
            setBottomPadding(intDpToPx(21))
            picView.visibility = View.GONE
        } else {
            setBottomPadding(0)
            picView.visibility = View.VISIBLE
            var params: MarginLayoutParams = picView.layoutParams as MarginLayoutParams
            params.topMargin = intDpToPx(12)
            picView.layoutParams = params
            picView.setData(info)
        }
    }

    /**
     * Always resets the top to 33dp, so calling it after a custom top padding undoes that top
     * value.
     */
    private fun setBottomPadding(bottom: Int) {
        rootView.setPadding(0, intDpToPx(33), 0, bottom)
    }

    private fun showProgressList(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        progressView.visibility = View.VISIBLE
        anycarView.visibility = View.GONE
        timeSliceView.visible(false)
        onTimeView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()

        // Same background rule as types 1 and 5, but with a 16dp margin; the picture is still
        // bound below even when hidden.
        if (info.background.isNullOrEmpty() || info.background == "null") {
            setBottomPadding(intDpToPx(21))
            picView.visibility = View.GONE
        } else {
            setBottomPadding(0)
            picView.visibility = View.VISIBLE
            var params: MarginLayoutParams = picView.layoutParams as MarginLayoutParams
            params.topMargin = intDpToPx(16)
            picView.setLayoutParams(params)
        }

        titleView.bindPredictInfo(info, reservation, rightDep)
        picView.setData(info)
        // With no progressInfo the progress list is made visible but receives no new data.
        info.progressInfo?.let { progressView.setData(it) }
    }

    private fun showCarList(info: PredictManagerInfo, reservation: Boolean, rightDep: Boolean) {
        titleView.visibility = View.VISIBLE
        picView.visibility = View.GONE
        progressView.visibility = View.GONE
        anycarView.visibility = View.VISIBLE
        timeSliceView.visible(false)
        onTimeView.visibility = View.GONE
        otherView?.hide()
        extraView?.reset()

        setBottomPadding(intDpToPx(21))
        titleView.bindPredictInfo(info, reservation, rightDep)
        // With no carList the car view is made visible but receives no new data.
        info.carList?.let { anycarView.setData(it) }
    }

    override fun setPredictViewListener(listener: PreCancelPresenter.PredictViewListener) {
        // Kept for the countdown's add-price branch and also given to the title's cancel button.
        viewListener = listener;
        titleView.setCancelBtnListener(listener)
    }

    override fun getView(): View {
        // Returns this layout itself, since rootView is the inflate root.
        return rootView
    }
}
