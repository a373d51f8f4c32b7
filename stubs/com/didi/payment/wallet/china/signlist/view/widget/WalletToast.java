// Stand-in for com.didi.payment.wallet.china.signlist.view.widget.WalletToast, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.widget.Toast;

/** The wallet's toasts. */
public class WalletToast {

    public static void showError(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
