package com.didi.es.base.ui.dialog;

import android.content.Context;

import com.didi.es.fw.ui.dialog.AppDialog;

/**
 * A waiting dialog of a page, as the older pages build it through DialogHelper2.Builder; see
 * {@link AppDialog}.
 */
public class LoadingDialog extends AppDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
