// Stand-in for com.didi.unifylogin.utils.input.LoginButtonWatcher, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Lets a page's button be pressed only while its input holds text.
 */
public class LoginButtonWatcher implements TextWatcher {

    private final View button;

    public LoginButtonWatcher(View button) {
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
            button.setEnabled(s != null && s.toString().trim().length() > 0);
        }
    }
}
