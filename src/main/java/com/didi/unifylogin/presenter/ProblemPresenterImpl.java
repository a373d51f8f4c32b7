package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.ProblemPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didi.unifylogin.view.contract.LoginWithProblemView;

/**
 * The page for users who cannot log in: a missing SMS code gets the usual causes, a cell no longer
 * in use goes to changing the cell, other problems open the help page.
 */
public class ProblemPresenterImpl extends BaseLoginPresenter2<LoginWithProblemView> implements ProblemPresenter {

    public ProblemPresenterImpl(LoginWithProblemView view, Context context) {
        super(view, context);
    }

    @Override
    public void onNoCodeClicked() {
        new EventTracker("tone_p_x_problem_nocode_ck").send();
        view.showDialog(context.getString(R.string.login_unify_problem_common_no_code),
                context.getString(R.string.login_unify_problem_no_code_tips),
                context.getString(R.string.login_unify_str_know_btn), null);
    }

    @Override
    public void onNoUseClicked() {
        new EventTracker("tone_p_x_problem_nouse_ck").send();
        changeState(LoginState.STATE_FORGET_CELL);
    }

    @Override
    public void onCommonClicked() {
        new EventTracker("tone_p_x_problem_common_ck").send();
        LoginWebUtils.openUrl(view.getBaseActivity(), LoginConfig.getDelegate(model).getHelpUrl(context));
    }
}
