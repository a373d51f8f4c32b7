package com.didi.es.comm.login;

/**
 * Told when the user signs in (a page that sent the user to the login waits for this to go
 * on) or out.
 */
public abstract class LoginListener {

    public void onLogin() {
    }

    public void onLogout() {
    }
}
