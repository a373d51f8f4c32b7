package com.didi.biz.map.controller;

import android.view.View;
import android.widget.TextView;

/**
 * The pin in the middle of the order map that tells how long a car needs to come; it hides while
 * the map is dragged.
 */
public class WaitTimeMarkController {

    private final View mark;
    private final TextView timeText;

    public WaitTimeMarkController(View mark) {
        this.mark = mark;
        this.timeText = mark instanceof TextView ? (TextView) mark : null;
    }

    public void showMark() {
        if (mark != null) {
            mark.setVisibility(View.VISIBLE);
        }
    }

    public void hideMark() {
        if (mark != null) {
            mark.setVisibility(View.INVISIBLE);
        }
    }

    public void showWaitTime(String waitTime) {
        updateWaitTime(waitTime);
        showMark();
    }

    public void updateWaitTime(String waitTime) {
        if (timeText != null) {
            timeText.setText(waitTime);
        }
    }

    /** No time known: the pin shows without one. */
    public void reset() {
        updateWaitTime("");
    }
}
