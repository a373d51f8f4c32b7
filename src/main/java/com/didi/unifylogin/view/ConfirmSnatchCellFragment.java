/*
 * Prompt screen whose confirm button sends two tracking events and then calls setCell(false, true)
 * on a SetCellPresenter. When the fragment resumes and LoginWebUtils.isIdentityBack() reports
 * true, it calls setCell(true, false) instead. Layout and button come from AbsPromptFragment; this
 * class adds the themed header image and these two triggers.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.presenter.SetCellPresenter;
import com.didi.unifylogin.presenter.ability.ISetCellPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtils;

/**
 * 抢注弹窗
 */
public class ConfirmSnatchCellFragment
        extends AbsPromptFragment {

    @Override
    protected BaseLoginPresenter createPresenter() {
        // Same factory pattern as the other fragments: override createSetCellPresenter to change
        // the presenter behind the ISetCellPresenter cast.
        return createSetCellPresenter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The header drawable is resolved from a theme attribute, so each theme can supply its own
        // icon.
        setHeaderImage(LoginUiHelper.getThemeDrawable(appContext, R.attr.login_unify_set_cell_icon));
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("tone_p_x_phoechge_change_ck").send();
                new EventTracker("pub_login_confirm_ck").send();
                ((ISetCellPresenter) presenter).setCell(false, true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so setCell(true, false) runs each time the check is true.
        if (LoginWebUtils.isIdentityBack()) {
            LoginLog.write(tag + " onResume handleIdentityBack");
            ((ISetCellPresenter) presenter).setCell(true, false);
        }
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    protected ISetCellPresenter createSetCellPresenter() {
        return new SetCellPresenter(this, appContext);
    }
}
