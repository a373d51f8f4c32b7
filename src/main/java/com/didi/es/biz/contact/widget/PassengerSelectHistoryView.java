/*
 * A vertical list that rebuilds its rows from scratch on each setPassengers call. Each passenger
 * gets one horizontal row, with the nickname and phone filling the width and a delete label at the
 * end. Clicks go to the single ContactClickListener, read when the click happens, so it may be set
 * before or after the rows.
 */
package com.didi.es.biz.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.car.model.Passenger;

import java.util.List;

/**
 * The passengers booked for lately, a row each (name and phone, then 删除): a tap on the row picks
 * the passenger, a tap on 删除 asks to remove it from the history.
 */
public class PassengerSelectHistoryView extends LinearLayout {

    public interface ContactClickListener {
        void onContactClick(Passenger passenger);

        void onContactDelete(Passenger passenger);
    }

    private ContactClickListener listener;

    public PassengerSelectHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnContactClickListener(ContactClickListener listener) {
        this.listener = listener;
    }

    public void setPassengers(List<Passenger> passengers) {
        // Old rows go first, so a null list leaves the view empty.
        removeAllViews();
        if (passengers == null) {
            return;
        }
        for (final Passenger passenger : passengers) {
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(passenger.getNickname() + " " + passenger.getPhone());
            // Width 0 with weight 1 lets the name take whatever space the delete label leaves.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView delete = new TextView(getContext());
            delete.setText("删除");
            row.addView(delete);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContactClick(passenger);
                }
            });
            // The label handles its own clicks, so tapping it reports a delete rather than a pick.
            delete.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onContactDelete(passenger);
                }
            });
            addView(row);
        }
    }
}
