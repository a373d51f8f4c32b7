// Stand-in for the payment SDK's toasts (billing service, not rebuilt): a plain short toast.
package com.didi.payment.base.view;

import android.content.Context;
import android.widget.Toast;

public class PayToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        showToast(context, context.getString(messageId));
    }
}
