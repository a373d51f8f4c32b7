package com.didi.es.orderflow.widget;

import com.didi.es.psngr.R;

/** The waiting page's any-car popup: leaving it keeps waiting for the car already called. */
public class AnyCarSelectorPopupWaitRsp extends AnyCarSelectorPopup {

    @Override
    protected int cancelText() {
        return R.string.order_cancel_wait;
    }
}
