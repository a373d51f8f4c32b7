// Stand-in for com.didi.unifylogin.utils.phone.PhoneTextWatcher, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Lets a page's button be pressed only while its input holds a whole cell (eleven digits,
 * spaces and dashes aside).
 */
public class PhoneTextWatcher implements TextWatcher {

    private final View button;

    public PhoneTextWatcher(View button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (button != null) {
            String digits = PhoneUtils.normalize(s == null ? "" : s.toString());
            button.setEnabled(digits != null && digits.length() == 11);
        }
    }
}
