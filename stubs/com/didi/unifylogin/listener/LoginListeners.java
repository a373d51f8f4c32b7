// Stand-in for com.didi.unifylogin.listener.LoginListeners, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.pojo.FaceParam;

import java.util.Map;

/**
 * The listeners that the app gives the login component, and those it calls back.
 */
public final class LoginListeners {

    private LoginListeners() {
    }

    /**
     * Told when the user has logged in, with the phone or the ticket, or has left the login.
     */
    public interface ForgetPasswordListener {
        void onSuccess(Activity activity, String value);

        void onCancel();
    }

    /**
     * Told when the user has logged out.
     */
    public interface RegisterListener {
        void onSuccess();
    }

    /**
     * The login listener of callers that name it q.
     */
    public interface q extends ForgetPasswordListener {
    }

    /**
     * The logout listener of callers that name it r.
     */
    public interface r extends RegisterListener {
    }

    public interface ModifyPasswordListener extends SetPasswordListener {
    }

    /**
     * The password listener of callers that name it l, with a() for onFail and a(Activity) for
     * onSuccess.
     */
    public interface l extends ModifyPasswordListener {
        void a();

        void a(Activity activity);

        @Override
        default void onSuccess(Activity activity) {
            a(activity);
        }

        @Override
        default void onFail() {
            a();
        }
    }

    /**
     * Gets the ticket of a login the user agreed to, or none.
     */
    public interface LoginResultListener {
        void onResult(String ticket);

        default void onResult() {
            onResult(null);
        }
    }

    /**
     * Told each time a login page shows.
     */
    public interface LogoutListener {
        void onPageShow(Map<String, Object> pageData, boolean firstEnter);
    }

    public interface VerifyCodeListener {
        void onSuccess(FragmentActivity activity, String verifyCode, String phone);

        void onFail();

        void onActivityCreated(Activity activity);

        void onActivityDestroy();
    }

    public interface SetPhoneListener {
        void onFinish(Activity activity);

        void onCancel();
    }

    public interface SetEmailListener {
        void onFinish(Activity activity);

        void onCancel();
    }

    public interface CancelListener {
        void onFinish(Activity activity);

        void onCancel();
    }

    /**
     * Told when the set-password page ends: onSuccess once the password is set, onFail otherwise.
     */
    public interface SetPasswordListener {
        void onSuccess(Activity activity);

        void onFail();
    }

    /**
     * Runs a face check for the login component.
     */
    public interface FaceListener {
        void startFaceRecognition(FaceParam param, FaceResultListener listener);
    }

    public interface FaceResultListener {
        void onResult(int faceCheckCode);
    }

    public interface LanguageListener {
        /**
         * The app's language, e.g. "zh-CN".
         */
        String getLanguage();
    }

    public interface LoginInterceptor {
    }

    public interface AccountDeleteListener {
    }

    public interface LoginStateListener {
    }

    public interface LoginFailListener {
    }

    public interface LoginStartListener {
    }

    public interface PageChangeListener {
    }

    public interface ThirdPartyListener {
    }

    public interface PhoneBindListener {
    }

    public interface EmailBindListener {
    }
}
