// Stand-in for com.didi.payment.hummer.toast.ToastHelper2, outside code that the first commit's files call: the pay scripts' toasts.
package com.didi.payment.hummer.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper2 {
    public static void toast(Context context, Object message) {
        if (message != null && message.toString().length() > 0) {
            Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /** A toast that tells of a success; this host shows it as a plain toast. */
    public static void successToast(Context context, Object message) {
        toast(context, message);
    }
}
