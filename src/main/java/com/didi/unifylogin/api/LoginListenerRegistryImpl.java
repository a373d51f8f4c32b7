package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The app's way to hear the login pages (OneLoginFacade.getNavService): listeners of the login
 * result, the forgotten password, the page views and the logout (RegisterListener, told when the
 * login store's session ends) go to the holder the login module reads. The pages of this build
 * report no interception, account deletion, login state, failure, start, page change or
 * third-party event, so those listeners are not kept.
 */
@ServiceProvider(LoginListenerRegistry.class)
public class LoginListenerRegistryImpl implements LoginListenerRegistry {

    @Override
    public void initListeners() {
    }

    @Override
    public void addInterceptor(LoginListeners.LoginInterceptor loginInterceptor) {
    }

    @Override
    public void addAccountDeleteListener(LoginListeners.AccountDeleteListener accountDeleteListener) {
    }

    @Override
    public void addLoginStateListener(LoginListeners.LoginStateListener listener) {
    }

    @Override
    public void addLoginResultListener(LoginListeners.LoginResultListener listener) {
        ListenerHolder.addLoginResultListener(listener);
    }

    @Override
    public void addLoginFailListener(LoginListeners.LoginFailListener listener) {
    }

    @Override
    public void addLoginStartListener(LoginListeners.LoginStartListener listener) {
    }

    @Override
    public void addLogoutListener(LoginListeners.LogoutListener listener) {
        ListenerHolder.setLogoutListener(listener);
    }

    @Override
    public void addPageListener(LoginListeners.PageChangeListener listener) {
    }

    @Override
    public void addForgetPwdListener(LoginListeners.ForgetPasswordListener listener) {
        ListenerHolder.addForgetPasswordListener(listener);
    }

    @Override
    public void addRegisterListener(LoginListeners.RegisterListener listener) {
        ListenerHolder.addRegisterListener(listener);
    }

    @Override
    public void addThirdPartyListener(LoginListeners.ThirdPartyListener listener) {
    }

    @Override
    public void removeLoginResultListener(LoginListeners.LoginResultListener listener) {
        ListenerHolder.removeLoginResultListener(listener);
    }

    @Override
    public void removePageListener(LoginListeners.PageChangeListener listener) {
    }

    @Override
    public void removeForgetPwdListener(LoginListeners.ForgetPasswordListener listener) {
        ListenerHolder.removeForgetPasswordListener(listener);
    }

    @Override
    public void removeRegisterListener(LoginListeners.RegisterListener listener) {
        ListenerHolder.removeRegisterListener(listener);
    }

    @Override
    public void removeThirdPartyListener(LoginListeners.ThirdPartyListener listener) {
    }
}
