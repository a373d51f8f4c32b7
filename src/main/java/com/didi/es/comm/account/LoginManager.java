package com.didi.es.comm.account;

import com.didi.es.comm.login.LoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of the user's sign-in and sign-out. Each is told on the thread that reports the
 * change; a listener may remove itself while it is told.
 */
public class LoginManager {
    private static final List<LoginListener> listeners = new ArrayList<>();

    public static synchronized void addListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void clearListeners() {
        listeners.clear();
    }

    private static synchronized LoginListener[] copy() {
        return listeners.toArray(new LoginListener[0]);
    }

    public static void notifyLogin() {
        for (LoginListener listener : copy()) {
            listener.onLogin();
        }
    }

    public static void notifyLogout() {
        for (LoginListener listener : copy()) {
            listener.onLogout();
        }
    }
}
