/*
 * Base presenter for login home screens. It adds to BaseLoginPresenter2 a rule for the loading
 * indicator on resume, and it sends the default action to the login-problem state.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.LoginHomeView;

public abstract class AbsLoginPresenter<V extends LoginHomeView> extends BaseLoginPresenter2<V> implements LoginPresenter {
    public AbsLoginPresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume a leftover indicator is hidden, but only while isLoading is unset, so a
        // request still running keeps its indicator.
        if (!isLoading) {
            view.hideLoading();
        }
    }

    @Override
    public void handleAction() {
        transform(LoginState.STATE_LOGIN_PROBLEM);
    }

}
