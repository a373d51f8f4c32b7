// Stand-in for com.didi.unifylogin.listener.ListenerHolder, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that the login pages call: one of each kind for the page that runs now, and
 * every registered login and result listener.
 */
public final class ListenerHolder {

    private static final List<LoginListeners.LoginResultListener> sLoginResultListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.ForgetPasswordListener> sForgetPasswordListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.RegisterListener> sRegisterListeners = new CopyOnWriteArrayList<>();
    private static LoginListeners.LogoutListener sLogoutListener;
    private static LoginListeners.LanguageListener sLanguageListener;
    private static LoginListeners.FaceListener sFaceListener;
    private static LoginListeners.SetPasswordListener sSetPasswordListener;
    private static LoginListeners.SetPhoneListener sSetPhoneListener;
    private static LoginListeners.SetEmailListener sSetEmailListener;
    private static LoginListeners.CancelListener sCancelListener;
    private static LoginListeners.VerifyCodeListener sVerifyCodeListener;

    private ListenerHolder() {
    }

    public static List<LoginListeners.LoginResultListener> getLoginResultListeners() {
        return sLoginResultListeners;
    }

    public static void addLoginResultListener(LoginListeners.LoginResultListener listener) {
        if (listener != null && !sLoginResultListeners.contains(listener)) {
            sLoginResultListeners.add(listener);
        }
    }

    public static void removeLoginResultListener(LoginListeners.LoginResultListener listener) {
        sLoginResultListeners.remove(listener);
    }

    public static List<LoginListeners.ForgetPasswordListener> getForgetPasswordListeners() {
        return sForgetPasswordListeners;
    }

    public static void addForgetPasswordListener(LoginListeners.ForgetPasswordListener listener) {
        if (listener != null && !sForgetPasswordListeners.contains(listener)) {
            sForgetPasswordListeners.add(listener);
        }
    }

    public static void removeForgetPasswordListener(LoginListeners.ForgetPasswordListener listener) {
        sForgetPasswordListeners.remove(listener);
    }

    public static void addRegisterListener(LoginListeners.RegisterListener listener) {
        if (listener != null && !sRegisterListeners.contains(listener)) {
            sRegisterListeners.add(listener);
        }
    }

    public static void removeRegisterListener(LoginListeners.RegisterListener listener) {
        sRegisterListeners.remove(listener);
    }

    /** Tells every registered listener (LoginListeners.RegisterListener) that the user has logged out. */
    public static void notifyLoggedOut() {
        for (LoginListeners.RegisterListener listener : sRegisterListeners) {
            listener.onSuccess();
        }
    }

    public static LoginListeners.LogoutListener getLogoutListener() {
        return sLogoutListener;
    }

    public static void setLogoutListener(LoginListeners.LogoutListener listener) {
        sLogoutListener = listener;
    }

    public static LoginListeners.LanguageListener getLanguageListener() {
        return sLanguageListener;
    }

    public static LoginListeners.FaceListener getFaceListener() {
        return sFaceListener;
    }

    public static void setFaceListener(LoginListeners.FaceListener listener) {
        sFaceListener = listener;
    }

    public static LoginListeners.SetPasswordListener getSetPasswordListener() {
        return sSetPasswordListener;
    }

    public static void setSetPasswordListener(LoginListeners.SetPasswordListener listener) {
        sSetPasswordListener = listener;
    }

    public static LoginListeners.SetPhoneListener getSetPhoneListener() {
        return sSetPhoneListener;
    }

    public static void setSetPhoneListener(LoginListeners.SetPhoneListener listener) {
        sSetPhoneListener = listener;
    }

    public static LoginListeners.SetEmailListener getSetEmailListener() {
        return sSetEmailListener;
    }

    public static void setSetEmailListener(LoginListeners.SetEmailListener listener) {
        sSetEmailListener = listener;
    }

    public static LoginListeners.CancelListener getCancelListener() {
        return sCancelListener;
    }

    public static void setCancelListener(LoginListeners.CancelListener listener) {
        sCancelListener = listener;
    }

    public static LoginListeners.VerifyCodeListener getVerifyCodeListener() {
        return sVerifyCodeListener;
    }

    public static void setVerifyCodeListener(LoginListeners.VerifyCodeListener listener) {
        sVerifyCodeListener = listener;
    }
}
