package com.didi.biz.flight;

import com.didi.biz.flight.model.FlightInfoModel;

/** The flight page's host: the flight picked, and whether it is one leg of several. */
public interface PickSelectionCallback {
    void onSelect(FlightInfoModel info, boolean isMultipleUsed);
}
