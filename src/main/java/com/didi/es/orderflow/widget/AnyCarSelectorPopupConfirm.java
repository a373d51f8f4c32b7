package com.didi.es.orderflow.widget;

import com.didi.es.psngr.R;

/** The any-car selector of the confirm page: its button calls the car. */
public class AnyCarSelectorPopupConfirm extends AnyCarSelectorPopup {

    @Override
    protected String defaultConfirmText() {
        return getString(R.string.confirm_use_car_btn_txt);
    }
}
