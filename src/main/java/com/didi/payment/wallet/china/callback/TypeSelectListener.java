package com.didi.payment.wallet.china.callback;

/** Told which row of a type list was tapped. */
public interface TypeSelectListener {
    void onTypeSelected(int index);
}
