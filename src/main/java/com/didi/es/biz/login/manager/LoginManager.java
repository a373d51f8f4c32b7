package com.didi.es.biz.login.manager;

import com.didi.unifylogin.api.LoginListenerRegistry;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the pages before login when the login SDK reports a login: prepare hooks the SDK's result
 * once, and each result reaches every listener added.
 */
public final class LoginManager {

    private static final List<LoginListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean prepared;

    private LoginManager() {
    }

    public static synchronized void prepare() {
        LoginListenerRegistry registry = OneLoginFacade.getNavService();
        if (prepared || registry == null) {
            return;
        }
        registry.addLoginResultListener(new LoginListeners.LoginResultListener() {
            @Override
            public void onResult(String ticket) {
                // A flow that ended without a login reports no ticket.
                if (ticket == null) {
                    for (LoginListener listener : listeners) {
                        listener.onLoginFailure();
                    }
                    return;
                }
                for (LoginListener listener : listeners) {
                    listener.onLoginSuccess();
                }
            }
        });
        prepared = true;
    }

    public static void addListener(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LoginListener listener) {
        listeners.remove(listener);
    }
}
