package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The "working" box of the report pages: a spinner and a message, shown until the answer comes.
 * Over a context that is no activity (no window to hold a dialog) the message shows as a toast.
 */
public class KeyReportLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private boolean loading;

    public KeyReportLoadingDialog(Context context) {
        this.context = context;
    }

    public void showLoadingDialog(boolean cancelable, String message) {
        loading = true;
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        dialog = new Dialog(context);
        dialog.setCancelable(cancelable);
        dialog.setContentView(content);
        dialog.show();
    }

    public boolean isLoading() {
        return loading;
    }

    public void removeLoadingDialog() {
        loading = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
