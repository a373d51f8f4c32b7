/*
 * Turns the form state in FormStore into order request values: a realtime flag string, an order
 * time in milliseconds, and an order time in seconds that uses the flight arrival time for
 * flight-based airport pickups.
 */
package com.didi.es.comp.compFormNormal.feed;

import android.text.TextUtils;

import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.data.DateTimeUtil;
import com.didi.es.data.FormStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderTimeUtils {

    public static String getRealtimeFlag() {
        FormStore store = FormStore.getInstance();
        // Inverts useCurrentLocation: realtime gives "0" and booking gives "1".
        return store.isUseCurrentLocation() ? "0" : "1";
    }

    public static String getOrderTimeParam() {
        FormStore store = FormStore.getInstance();
        // Uses the current time when realtime or when a time was selected; otherwise DateTimeUtil
        // computes it from the picker, date and time texts.
        return "" + (store.isUseCurrentLocation() || store.isTimeSelected() ?
                System.currentTimeMillis() :
                DateTimeUtil.computeDepartTimeDiff(store.isTimeSelected(), store.getTimePicker(), store.getDateText(), store.getTimeText()));
    }


    public static String getOrderTimeSeconds() {
        FormStore store = FormStore.getInstance();

        // The flight branch needs all four conditions; if any is missing, the method falls through
        // to the generic time below.
        if (FormStore.getInstance().isAirportPickup() && FormStore.getInstance().getInputModel() == InputModel.InputFlight
                && FormStore.getInstance().getFlightInfo() != null
                && !TextUtils.isEmpty(FormStore.getInstance().getFlightInfo().getAirArrivedTime())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                Date date = format.parse(FormStore.getInstance().getFlightInfo().getAirArrivedTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Adds the store's arrival offset in minutes: an arrival at 10:00:00 with an
                // offset of 30 gives 10:30:00, which is returned as epoch seconds.
                calendar.add(Calendar.MINUTE, FormStore.getInstance().getArrivalOffsetMinutes());
                Date target = calendar.getTime();
                if (target != null) {
                    long targetSeconds = target.getTime() / 1000;
                    return String.valueOf(targetSeconds);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An arrival time that cannot be parsed yields an empty string, not the fallback time.
            return "";
        }

        // Makes the same choice as getOrderTimeParam, then converts to seconds by integer
        // division, so 12,999 ms becomes 12.
        return "" + ((store.isUseCurrentLocation() || store.isTimeSelected() ?
                System.currentTimeMillis() :
                DateTimeUtil.computeDepartTimeDiff(store.isTimeSelected(), store.getTimePicker(), store.getDateText(), store.getTimeText())) / 1000);
    }

}
