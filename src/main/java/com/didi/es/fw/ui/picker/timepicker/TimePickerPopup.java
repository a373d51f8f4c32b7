package com.didi.es.fw.ui.picker.timepicker;

/**
 * The framework's departure-time popup: the app's
 * {@link com.didi.es.base.ui.timepicker.TimePickerPopup}, whose picked day is a
 * {@link TimePickerWheel.TimeValue}. The confirm listener gets whether "now" was picked, the day
 * and the hour and minute labels; "resettable" is whether "now" may be picked.
 */
public class TimePickerPopup extends com.didi.es.base.ui.timepicker.TimePickerPopup {

    public interface OnConfirmListener {
        void onConfirm(boolean nowSelected, TimePickerWheel.TimeValue day, String hour, String minute);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public void setResettable(boolean resettable) {
        setContainsNow(resettable);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        setConfirmListener((nowSelected, ymd, hour, minute) ->
                listener.onConfirm(nowSelected, TimePickerWheel.TimeValue.of(ymd), hour, minute));
    }

    public void setOnCancelListener(final OnCancelListener listener) {
        setCancelListener(listener::onCancel);
    }

    public void setSelectedTime(TimePickerWheel.TimeValue day, String hour, String minute) {
        setSelected(day, hour, minute);
    }
}
