/*
 * Runs the pickup-time field on the confirm page and keeps FormStore and the DnlFormStore main tab
 * in step with the user's choice. initData maps the main tab to FormStore's realtime flag and
 * shows the current time text. setBudgetEnabled opens the flight-arrival offset picker or the
 * general time picker, or shows a toast. A confirmed choice writes FormStore, publishes form
 * events, asks for a new estimate and updates the view text. formatTime turns a timestamp into
 * that text.
 */
package com.didi.es.v6.confirm.comp.pickup.presenter

import android.os.Bundle
import android.text.TextUtils
import com.didi.component.core.event.BaseEventPublisher
import com.didi.component.core.ComponentContext
import com.didi.es.base.ui.timepicker.FlightTimePopup
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem
import com.didi.es.data.DateTimeUtil
import com.didi.es.data.DnlFormStore
import com.didi.es.data.FormStore
import com.didi.es.fw.ui.picker.timepicker.TimePickerPopup
import com.didi.es.fw.ui.picker.timepicker.TimePickerWheel
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.log.TraceLogger
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.psngr.esbase.util.ThreadUtil2
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract
import java.util.Calendar
import java.util.TimeZone

/**
 * the Presenter of Airport Pickup (接机时间选择)
 */

class AirportPickupPresenter(componentContext: ComponentContext) :
    ReimbursementContract.ReimbursementPresenter(componentContext) {

    private val componentContext: ComponentContext = componentContext
    private var formData: FormStore? = null

    /**
     * Shows the pick-up time from the form store, its realtime flag first following the form's tab
     * (syncTabState, which the page calls only at its start). Realtime takes priority over flight-arrival
     * pickup. Otherwise the stored picker date, time and zone are formatted. Any exception,
     * including a view that is not a ReimbursementView2, is printed and leaves the text unset.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // formData must be set before syncTabState, because syncTabState dereferences it with !!.
        formData = FormStore.getInstance()
        syncTabState()
        try {
            if (FormStore.getInstance().isRealtime()) {
                (view as ReimbursementContract.ReimbursementView2).setDisplayText("现在出发")
            } else if (FormStore.getInstance().isFlightArrivalPickup()) {
                (view as ReimbursementContract.ReimbursementView2).setDisplayText(
                    String.format(
                        ResourceUtil.getString(R.string.flight_arrived_pick_time_in_confirm_page),
                        formData!!.getArrivalOffsetMinutes()
                    )
                )
            } else {
                (view as ReimbursementContract.ReimbursementView2).setDisplayText(
                    formatTime(
                        DateTimeUtil.computeDepartTimeDiff(
                            formData!!.isTimeSelected(),
                            formData!!.getTimePicker(),
                            formData!!.getDateText(),
                            formData!!.getTimeText()
                        )
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The realtime tab sets realtime to true and the booking tab sets it to false. Any other tab
     * leaves the flag as it was. A null DnlFormStore instance throws here.
     */
    override fun syncTabState() {
        super.syncTabState()
        val tabStore = DnlFormStore.getInstance()
        if (tabStore!!.getMainTab() == DNL_TabItem.TAB_MAIN_REALTIME) {
            this.formData!!.setRealtime(true)
        } else if (tabStore.getMainTab() == DNL_TabItem.TAB_MAIN_BOOKING) {
            this.formData!!.setRealtime(false)
        }
    }

    /**
     * When enabled with flight-arrival pickup, the flight picker opens only outside realtime mode,
     * and realtime gets the "cannot order" toast. When enabled otherwise, the general picker
     * opens. When disabled, the same toast is shown.
     */
    override fun setBudgetEnabled(enabled: Boolean) {
        if (enabled) {
            if (FormStore.getInstance().isFlightArrivalPickup()) {//航班到达后接机
                if (!FormStore.getInstance().isRealtime()) {
                    showFlightTimePicker()
                } else {
                    EsToastHelper.showToast(ResourceUtil.getString(R.string.ch_estimate_select_cannot_order))
                }
            } else {
                showTimePicker()
            }
        } else {
            EsToastHelper.showToast(ResourceUtil.getString(R.string.ch_estimate_select_cannot_order))
        }
    }

    //选择出发时间
    private fun showTimePicker() {
        // setContainsNow(true) lets the picker offer an immediate choice, which comes back as
        // isMorning and is used as the realtime flag.
        val timePickerPopup = TimePickerPopup()
        timePickerPopup.setContainsNow(true)
        timePickerPopup.setTitle(ResourceUtil.getString(R.string.es_time_picker_title))
        timePickerPopup.setOnConfirmListener(object : TimePickerPopup.OnConfirmListener {
            override fun onConfirm(isMorning: Boolean, date: TimePickerWheel.TimeValue?, time: String?, timeZone: String?) {
                //更新表单数据
                formData!!.setTimeParams(isMorning, date, time, timeZone)
                formData!!.setRealtime(isMorning)
                // The main tab is switched only when the form has a realtime or booking tab, so
                // the tab stays in step with the flag.
                if (formData!!.hasRealtimeTab() || formData!!.hasBookingTab()) {
                    if (isMorning) {
                        DnlFormStore.getInstance().setMainTab(DNL_TabItem.TAB_MAIN_REALTIME)
                    } else {
                        DnlFormStore.getInstance().setMainTab(DNL_TabItem.TAB_MAIN_BOOKING)
                    }
                }
                //发起获取预估价
                this@AirportPickupPresenter.publishEvent("event_form_realtime_property_updated", formData!!.isRealtime())
                // Order of effects: FormStore is written, then the realtime-property and
                // booking-time events are published, then get_estimate is dispatched, and then the
                // text is shown.
                this@AirportPickupPresenter.publishEvent(
                    "event_form_booking_time_picker_selected",
                    formData!!.isRealtime()
                )
                this@AirportPickupPresenter.dispatchEvent("get_estimate")
                try {
                    if (isMorning) {
                        (view as ReimbursementContract.ReimbursementView2).setDisplayText("现在出发")
                    } else {
                        (view as ReimbursementContract.ReimbursementView2).setDisplayText(
                            formatTime(
                                DateTimeUtil.computeDepartTimeDiff(
                                    isMorning,
                                    date,
                                    time,
                                    timeZone
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        timePickerPopup.show(componentContext.getFragment().childFragmentManager, "form_time_picker")
        // The stored selection is applied 200 ms after show() rather than before it. An exception
        // is printed and leaves the picker's own default.
        ThreadUtil2.postDelayed(Runnable {
            try {
                timePickerPopup.setSelectedTime(formData!!.getTimePicker(), formData!!.getDateText(), formData!!.getTimeText())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 200)
    }

    //当前班次到达后选择时间
    private fun showFlightTimePicker() {
        val flightTimePickerPopup = FlightTimePopup()
        flightTimePickerPopup.setTitle(ResourceUtil.getString(R.string.es_time_picker_title_in_confirm_page))
        flightTimePickerPopup.setOnTimeSelectedListener(object : FlightTimePopup.OnTimeSelectedListener {
            // The text changes before the minutes are parsed. A null or non-numeric value makes
            // parseInt throw, which is caught, so the offset, the estimate request and the event
            // are skipped while the new text stays. For example, "30" sets the offset to 30.
            override fun onTimeSelected(timePointAfterArrival: String?) {
                if (view != null) {
                    (view as ReimbursementContract.ReimbursementView2).setDisplayText(
                        String.format(
                            ResourceUtil.getString(R.string.flight_arrived_pick_time_in_confirm_page),
                            timePointAfterArrival
                        )
                    )
                }
                try {
                    formData!!.setArrivalOffsetMinutes(Integer.parseInt(timePointAfterArrival))

                    // This estimate request goes through the global BaseEventPublisher, while
                    // showTimePicker uses dispatchEvent.
                    BaseEventPublisher.getInstance().publish("get_estimate")
                    this@AirportPickupPresenter.publishEvent("event_start_time_change", "minute")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                TraceLogger.info(
                    "PickupAirportFormPresenter",
                    "selectTimeAfterArrival",
                    "onTimeSelected start..."
                )
            }
        })
        // The current offset is passed as a string to preselect it.
        flightTimePickerPopup.setSelectedMinutes(java.lang.String.valueOf(formData!!.getArrivalOffsetMinutes()))
        flightTimePickerPopup.show(componentContext.getFragment().childFragmentManager, "flight_time_picker")
    }

    /**
     * Returns null for timestamp <= 0. Otherwise the text is built as an optional day prefix, then
     * an optional slot, then the time.
     */
    fun formatTime(timestamp: Long): String? {
        if (timestamp <= 0) {
            return null
        }
        val timeString = StringBuffer()
        val calendar = Calendar.getInstance()
        val gmt = DateTimeUtil.getBeijingTimeZone()
        val offset = TimeZone.getDefault().rawOffset
        // The calendar uses the zone from getBeijingTimeZone with its raw offset replaced by the
        // device's default raw offset. The same zone object formats the time at the end.
        gmt.rawOffset = offset
        calendar.timeZone = gmt
        calendar.timeInMillis = timestamp

        // A value of 0 gives "today", 1 gives "tomorrow" and 2 gives the month and day. Any other
        // value adds no prefix.
        when (DateTimeUtil.daysFromNow(timestamp)) {
            0 -> {
                timeString.append(ResourceUtil.getString(R.string.date_time_today))
                timeString.append(" ")
            }
            1 -> {
                timeString.append(ResourceUtil.getString(R.string.date_time_tomorrow))
                timeString.append(" ")
            }
            2 -> {
                timeString.append(DateTimeUtil.formatMonthDay(timestamp))
                timeString.append(" ")
            }
        }

        var slot = ""
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // 00:00 and 00:01 get no slot. Up to 06:00 is early morning, 06:01 to 12:00 is morning,
        // and later times get none. For example, 05:30 is early morning, 09:15 is morning and
        // 14:00 has no slot.
        if (hour > 0 || minute > 1) {
            if (hour < 6 || hour == 6 && minute == 0) {
                slot = ResourceUtil.getString(R.string.ch_early_morning)
            } else if (hour > 6 || hour == 6 && minute > 0) {
                if (hour < 12 || hour == 12 && minute == 0) {
                    slot = ResourceUtil.getString(R.string.ch_morning)
                }
            }
        }

        if (!TextUtils.isEmpty(slot)) {
            // The slot is padded on both sides, so after a day prefix, which already ends in a
            // space, two spaces precede it.
            timeString.append(" ")
            timeString.append(slot)
            timeString.append(" ")
        }

        timeString.append(DateTimeUtil.formatTime(timestamp, gmt))
        return timeString.toString()
    }

    /**
     * "time" is the key this field reports through getOperationKey.
     */
    override fun getOperationKey(): String {
        return "time"
    }

}
