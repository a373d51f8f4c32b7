package com.didi.es.base.ui.dialog;

import android.content.Context;

/**
 * The message dialog under the name the older pages use; see
 * {@link com.didi.es.fw.ui.dialog.CommonDialog}. Its listeners are the framework dialog's button
 * listener under their names.
 */
public class CommonDialog extends com.didi.es.fw.ui.dialog.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public abstract static class CommonDialogListener extends ButtonClickListener {
    }

    public abstract static class DialogListener extends ButtonClickListener {
    }
}
