// Stand-in for com.didi.unifylogin.base.presenter.BaseLoginPresenter2, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * The base of the login presenters: the page, the application context and the page's messenger
 * (under both names the presenters use, model and loginInfo).
 */
public abstract class BaseLoginPresenter2<V extends LoginFragmentView> implements BaseLoginPresenter, BaseFillerPresenter {

    protected V view;
    protected Context context;
    protected FragmentMessenger model;
    protected FragmentMessenger loginInfo;
    protected boolean isLoading;

    public BaseLoginPresenter2(V view, Context context) {
        this.view = view;
        this.context = context;
        this.model = view.getMessenger();
        this.loginInfo = model;
    }

    @Override
    public void onViewReady() {
    }

    /** The page has started. */
    public void start() {
    }

    public void onResume() {
    }

    @Override
    public int getSceneNum() {
        return model.getSceneNum();
    }

    @Override
    public void changeState(LoginState state) {
        AbsLoginBaseActivity activity = view.getLoginActivity();
        if (activity == null) {
            LoginLog.log("changeState " + state + " without a login activity");
            return;
        }
        activity.transform(state, model);
    }

    /** The user skips the page: the flow ends there. */
    @Override
    public void skip() {
        view.handleSkip();
    }

    public void transform(LoginState state) {
        changeState(state);
    }

    /** The flow goes on under another scene. */
    public void updateScene(LoginScene scene) {
        model.setScene(scene);
    }

    public void changeScene(LoginScene scene) {
        updateScene(scene);
    }

    /**
     * Logs in through a third-party channel: the account of the channel is then bound to a cell.
     */
    protected void loginWithThirdParty(ThirdPartLogin login, boolean checked) {
        model.setChannel(login.getChannel());
        view.hideLoading();
        changeState(LoginState.STATE_BIND_THIRD_PHONE);
    }
}
