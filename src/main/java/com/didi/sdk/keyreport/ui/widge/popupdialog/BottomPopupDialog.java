package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The report dialog at the bottom of the page; self is the one showing, closed once a report is
 * answered.
 */
public class BottomPopupDialog extends Dialog {
    public static BottomPopupDialog self;

    public BottomPopupDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        self = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (self == this) {
            self = null;
        }
    }
}
