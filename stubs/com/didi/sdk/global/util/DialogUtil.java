// Stand-in for the international payment SDK's dialogs: the confirmation before a card's signing is
// cancelled, with its confirm and cancel buttons.
package com.didi.sdk.global.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.didi.sdk.payment.R;

public class DialogUtil {

    public static void showCancelSignConfirmDialog(Activity activity, String content,
                                                   final View.OnClickListener confirm, final View.OnClickListener cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, (dialog, which) -> confirm.onClick(null))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancel.onClick(null))
                .show();
    }
}
