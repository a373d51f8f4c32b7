// Stand-in for com.didi.payment.wallet.china.callback.TypeSelectListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.callback;

/** Told which row of a type list was tapped. */
public interface TypeSelectListener {
    void onTypeSelected(int index);
}
