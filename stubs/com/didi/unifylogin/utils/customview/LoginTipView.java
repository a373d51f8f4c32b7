// Stand-in for com.didi.unifylogin.utils.customview.LoginTipView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

/**
 * The bubble under the terms that asks the user to agree to them first; it hides itself after a
 * while.
 */
public class LoginTipView extends TextView {

    private static final long SHOW_MILLIS = 3000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public LoginTipView(Context context) {
        this(context, null);
    }

    public LoginTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.login_unify_law_tip);
    }

    public void showTip() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        postDelayed(hide, SHOW_MILLIS);
    }
}
