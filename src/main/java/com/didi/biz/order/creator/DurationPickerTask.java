package com.didi.biz.order.creator;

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

/**
 * The rental's duration, picked from a list dropped below the form's duration row: the half-day
 * and whole-day charters, the same in every city. The picked duration is sent with the given
 * message under "result", as the row shows and the order sends it ("4小时").
 */
public class DurationPickerTask {

    private static final String[] DURATIONS = {"4小时", "8小时"};

    private final Activity activity;
    private final View anchor;
    private final Message message;

    public DurationPickerTask(Activity activity, View anchor, Message message, String cityId) {
        this.activity = activity;
        this.anchor = anchor;
        this.message = message;
    }

    public void show() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, DURATIONS));
        final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putString("result", DURATIONS[position]);
                message.setData(data);
                message.sendToTarget();
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
