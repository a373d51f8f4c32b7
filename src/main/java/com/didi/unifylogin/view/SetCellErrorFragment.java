/*
 * Shows a prompt that the phone number cannot be changed. It builds on AbsPromptFragment, adds a
 * themed header icon and a fixed title, and is backed by a DefaultLoginPresenter.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;

public class SetCellErrorFragment extends AbsPromptFragment {
    @Override
    protected void setupViews() {
        super.setupViews();
        setHeaderImage(LoginUiHelper.getThemeDrawable(appContext, R.attr.login_unify_set_cell_icon));
        setTitleText(getString(R.string.login_unify_unable_change_phone));
    }

    @Override
    public void bindListeners() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen's only action goes back through handleBack and then records the
                // confirm click.
                handleBack();
                new EventTracker("pub_login_confirm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_SETCELL_ERROR;
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        // No screen-specific logic is needed, so the generic presenter is used with this fragment
        // as its view.
        return new DefaultLoginPresenter<>(this, appContext);
    }
}
