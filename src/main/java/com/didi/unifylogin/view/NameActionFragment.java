/*
 * Real-name action page: it reuses the info-action screen, hides its extra info and subtitle, and
 * reports STATE_NAME_ACTION as its state.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.unifylogin.utils.LoginState;

/**
 * 账号-实名行为页面
 */
public class NameActionFragment extends InfoActionFragment {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setExtraInfoVisible(false);
        subTitleTextView.setVisibility(View.GONE);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NAME_ACTION;
    }
}
