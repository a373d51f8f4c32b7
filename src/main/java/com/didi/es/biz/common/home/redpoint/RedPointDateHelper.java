/*
 * Saves dates from today onward into AppPreferences as yyyy-MM-dd strings, with one save call per
 * day.
 */
package com.didi.es.biz.common.home.redpoint;

import java.util.Calendar;

public class RedPointDateHelper {

    /**
     * 在AppPreferences中保存从今天起多少天的日期
     *
     * @param days 保存的天数
     */
    public static void recordRecentDates(int days) {
        for (int i = 0; i < days; i++) {
            // A fresh Calendar on each pass makes day i today plus i. A value of 3 saves today,
            // tomorrow and the day after; 0 or less saves nothing.
            Calendar calendar = Calendar.getInstance();

            calendar.add(Calendar.DAY_OF_YEAR, i);
            String date = com.didi.es.psngr.esbase.util.TimeUtil2.formatTime("yyyy-MM-dd", calendar.getTimeInMillis());
            com.didi.es.biz.common.data.AppPreferences.getInstance2().saveRecentRedPointDate(date);
        }
    }
}
