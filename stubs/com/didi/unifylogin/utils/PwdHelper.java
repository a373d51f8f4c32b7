// Stand-in for com.didi.unifylogin.utils.PwdHelper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
