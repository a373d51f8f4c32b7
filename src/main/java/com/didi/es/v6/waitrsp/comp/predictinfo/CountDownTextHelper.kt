/*
 * Shows a running timer inside a TextView. Each second it formats the time into the content
 * template, parses the result into spanned text, and reports currentTime to a
 * PredictCountDownListener. countType 1, 3 and 5 count up from zero, and 2, 4 and 6 count down
 * from countTime, shown as seconds, minutes-seconds or hours-minutes-seconds. startCountDown stops
 * any earlier timer and starts a new one; stopCountDown cancels it. currentTime is the state
 * shared by the tick and finish callbacks.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.os.CountDownTimer
import android.widget.TextView

import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.view.PredictCountDownListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CountDownTextHelper(
    private val textView: TextView, private val content: String,
    private var countTime: Long, private var countType: Int
) {

    private val applicationContext = textView.context.applicationContext
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds shown on screen, changed by 1000 on each display update; any countType outside
     * 1 to 6 leaves it at 0, and updateDisplay then draws nothing.
     */
    private var currentTime: Long = 0

    init {
        when (countType) {
            // 正计时：秒、分秒、时分秒
            1, 3, 5 -> {
                currentTime = 0
            }
            // 倒计时：秒、分秒、时分秒
            2, 4, 6 -> {
                currentTime = countTime
            }
        }
    }

    /**
     * 开启倒计时
     */
    fun startCountDown(countDownTimeListener: PredictCountDownListener) {
        // Returns without starting a timer and leaves any running timer untouched.
        if (countTime <= 0) {
            // 设置倒计时时长必须大于0
            return
        }
        // Cancels a running timer first so two timers never write to the same TextView.
        stopCountDown()
        // Ticks every 1000 ms for countTime ms. currentTime is not reset here, so a later start
        // continues from the value left by the previous run.
        timer = object : CountDownTimer(countTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateDisplay()
                countDownTimeListener.onTick(currentTime)
            }

            override fun onFinish() {
                // For count-down types, 1000 minus the one second that updateDisplay subtracts
                // shows exactly zero at the end; count-up types simply get one more second.
                if (countType == 2 || countType == 4 || countType == 6) currentTime = 1000L
                updateDisplay()
                countDownTimeListener.onFinish()
            }

            private fun updateDisplay() {
                when (countType) {
                    // 秒正计时
                    1 -> {
                        // The value is advanced before formatting, so the first tick shows 1
                        // rather than 0; the seconds go into the wt_wait_sec string, which then
                        // fills the template.
                        currentTime += 1000L
                        val secTxt =
                            textView.resources.getString(R.string.wt_wait_sec, currentTime / 1000)
                        val tempStr = String.format(content, secTxt)
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                    // 分秒正计时
                    3 -> {
                        currentTime += 1000L
                        val tempStr = String.format(content, buildMinSec(currentTime))
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                    // 时分秒正计时
                    5 -> {
                        currentTime += 1000L
                        val tempStr = String.format(content, buildHourMinSec(currentTime))
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                    // 秒倒计时
                    2 -> {
                        // Mirror of case 1: with countTime 5000, the first decrement shows 4.
                        currentTime -= 1000L
                        val secTxt =
                            textView.resources.getString(R.string.wt_wait_sec, currentTime / 1000)
                        val tempStr = String.format(content, secTxt)
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                    // 分秒倒计时
                    4 -> {
                        currentTime -= 1000L
                        val tempStr = String.format(content, buildMinSec(currentTime))
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                    // 时分秒倒计时
                    6 -> {
                        currentTime -= 1000L
                        val tempStr = String.format(content, buildHourMinSec(currentTime))
                        textView.text = TextSpanParser.buildSpannedText(tempStr)
                    }
                }
            }
        }.run {
            start()
        }
    }

    /**
     * 停止倒计时
     */
    fun stopCountDown() {
        timer?.cancel()
        timer = null
    }

    /**
     * 构建时分秒文字，如：00小时00分00秒
     */
    private fun buildHourMinSec(ms: Long): String {
        val hourFormat = applicationContext.resources.getString(R.string.wt_wait_hour_no_place)
        val minuteFormat = applicationContext.resources.getString(R.string.wt_wait_min_no_place)
        val secFormat = applicationContext.resources.getString(R.string.wt_wait_sec_no_place)
        val timeFormat = "HH" + hourFormat + "mm" + minuteFormat + "ss" + secFormat
        // The duration is formatted as an instant after the epoch in UTC, so the fields are exact:
        // 3725000 ms gives 01, 02 and 05 with the unit strings. HH wraps at 24 hours.
        val format = SimpleDateFormat(timeFormat, Locale.CHINA)
        // 按时长格式化，不受本地时区影响
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(ms))
    }

    /**
     * 构建分秒文字，如：00分00秒
     */
    private fun buildMinSec(ms: Long): String {
        val minuteFormat = applicationContext.resources.getString(R.string.wt_wait_min_no_place)
        val secFormat = applicationContext.resources.getString(R.string.wt_wait_sec_no_place)
        // mm is the minute within the hour, so hours are dropped: 3725000 ms shows 02 minutes 05
        // seconds.
        val timeFormat = "mm" + minuteFormat + "ss" + secFormat
        val format = SimpleDateFormat(timeFormat, Locale.CHINA)
        // 按时长格式化，不受本地时区影响
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(ms))
    }
}
