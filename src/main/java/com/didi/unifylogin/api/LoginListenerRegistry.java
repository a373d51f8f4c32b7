/*
 * Declares how callers register callbacks for login events, and extends LoginComponent. There are
 * eleven add methods, one for each listener type, but only five of those types can be removed.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.component.LoginComponent;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * 登录状态监听注册
 */
public interface LoginListenerRegistry extends LoginComponent {

    void initListeners();

    void addInterceptor(LoginListeners.LoginInterceptor loginInterceptor);

    void addAccountDeleteListener(LoginListeners.AccountDeleteListener accountDeleteListener);

    void addLoginStateListener(LoginListeners.LoginStateListener listener);

    void addLoginResultListener(LoginListeners.LoginResultListener listener);

    /**
     * 登录失败listener
     */
    void addLoginFailListener(LoginListeners.LoginFailListener listener);

    void addLoginStartListener(LoginListeners.LoginStartListener listener);

    void addLogoutListener(LoginListeners.LogoutListener listener);

    void addPageListener(LoginListeners.PageChangeListener listener);

    void addForgetPwdListener(LoginListeners.ForgetPasswordListener listener);

    void addRegisterListener(LoginListeners.RegisterListener listener);

    void addThirdPartyListener(LoginListeners.ThirdPartyListener listener);

    /**
     * Removal covers only the login-result, page, forget-password, register and third-party
     * listeners; interceptors and the account-delete, state, fail, start and logout listeners have
     * no remove method here.
     */
    void removeLoginResultListener(LoginListeners.LoginResultListener listener);

    void removePageListener(LoginListeners.PageChangeListener listener);

    void removeForgetPwdListener(LoginListeners.ForgetPasswordListener listener);

    void removeRegisterListener(LoginListeners.RegisterListener listener);

    void removeThirdPartyListener(LoginListeners.ThirdPartyListener listener);

}
