package com.didi.es.biz.login.manager;

/**
 * Told by {@link LoginManager} how a login ended.
 */
public interface LoginListener {
    void onLoginSuccess();

    void onLoginFailure();
}
