// Stand-in for com.didi.payment.wallet.china.signlist.view.widget.WalletProgressDialogFragment, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.view.widget;

import com.didi.sdk.view.dialog.ProgressDialogFragment;

/** The wallet's loading dialog: the common one, which the sign list hands its progress drawable. */
public class WalletProgressDialogFragment extends ProgressDialogFragment {

    private int progressDrawable;

    public void setProgressDrawable(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }
}
