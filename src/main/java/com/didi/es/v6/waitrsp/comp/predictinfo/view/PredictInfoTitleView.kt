/*
 * Renders the predict-info title card: two main titles, two subtitles, optional marker labels and
 * a cancel button, all filled from a PredictManagerInfo by bindPredictInfo. Binding first applies
 * the generic text, then the showType-specific overrides, then line limits and markers. Titles
 * containing %s are templates driven by one shared countdown or count-up timer, chosen by
 * countType and ticking once per second. setCancelBtnListener must be called before the cancel
 * button is tapped or a countdown finishes, because both use the late-initialized listener;
 * cancelAllTimers stops the ticking.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.didi.drouter.api.DRouter
import com.didi.es.base.util.DrawableFactory
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.v6.waitrsp.comp.predictinfo.MoreCarDialogFragment
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.TitleMarker
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PreCancelPresenter
import com.didi.sdk.audiorecorder.utils.TextUtil
import com.didi.sdk.util.SystemUtil

class PredictInfoTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's children are attached here and looked up
     * through rootView; both fade animations also run on it.
     */
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.wt_predict_info_title_view, this)
    private var predictInfo: PredictManagerInfo? = null
    /**
     * Starting a countdown cancels the previous one, and applyTitleText skips templates while
     * either timer is active.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countUpTimer: CountDownTimer? = null
    /**
     * Set from choiceTransDraw on each bind; when true, a finished countdown does not call
     * onContinueClick.
     */
    private var restartFlag: Boolean = false
    private lateinit var predictViewListener: PreCancelPresenter.PredictViewListener
    /**
     * 3 dp in pixels, used as the corner radius of the subtitle marker background.
     */
    private val cornerRadius = PredictInfoUtils.intDpToPxFloat2(3)
    /**
     * Highlight color passed to TextSpanParser for static titles and countdown text; the count-up
     * timer builds its text without it.
     */
    private var titleColor = "#EA5E1E"


    /**
     * Ignores null, empty and the literal string "null". Only text built after the call uses the
     * new color, so it must run before bindPredictInfo to affect the first render.
     */
    fun setTitleLightColor(lightColor:String?){
        if (!lightColor.isNullOrEmpty() && "null"!=lightColor){
            titleColor = lightColor
        }
    }

    private val mainTitle1View = rootView.findViewById<TextView>(R.id.main_title_1)
    private val mainTitleArrow = rootView.findViewById<AppCompatImageView>(R.id.main_title1_arrow)
    private val mainTitle2View = rootView.findViewById<TextView>(R.id.main_title_2)
    private val subTitle1View = rootView.findViewById<TextView>(R.id.sub_title_1)
    private val subTitle2View = rootView.findViewById<TextView>(R.id.sub_title_2)
    private val cancelButton = rootView.findViewById<TextView>(R.id.cancel_btn)

    /**
     * Backgrounds behind the two subtitles; they are toggled only for type 5, through
     * TextOverflowListener.
     */
    private val subTitle1Background = rootView.findViewById<View>(R.id.sub_title_1_bg)
    private val subTitle2Background = rootView.findViewById<View>(R.id.sub_title_2_bg)
    /**
     * Car icon, shown only for type 8 when iconCar is set.
     */
    private val thirdCarImage = rootView.findViewById<ImageView>(R.id.pic_view_third_car)

    /**
     * Subtitle marker badge: it holds an optional icon, a label, a link arrow and a rounded
     * background.
     */
    private val subTitleLabelLayout =
        rootView.findViewById<RelativeLayout>(R.id.sub_title_label_layout)
    private val subTitleLabelIcon = rootView.findViewById<ImageView>(R.id.sub_title_label_icon)
    private val subTitle1Label = rootView.findViewById<TextView>(R.id.sub_title_1_label)

    private val titleLabelLayout =
        rootView.findViewById<RelativeLayout>(R.id.title_label_layout)
    private val title1Label = rootView.findViewById<TextView>(R.id.title_1_label)

    init {
        cancelButton.setOnClickListener {
            // ClickUtil.isFastClick filters repeated taps, as in the other click handlers here.
            if (!ClickUtil.isFastClick()) {
                predictViewListener.onCancelClick()
            }
        }
        mainTitle1View.typeface = PredictInfoUtils.barlowTypeface
        subTitle2View.typeface = PredictInfoUtils.barlowTypeface
        subTitle1View.typeface = PredictInfoUtils.barlowTypeface
        mainTitle2View.typeface = PredictInfoUtils.barlowTypeface
        // 低分辨率屏幕缩小字号
        if (SystemUtil.getScreenHeight() <= 1280) {
            // Float textSize values set this way are in sp.
            mainTitle1View.textSize = 15f
            mainTitle2View.textSize = 15f
            subTitle1View.textSize = 12F
            subTitle2View.textSize = 12F
        }
    }

    /**
     * Stores the info for the timers, then renders in a fixed order: cancel button, type 12
     * margins, generic title text, optional fade-in, type-specific overrides, line limits and
     * markers. Later steps overwrite earlier ones, so the type branches win over applyTitleText.
     * showAnimator is also passed as the flag of the car list listeners.
     */
    fun bindPredictInfo(mPredictInfo: PredictManagerInfo, showAnimator: Boolean, choiceTransDraw: Boolean) {
        predictInfo = mPredictInfo
        restartFlag = choiceTransDraw
        // Visibility is only turned on here. hideCancelButton below overrides a non-empty text,
        // and with neither set the button keeps its previous visibility.
        if (!TextUtils.isEmpty(mPredictInfo.cancelButtonText)) {
            cancelButton.visibility = VISIBLE
            cancelButton.text = mPredictInfo.cancelButtonText
        }
        if (mPredictInfo.hideCancelButton) {
            cancelButton.visibility = GONE
        }

        // Type 12 reserves 100 dp at the end of the first main title and the first subtitle, even
        // when their end target is gone, and moves the subtitle 10 dp down instead of 3 dp. Other
        // types use 18 dp and 0 for the title, and 0 for the subtitle.
        val isShowType12 = mPredictInfo.showType == 12
        val mainTitle1Params = mainTitle1View.layoutParams
        // Only constraint-layout params carry goneEndMargin; params of any other type leave the
        // margins untouched.
        if (mainTitle1Params is LayoutParams) {
            mainTitle1Params.goneEndMargin = if (isShowType12) PredictInfoUtils.intDpToPxRounded(100) else 0
            mainTitle1Params.marginEnd = if (isShowType12) PredictInfoUtils.intDpToPxRounded(100) else PredictInfoUtils.intDpToPxRounded(18)
            mainTitle1View.layoutParams = mainTitle1Params
        }


        val subTitle1Params = subTitle1View.layoutParams
        if (subTitle1Params is LayoutParams) {
            subTitle1Params.goneEndMargin = if (isShowType12) PredictInfoUtils.intDpToPxRounded(100) else 0
            subTitle1Params.marginEnd = if (isShowType12) PredictInfoUtils.intDpToPxRounded(100) else 0
            subTitle1Params.topMargin =
                    if (isShowType12) PredictInfoUtils.intDpToPxRounded(10) else PredictInfoUtils.intDpToPxRounded(3)
            subTitle1View.layoutParams = subTitle1Params
        }

        // Titles containing %s start a timer that then owns the text. Only subTitle1 forwards
        // restartTimer; the others use the default 0 and so never restart a running timer.
        applyTitleText(mainTitle1View, mPredictInfo.mainTitle1)
        applyTitleText(mainTitle2View, mPredictInfo.mainTitle2)
        applyTitleText(subTitle1View, mPredictInfo.subTitle1, mPredictInfo.restartTimer)
        applyTitleText(subTitle2View, mPredictInfo.subTitle2)

        if (mPredictInfo.mainTitle1.isNullOrEmpty()) {
            applyTitleText(mainTitle1View,
                PredictInfoUtils.getApplication().resources.getString(R.string.wt_predict_info_default_title))
        }

        if (showAnimator) {
            playFadeInAnimation()
        }

        // Reset on every bind so that a car icon from an earlier type 8 bind does not linger.
        thirdCarImage.visibility = GONE


        when (mPredictInfo.showType) {
            // Applies fontColor to all titles and the cancel text, and loads iconCar when it is
            // present and not "null".
            8 -> {
                // 第三方平台
                setTextViewColor(mPredictInfo.fontColor)
                cancelButton.setBackgroundResource(R.drawable.wt_predict_card_cancel_btn_third_bg_selector)
                if (!mPredictInfo.iconCar.isNullOrEmpty() && "null" != mPredictInfo.iconCar) {
                    thirdCarImage.visibility = VISIBLE
                    Glide.with(context).load(mPredictInfo.iconCar).dontAnimate().into(thirdCarImage)
                }
            }

            // Re-renders the first title through TextSpanParser with 30 and black, replacing the
            // highlighted version, and removes the cancel button's top margin.
            2 -> {
                mainTitle1View.text = TextSpanParser.buildSpannedText(mPredictInfo.mainTitle1, 30, "#000000")
                val cancelButtonParams = cancelButton.layoutParams as ViewGroup.MarginLayoutParams
                cancelButtonParams.topMargin = 0
                cancelButton.layoutParams = cancelButtonParams
            }

            10 -> {
                // 准点出发

                val mainTitleColor = if (mPredictInfo.fontColor.isNullOrEmpty() || "null" == mPredictInfo.fontColor) {
                    mPredictInfo.fontColor
                } else {
                    "#FFFFFF"
                }
                setTextViewColor(mainTitleColor)
                cancelButton.setBackgroundResource(R.drawable.wt_predict_card_cancel_btn_bg_go_on_time_selector)
            }

            // Each subtitle's background is hidden on draws where its text is wider than its view.
            // A blank subtitle leaves its background as it was.
            5 -> {
                bindTextOverflowHide(subTitle1View, subTitle1Background, mPredictInfo.subTitle1)
                bindTextOverflowHide(subTitle2View, subTitle2Background, mPredictInfo.subTitle2)
            }

            12 -> {
                if (mPredictInfo.mainTitle1.isNullOrEmpty()) {
                    applyTitleText(mainTitle1View, PredictInfoUtils.getApplication().resources.getString(R.string.wt_predict_info_default_title))
                }
            }

            // The car list title replaces the first title. The title and arrow become tappable,
            // and the arrow is shown, only when the list is non-empty; both open the more-car
            // dialog. A null carList or list leaves the generic title.
            13 -> {
                // 任意车型
                val carList = mPredictInfo.mainAnycar
                if (carList != null) {
                    var list = carList.list

                    if (list != null) {
                        mainTitle1View.text = carList.title
                        mainTitle1View.isClickable = list.isNotEmpty()
                        PredictInfoUtils.setVisible(mainTitleArrow, list.isNotEmpty())
                        mainTitleArrow.isClickable = list.isNotEmpty()
                        mainTitle1View.setOnClickListener(CarListClickListener(carList, this, showAnimator, mPredictInfo))
                        mainTitleArrow.setOnClickListener(CarArrowClickListener(carList, this, showAnimator, mPredictInfo))
                    }
                }
            }

            else -> {

            }
        }

        // The first title is limited to one ellipsized line when a second main title exists or for
        // type 12, where end margin is reserved; otherwise it wraps freely.
        var mainTitle2Empty = mPredictInfo.mainTitle2.isNullOrEmpty() || "null" == mPredictInfo.mainTitle2
        if (!mainTitle2Empty || isShowType12) {
            mainTitle1View.ellipsize = TextUtils.TruncateAt.END
            mainTitle1View.maxLines = 1
        } else {
            mainTitle1View.ellipsize = null
            mainTitle1View.maxLines = Integer.MAX_VALUE
        }

        // Two subtitle lines only when there is no marker and the type is not 12. For example,
        // type 5 without a marker gets 2, and any type with a marker gets 1.
        subTitle1View.maxLines = if (mPredictInfo.subTitleMarker == null && !isShowType12) 2 else 1

        // Markers are shown only beside non-empty titles; an empty or "null" title hides its
        // marker layout even when a marker was sent.
        val hasSubtitle = !(mPredictInfo.subTitle1.isNullOrEmpty() || "null" == mPredictInfo.subTitle1)
        if (hasSubtitle) {
            setSubTitleMakerData(mPredictInfo.subTitleMarker)
        } else {
            PredictInfoUtils.setVisible(subTitleLabelLayout, false)
        }

        val hasTitle = !(mPredictInfo.mainTitle1.isNullOrEmpty() || "null" == mPredictInfo.mainTitle1)
        if (hasTitle) {
            setTitleMarkerData(mPredictInfo.titleMarker)
        } else {
            PredictInfoUtils.setVisible(titleLabelLayout, false)
        }
    }

    /**
     * Rounds the top-left and bottom-right corners by 10 dp and fills them with a left-to-right
     * gradient of bgColors, or the two built-in colors when DrawableFactory returns null. The
     * label text falls back to opaque white.
     */
    private fun setTitleMarkerData(titleMarker: TitleMarker?) {
        if (titleMarker != null) {
            PredictInfoUtils.setVisible(titleLabelLayout, true)
            title1Label.text = titleMarker.text
            title1Label.setTextColor(PredictInfoUtils.tryParseColor(titleMarker.textColor,
                Color.parseColor("#FFFFFFFF")))
            val drawable = GradientDrawable()
            val radius = PredictInfoUtils.intDpToPxFloat2(10)
            drawable.cornerRadii = floatArrayOf(
                radius, radius, // top left
                0F, 0F, // top right
                radius, radius, // bottom right
                0F, 0F
            ) // bottom left
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            val defaultColors = intArrayOf(Color.parseColor("#FFFFA72F"), Color.parseColor("#FFFF9300"))
            val bgColors = DrawableFactory.toColorArray(titleMarker.bgColors)
            drawable.colors = bgColors ?: defaultColors
            titleLabelLayout.background = drawable
        } else {
            PredictInfoUtils.setVisible(titleLabelLayout, false)
        }
    }

    /**
     * Does nothing unless the view's context is a FragmentActivity. Each call shows a new dialog
     * with an empty tag.
     */
    internal fun showMoreCarDialog(carList: CarList) {
        if (context is FragmentActivity) {
            val dialog = MoreCarDialogFragment(carList)
            dialog.show((context as FragmentActivity).supportFragmentManager, "")
        }
    }

    /**
     * Shows the marker layout with an optional icon, optional text, a tinted arrow when linkUrl is
     * set, and a rounded background with a 0.5 stroke. A null marker hides the layout and clears
     * the subtitle's left margin.
     */
    private fun setSubTitleMakerData(marker: TitleMarker?) {
        if (marker != null) {
            PredictInfoUtils.setVisible(subTitleLabelLayout, true)
            if (!marker.icon.isNullOrEmpty() && "null" != marker.icon) {
                PredictInfoUtils.setVisible(subTitleLabelIcon, true)
                Glide.with(context).load(marker.icon).into(subTitleLabelIcon)
            } else {
                PredictInfoUtils.setVisible(subTitleLabelIcon, false)
            }
            // Without text the layout loses its padding, so only the icon remains; with text it
            // gets 2 dp of left padding and 3 dp of right padding.
            if (marker.text.isNullOrEmpty()) {
                PredictInfoUtils.setVisible(subTitle1Label, false)
                subTitleLabelLayout.setPadding(0, 0, 0, 0)
            } else {
                PredictInfoUtils.setVisible(subTitle1Label, true)
                subTitle1Label.text = marker.text
                subTitleLabelLayout.setPadding(PredictInfoUtils.intDpToPxRounded(2),
                    0,
                    PredictInfoUtils.intDpToPxRounded(3),
                    0)
            }
            subTitle1Label.setTextColor(PredictInfoUtils.tryParseColor(marker.textColor,
                Color.parseColor("#444444")))

            // A tap opens linkUrl through DRouter. With no link, the layout still takes taps but
            // does nothing.
            subTitleLabelLayout.setOnClickListener {
                if (!ClickUtil.isFastClick() && !marker.linkUrl.isNullOrEmpty() && "null" != marker.linkUrl) {
                    DRouter.build(marker.linkUrl).start(context)
                }
            }

            // The arrow is tinted with the label's text color so the two match; null removes any
            // arrow left from an earlier bind.
            val arrow = if (marker.linkUrl.isNullOrEmpty() || "null" == marker.linkUrl) {
                null
            } else {
                val arrowDrawable = PredictInfoUtils.getApplication().resources.getDrawable(R.drawable.wt_predict_right_arrow)
                arrowDrawable.setTint(PredictInfoUtils.tryParseColor(marker.textColor,
                    Color.parseColor("#444444")))
                arrowDrawable
            }
            subTitle1Label.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)

            // Background and border fall back to transparent when their colors are missing or
            // cannot be parsed, leaving only the label content visible.
            val drawable = GradientDrawable()
            drawable.setColor(PredictInfoUtils.tryParseColor(marker.bgColor, Color.TRANSPARENT))
            drawable.cornerRadius = cornerRadius
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setStroke(PredictInfoUtils.strokeWidthPx(0.5F),
                PredictInfoUtils.tryParseColor(marker.borderColor, Color.TRANSPARENT))
            subTitleLabelLayout.background = drawable

            PredictInfoUtils.setLeftMargin(subTitle1View, PredictInfoUtils.intDpToPxRounded(4)) // 为 marker 角标与副标题文本间留出一点间隙
        } else {
            PredictInfoUtils.setVisible(subTitleLabelLayout, false)
            PredictInfoUtils.setLeftMargin(subTitle1View, PredictInfoUtils.intDpToPxRounded(0))
        }
    }

    /**
     * Fades the whole inflated layout from invisible to opaque over 300 ms.
     */
    private fun playFadeInAnimation() {
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 300
        rootView.startAnimation(animation)
    }

    /**
     * Cancels both timers; each cancel does nothing when that timer is already null.
     */
    fun cancelAllTimers() {
        cancelCountDownTimer()
        cancelCountUpTimer()
    }

    /**
     * An AlphaAnimation without fillAfter returns the view to full opacity when it ends, so the
     * caller must hide the view if it should stay invisible.
     */
    fun playFadeOutAnimation(duration: Long) {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = duration
        rootView.startAnimation(animation)
    }

    /**
     * Colors all four titles and the cancel text together; types 8 and 10 use it.
     */
    private fun setTextViewColor(color: String?) {
        try {
            val intColor = Color.parseColor(color!!)
            mainTitle1View.setTextColor(intColor)
            mainTitle2View.setTextColor(intColor)
            subTitle1View.setTextColor(intColor)
            subTitle2View.setTextColor(intColor)
            cancelButton.setTextColor(intColor)
        } catch (e: Exception) {
            // 颜色为空或格式不合法时保持原色
        }
    }

    /**
     * The draw listener re-checks the width on every frame, so the background follows changes to
     * size and text. Blank text returns before any listener is added or any color is set.
     */
    private fun bindTextOverflowHide(textView: TextView, target: View, text: String?) {
        if (text.isNullOrBlank()) {
            return
        }
        val observer = textView.viewTreeObserver
        val listener = TextOverflowListener(
            textView, text,
            target
        )
        observer.addOnDrawListener(listener)
        textView.setTextColor(Color.BLACK)
    }

    /**
     * countTime is in seconds. A negative or zero value starts nothing, after any previous
     * countdown has been cancelled. Each tick splits the remaining seconds into hours, minutes and
     * seconds and formats them through the %s template: type 2 shows raw seconds, 4 unit words and
     * 6 clock form.
     */
    private fun startCountDown(textView: TextView, mTextStr: String, type: Int, countTime: Int) {
        cancelCountDownTimer()
        if (countTime < 0) {
            return
        }
        if (countTime > 0) {
            countDownTimer = object : CountDownTimer((countTime * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Adding 1 rounds up: 64999 ms left shows 65 s (second 5, minute 1, hour 0),
                    // and the display never reaches 0 before onFinish.
                    val timeStamp = millisUntilFinished / 1000 + 1
                    val second = (timeStamp % 60).toInt()
                    val minute = (timeStamp / 60 % 60).toInt()
                    val hour = (timeStamp / 3600).toInt()
                    val isFinish = hour == 0 && minute == 0 && second == 0
                    when (type) {
                        2 -> {
                            if (isFinish && restartFlag) {
                                cancelCountDownTimer()
                            } else if (!isFinish) {
                                val timeStr2 = String.format(mTextStr, resources.getString(R.string.wt_wait_sec, timeStamp))

                                textView.text = TextSpanParser.buildSpannedText(timeStr2, titleColor)
                            }
                        }
                        4 -> {
                            if (isFinish && restartFlag) {
                                cancelCountDownTimer()
                            } else if (!isFinish) {
                                val timeStr = String.format(mTextStr, formatWaitText(hour, minute, second))
                                textView.text = TextSpanParser.buildSpannedText(timeStr, titleColor)
                            }
                        }
                        6 -> {
                            if (isFinish && restartFlag) {
                                cancelCountDownTimer()
                            } else if (!isFinish) {
                                val timeStr = String.format(mTextStr, formatClockText(hour, minute, second))
                                textView.text = TextSpanParser.buildSpannedText(timeStr, titleColor)
                            }
                        }
                    }

                }

                // On expiry the listener is told to continue unless restartFlag is set. The field
                // is then cleared so that a new template may start.
                override fun onFinish() {
                    notifyCancelListener()
                    if (predictInfo?.likeWaitReward == null) {
                        predictInfo?.advertisement
                    }
                    countDownTimer = null
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Cancels first, so no countdown stays registered while onContinueClick runs.
     */
    private fun notifyCancelListener() {
        cancelCountDownTimer()
        if (!restartFlag) {
            predictViewListener.onContinueClick()
        }
    }

    /**
     * Zero-pads each field and shows hours only when they are positive. For example, (0, 5, 7)
     * gives "05:07" and (12, 0, 9) gives "12:00:09".
     */
    private fun formatClockText(hour: Int, minute: Int, second: Int): String {
        val hourText = when {
            hour in 1..9 -> "0$hour"
            hour > 9 -> hour.toString()
            else -> ""
        }
        val minuteText = if (minute in 0..9) "0$minute" else minute
        val secondText = if (second in 0..9) "0$second" else second
        val prefix = if (hourText.isEmpty()) "" else "$hourText:"
        return "$prefix$minuteText:$secondText"
    }

    /**
     * Joins only the non-zero units through the wt_wait_* string resources. For example, (1, 0, 5)
     * yields the hour and second strings with no minute part, and (0, 0, 0) yields an empty
     * string.
     */
    private fun formatWaitText(hour: Int, minute: Int, second: Int): String {
        val hourString = if (hour > 0) resources.getString(R.string.wt_wait_hour, hour) else ""
        val minuteString = if (minute > 0) resources.getString(R.string.wt_wait_min, minute) else ""
        val secondString = if (second > 0) resources.getString(R.string.wt_wait_sec, second) else ""
        return "$hourString$minuteString$secondString"
    }

    /**
     * Starts from predictInfo.countTime in seconds, or does nothing when it is missing or
     * negative. Long.MAX_VALUE makes the timer effectively endless, so it stops only through
     * cancelCountUpTimer. Type 1 shows raw seconds, 3 unit words and 5 clock form.
     */
    private fun startCountUp(textView: TextView, mTextStr: String, type: Int) {
        var countTime = predictInfo?.countTime ?: -1
        if (countTime < 0) {
            return
        }
        countUpTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Incremented before display, so the first tick shows countTime + 1. For example,
                // 3599 becomes 3600, giving hour 1, minute 0, second 0, which type 5 shows as
                // "01:00:00".
                countTime++
                val second = countTime % 60
                val minute = countTime / 60 % 60
                val hour = countTime / 3600
                when (type) {
                    1 -> {
                        val timeStr = String.format(mTextStr,
                            resources.getString(R.string.wt_wait_sec, countTime))
                        textView.text = TextSpanParser.buildSpannedText(timeStr)
                    }
                    3 -> {
                        val timeStr = String.format(mTextStr, formatWaitText(hour, minute, second))
                        textView.text = TextSpanParser.buildSpannedText(timeStr)
                    }
                    5 -> {
                        val timeStr = String.format(mTextStr, formatClockText(hour, minute, second))
                        textView.text = TextSpanParser.buildSpannedText(timeStr)
                    }
                }
            }

            override fun onFinish() {
                countUpTimer = null
            }
        }
        countUpTimer?.start()
    }

    private fun cancelCountUpTimer() {
        if (countUpTimer != null) {
            countUpTimer?.cancel()
            countUpTimer = null
        }
    }

    private fun cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Non-empty text makes the view visible. Text containing %s is a timer template: while any
     * timer runs it is skipped unless restartTimer is 1. Otherwise countType 2, 4 or 6 starts a
     * countdown, 1, 3 or 5 starts a count-up, and any other type leaves the old text. Plain text
     * is highlighted with titleColor.
     */
    private fun applyTitleText(textView: TextView, text: String?, restartTimer: Int? = 0) {
        if (!TextUtil.isEmpty(text)) {
            textView.visibility = VISIBLE

            if (text?.contains("%s") == true) {
                if ((countDownTimer != null || countUpTimer != null) && (restartTimer == null || restartTimer != 1)) {
                    return
                }
                val type = predictInfo?.countType

                // A null countType matches neither list, so no timer starts.
                if (type in listOf(2, 4, 6)) {
                    predictInfo?.let { startCountDown(textView, text, it.countType, it.countTime) }
                } else if (type in listOf(1, 3, 5)) {
                    startCountUp(textView, text, type!!)
                }
            } else {
                textView.text = TextSpanParser.buildSpannedText(text,titleColor)
            }
        } else {
            textView.visibility = GONE
        }
    }

    /**
     * Replaces the receiver of the cancel and continue callbacks.
     */
    fun setCancelBtnListener(listener: PreCancelPresenter.PredictViewListener) {
        this.predictViewListener = listener
    }

    /**
     * Shows only the first title, with the default string, plus the cancel button.
     */
    fun showDefaultTitle() {
        mainTitle1View.visibility = VISIBLE
        cancelButton.visibility = VISIBLE
        mainTitle2View.visibility = GONE
        subTitle1View.visibility = GONE
        subTitle2View.visibility = GONE
        mainTitle1View.text = resources.getString(R.string.wt_predict_info_default_title)
    }

    /**
     * Applies the same top-margin reset as the type 2 branch, but can be called outside a bind.
     */
    fun resetCancelMargin() {
        val cancelButtonMarginParams = cancelButton.layoutParams as ViewGroup.MarginLayoutParams
        cancelButtonMarginParams.topMargin = PredictInfoUtils.intDpToPxRounded(0)
        cancelButton.layoutParams = cancelButtonMarginParams
    }
}
