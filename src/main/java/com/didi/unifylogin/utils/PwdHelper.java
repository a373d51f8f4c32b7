package com.didi.unifylogin.utils;

import android.view.View;
import android.widget.EditText;

/**
 * Keeps a login page's password fields private: no copying their text out and no autofill
 * service reading them.
 */
public class PwdHelper {

    public void bindPwdField(EditText field) {
        field.setLongClickable(false);
        field.setTextIsSelectable(false);
        field.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
