/*
 * The picker's value is an index into MINUTES, and the displayed values turn that index into text.
 * A preselected value can be set before or after onInit: the setter stores the text and also moves
 * the picker once it exists, and onInit applies the stored text. Confirming reports the text at
 * the picker's current index and closes the popup; the close icon only dismisses.
 */
package com.didi.es.base.ui.timepicker;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.base.util.StringUtils;
import com.didi.es.psngr.R;

/**
 * Bottom popup to pick how many minutes after the flight lands the car picks the passenger up;
 * confirming hands the minutes (as text) to the listener and closes.
 */
public class FlightTimePopup extends SimplePopupBase {

    /**
     * Picker index to minutes text: for example, index 6 shows and reports "60".
     */
    private static final String[] MINUTES = {"0", "10", "20", "30", "40", "50", "60", "90"};

    private String title;
    private String selectedMinutes;
    private OnTimeSelectedListener listener;
    private NumberPicker minutesPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.flight_time_picker_popup;
    }

    @Override
    protected void onInit() {
        TextView titleView = contentView.findViewById(R.id.tv_title);
        // An empty or null title keeps the layout's own title text.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        minutesPicker = contentView.findViewById(R.id.flight_minutes_picker);
        minutesPicker.setDisplayedValues(MINUTES);
        minutesPicker.setMinValue(0);
        // With eight entries the range is 0 to 7, one index per entry.
        minutesPicker.setMaxValue(MINUTES.length - 1);
        minutesPicker.setValue(indexOf(selectedMinutes));
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.btn_confirm).setOnClickListener((View v) -> {
            if (listener != null) {
                // The picker is read at click time, so the user's scrolled choice is reported, not
                // selectedMinutes.
                listener.onTimeSelected(MINUTES[minutesPicker.getValue()]);
            }
            // The popup closes whether or not a listener is set.
            dismiss();
        });
    }

    /**
     * An unknown or null value falls back to index 0, which is "0". For example, "45" gives 0 and
     * "90" gives 7.
     */
    private static int indexOf(String minutes) {
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i].equals(minutes)) {
                return i;
            }
        }
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The minutes shown picked when the popup opens. */
    public void setSelectedMinutes(String minutes) {
        selectedMinutes = minutes;
        if (minutesPicker != null) {
            minutesPicker.setValue(indexOf(minutes));
        }
    }

    /**
     * Same as setSelectedMinutes, under another name.
     */
    public void setSelectedTime(String minutes) {
        setSelectedMinutes(minutes);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        /**
         * The minutes arrive as text, such as "30", not as a number.
         */
        void onTimeSelected(String timeInMinutes);
    }
}
