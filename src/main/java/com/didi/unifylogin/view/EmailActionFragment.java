/*
 * Reuses InfoActionFragment's screen with both its primary and secondary actions hidden, reporting
 * STATE_EMAIL_ACTION.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.utils.LoginState;

/**
 * 绑定邮箱 - 引导页
 */
public class EmailActionFragment extends InfoActionFragment {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setPrimaryActionVisible(false);
        setSecondaryActionVisible(false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
