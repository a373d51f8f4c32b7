/*
 * Wraps a spinner-and-message layout in a themed Dialog; setMessage hides the text view when the
 * message is null or empty, so the spinner shows alone.
 */
package com.didi.es.comm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * A loading dialog: a spinner over an optional message. It shows only while its activity is
 * alive, so a late show after the page closed does nothing.
 */
public class CommDialog extends Dialog {
    private final TextView messageView;

    public CommDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.comm_loading_dialog);
        messageView = (TextView) findViewById(R.id.loadingMessage);
    }

    public CommDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    @Override
    public void show() {
        Context context = getContext();
        // Unwraps wrappers such as a ContextThemeWrapper until it reaches an Activity or a context
        // that is no wrapper, so the finishing check also works for a dialog built on a wrapped
        // context.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Showing on a window that is gone can throw, for example a BadTokenException; the error
        // is printed, not raised.
        try {
            super.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
