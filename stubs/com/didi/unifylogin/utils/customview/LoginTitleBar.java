// Stand-in for com.didi.unifylogin.utils.customview.LoginTitleBar, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login title bar under the name the carrier login view uses.
 */
public class LoginTitleBar extends AbsLoginTitleBar {

    public LoginTitleBar(Context context) {
        super(context);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
