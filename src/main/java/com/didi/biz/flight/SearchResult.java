/*
 * Builds the day labels and shows them in a focusable popup under the anchor view, as wide as the
 * anchor. On a tap it fills the caller's Message and sends it to its target. Each day's time comes
 * from a DateHelper shifted by the row's offset.
 */
package com.didi.biz.flight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.didi.es.psngr.R;
import com.didi.es.util.DateHelper;

/**
 * The flight's departure day picker: drops a list of days (yesterday to the day after tomorrow)
 * below the date row; a tapped day is sent with the given message, its text under "date" and its
 * time in milliseconds under "datetime".
 */
public class SearchResult {

    /**
     * Row i is offset i - 1 days from today: 0 is yesterday, 1 today, 2 tomorrow and 3 the day
     * after.
     */
    private static final int[] DAY_LABELS = {R.string.date_time_yesterday, R.string.date_time_today,
            R.string.date_time_tomorrow, R.string.date_time_after_tomorrow};

    private final Activity activity;
    private final View anchor;
    private final Message message;

    public SearchResult(Activity activity, View anchor, Message message) {
        this.activity = activity;
        this.anchor = anchor;
        this.message = message;
    }

    public void show() {
        final String[] days = new String[DAY_LABELS.length];
        for (int i = 0; i < days.length; i++) {
            DateHelper helper = new DateHelper();
            helper.setDayOffset(i - 1);
            // Each label is the day formatted as month and day, then a space and its word, such as
            // the today word at index 1.
            days[i] = helper.formatDay("MM月dd日") + " " + activity.getString(DAY_LABELS[i]);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, days));
        final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateHelper helper = new DateHelper();
                // The time is recomputed from the tapped position rather than stored with the
                // labels, using the same offset that built the label.
                helper.setDayOffset(position - 1);
                Bundle data = new Bundle();
                data.putString("date", days[position]);
                data.putLong("datetime", helper.getDateTime());
                // setData replaces any Bundle the Message already had.
                message.setData(data);
                message.sendToTarget();
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
