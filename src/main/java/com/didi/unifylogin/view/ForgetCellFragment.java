/*
 * Shows a static forget-cell layout backed by a generic DefaultLoginPresenter. It binds no views
 * and sets no listeners, so apart from the inflated layout all behaviour comes from
 * AbsLoginBaseFragment.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

/**
 * 忘记原手机号界面
 */
public class ForgetCellFragment extends AbsLoginBaseFragment {

    /**
     * 提供Presenter对象，子类可以继承对应重新new自己的实现重写
     *
     * @return Presenter的子类
     */
    @Override
    protected BaseLoginPresenter createPresenter() {
        return new DefaultLoginPresenter<>(this, appContext);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        //inflate layout
        View currentView = inflater.inflate(R.layout.login_unify_fragment_forget_cell, container, false);
        return currentView;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_FORGET_CELL;
    }

    /**
     * Empty: nothing in this layout gets a listener from this class.
     */
    @Override
    public void setupKeyboardListener() {

    }

}
