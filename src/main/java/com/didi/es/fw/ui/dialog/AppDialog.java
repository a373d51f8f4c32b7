/*
 * A title-less dialog with a transparent window over the fw_loading_dialog layout, showing a
 * spinner and a message line that hides when empty. show() walks down the context wrappers to the
 * Activity and declines to show over one that is finishing.
 */
package com.didi.es.fw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * The waiting dialog: a spinner over an optional message.
 */
public class AppDialog extends Dialog {

    private final TextView messageView;

    public AppDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fw_loading_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        messageView = findViewById(R.id.fw_loading_message);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the line, so the spinner stands alone.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    /** Shows only over a live Activity. */
    @Override
    public void show() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity or a plain context is reached; when no
        // Activity is found, the dialog is shown anyway.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
