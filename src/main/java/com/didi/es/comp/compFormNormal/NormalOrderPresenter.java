package com.didi.es.comp.compFormNormal;

import android.content.Context;

/**
 * The normal order form's presenter: the realtime and booking styles, the time picker and the
 * start and destination pickers; the view's row taps lead to them.
 */
public abstract class NormalOrderPresenter extends NormalOrderContract.NormalOrderPresenter {

    public NormalOrderPresenter(Context context) {
        super(context);
    }

    public abstract void switchToBookingMode();

    public abstract void switchToRealtimeMode();

    public abstract void showTimePicker();

    public abstract void selectFromAddr();

    public abstract void selectToAddr();

    /** The start's search page, opened from the map's pin. */
    public abstract void onSuggestionClick();

    @Override
    public void onTimeClick() {
        showTimePicker();
    }

    @Override
    public void onFromAddressClick() {
        selectFromAddr();
    }

    @Override
    public void onToAddressClick() {
        selectToAddr();
    }
}
