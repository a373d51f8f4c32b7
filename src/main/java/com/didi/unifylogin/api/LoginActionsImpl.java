/*
 * Implements LoginActions and is registered for it through the ServiceProvider annotation. Most
 * calls build an Intent for one of the entrance activities, add FLAG_ACTIVITY_NEW_TASK when the
 * caller's Context is not an Activity, and start it. Callbacks and inputs do not travel in the
 * Intent: listeners go into the static ListenerHolder, the verify-code phone into VerifyCodeParam,
 * and the biz id and verify flag into the LoginStore singleton. go2Login, the two result-based
 * variants and startBizLogin first check OneLoginFacade.getInitialized() and only show an error
 * toast when it is false.
 */
package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.component.LoginEntryPoint;
import com.didi.unifylogin.entrance.BizAuthorActivity;
import com.didi.unifylogin.entrance.CancelActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SetEmailActivity;
import com.didi.unifylogin.entrance.SetPhoneActivity;
import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.unifylogin.entrance.ThirdPartySetActivity;
import com.didi.unifylogin.entrance.VerifyCodeActivity;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.param.LoginRequest;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginWebUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

/**
 * 登录操作实现类
 * 
 * 通过 SPI 机制注册到 LoginActions 接口
 */
@ServiceProvider(LoginActions.class)
public class LoginActionsImpl implements LoginActions {

    /**
     * Log tag for the logInfo and logDebug calls in this class.
     */
    private static final String TAG = "LoginActionApi";

    /**
     * Hands the whole flow to a new LoginEntryPoint; unlike go2Login, this method does no
     * initialization check and no biz-id reset itself.
     */
    @Override
    public void startLoginFlow(Context context) {
        new LoginEntryPoint().startLogin(context);
    }

    @Override
    public void startLoginWithAccount(Context context, String account) {
        new LoginEntryPoint().startLoginWithAccount(context, account);
    }

    @Override
    public void go2Login(Context context) {
        // Without initialization nothing is launched; the user only sees the init-failure toast.
        if (!OneLoginFacade.getInitialized()) {
            LoginUiHelper.showErrorToast(context, R.string.login_unify_init_fail);
            return;
        }

        LoginLog.logInfo(TAG, "go2Login ,cur state :" + OneLoginFacade.getLoginService().isLoggedIn());
        // Overwrites with -1 any biz id that an earlier startBizLogin left in the shared
        // LoginStore singleton, so that id does not carry over into this login.
        LoginStore.getInstance().setBizId(-1);
        launchActivity(context, OneLoginActivity.class);
    }

    /**
     * Deprecated form that starts OneLoginActivity for a result, so reqCode comes back in the
     * caller's onActivityResult; it toasts on the application context and resets the biz id like
     * go2Login.
     */
    @Override
    public void goLoginForResult(Activity activity, int reqCode) {
        if (!OneLoginFacade.getInitialized()) {
            LoginUiHelper.showErrorToast(activity.getApplicationContext(), R.string.login_unify_init_fail);
            return;
        }

        LoginLog.logInfo(TAG, "go2Login reqCode is :" + reqCode + " ,cur state :" + OneLoginFacade.getLoginService().isLoggedIn());
        LoginStore.getInstance().setBizId(-1);
        activity.startActivityForResult(new Intent(activity, OneLoginActivity.class), reqCode);
    }

    @Override
    public void goLoginFromFragment(Fragment fragment, int reqCode) {
        if (!OneLoginFacade.getInitialized()) {
            // The toast needs a context, so it is skipped when the fragment is not attached to an
            // activity.
            if (fragment.getActivity() != null) {
                LoginUiHelper.showErrorToast(fragment.getActivity().getApplicationContext(), R.string.login_unify_init_fail);
            }
            return;
        }

        LoginLog.logInfo(TAG, "go2Login reqCode is :" + reqCode + " ,cur state :" + OneLoginFacade.getLoginService().isLoggedIn());
        LoginStore.getInstance().setBizId(-1);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), OneLoginActivity.class), reqCode);
    }

    @Override
    public void startSetPassword(Context context, LoginListeners.SetPasswordListener listener) {
        launchActivity(context, SetPwdActivity.class);
        // The listener is kept in the static ListenerHolder rather than in the Intent.
        ListenerHolder.setSetPasswordListener(listener);
    }

    @Override
    public void startCancelActivity(Context context, LoginListeners.CancelListener listener) {
        launchActivity(context, CancelActivity.class);
        ListenerHolder.setCancelListener(listener);
    }

    @Override
    public void startSetPhone(Context context, LoginListeners.SetPhoneListener listener) {
        // When nobody is logged in, the call is redirected to the login screen and the listener is
        // neither stored nor called.
        if (!OneLoginFacade.getLoginService().isLoggedIn()) {
            OneLoginFacade.getAuthService().go2Login(context);
            return;
        }
        launchActivity(context, SetPhoneActivity.class);
        ListenerHolder.setSetPhoneListener(listener);
    }

    @Override
    public void startSetPhoneWithCells(Context context, String desensitizedCell, String encryptedCell, LoginListeners.SetPhoneListener listener) {

        Intent intent = new Intent(context, SetPhoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both cell values travel as Intent extras under the keys desensitizedCell and
        // encryptedCell; unlike startSetPhone, no login check is made here.
        intent.putExtra("desensitizedCell", desensitizedCell);
        intent.putExtra("encryptedCell", encryptedCell);
        context.startActivity(intent);
        ListenerHolder.setSetPhoneListener(listener);
    }

    @Override
    public void startThirdPartySet(Context context) {
        launchActivity(context, ThirdPartySetActivity.class);
    }

    /**
     * Shared launcher: Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
     * non-Activity Context such as the application context, and otherwise throws.
     */
    private void launchActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LoginLog.logDebug(TAG, "start activity ：" + clazz.getName());
        context.startActivity(intent);
    }

    @Override
    public void startSetEmail(Context context, LoginListeners.SetEmailListener listener) {
        Intent intent = new Intent(context, SetEmailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ListenerHolder.setSetEmailListener(listener);
    }

    @Override
    @Deprecated
    public void startVerifyCode(Context context, String phone, Map<String, Object> extraParams, LoginListeners.VerifyCodeListener listener) {
        ListenerHolder.setVerifyCodeListener(listener);
        VerifyCodeParam.setPhone(phone);
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Passes extraParams to EventTracker.track as given, even when it is empty or null,
        // whereas startVerifyCodeWithRequest skips that call for such maps.
        EventTracker.track(extraParams);
        context.startActivity(intent);
    }

    /**
     * 开启短信验证码页面
     *
     * @param request  {@link LoginRequest}
     * @param listener {@link com.didi.unifylogin.listener.LoginListeners.VerifyCodeListener}
     */
    @Override
    public void startVerifyCodeWithRequest(LoginRequest request, LoginListeners.VerifyCodeListener listener) {
        // The listener and phone are placed in static holders before the Intent is sent, and the
        // Context comes from the request itself.
        ListenerHolder.setVerifyCodeListener(listener);
        VerifyCodeParam.setPhone(request.getPhone());
        // Tracking runs only for a non-null, non-empty map; an empty HashMap, for example, is
        // skipped.
        if (request.getExtraParams() != null && !request.getExtraParams().isEmpty()) {
            EventTracker.track(request.getExtraParams());
        }
        // The request's enabled flag is stored in LoginStore instead of being passed in the
        // Intent.
        LoginStore.getInstance().setVerifyEnabled(request.isEnabled());
        Intent intent = new Intent(request.getContext(), VerifyCodeActivity.class);
        if (!(request.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.getContext().startActivity(intent);
    }


    /**
     * Chooses the screen after storing bizId: when not logged in it opens OneLoginActivity; when
     * logged in but hasPermission(bizId) is false it opens BizAuthorActivity; when logged in with
     * permission, for example bizId 5 already granted, it launches nothing and returns silently.
     */
    @Override
    public void startBizLogin(Context context, int bizId) {
        if (!OneLoginFacade.getInitialized()) {
            LoginUiHelper.showErrorToast(context, R.string.login_unify_init_fail);
            return;
        }

        LoginLog.log("startBizLogin bizId:" + bizId);
        // Stored before either branch, so it is set whether the login screen or the authorization
        // screen opens.
        LoginStore.getInstance().setBizId(bizId);

        if (!OneLoginFacade.getLoginService().isLoggedIn()) {
            LoginLog.log("startBizLogin login activity");
            launchActivity(context, OneLoginActivity.class);
            return;
        }

        if (!OneLoginFacade.getLoginService().hasPermission(bizId)) {
            LoginLog.log("startBizLogin BizAuthor activity");
            launchActivity(context, BizAuthorActivity.class);
        }
    }

    /**
     * Opens a fixed web page through LoginWebUtils rather than a native screen, with no login or
     * initialization check first.
     */
    @Override
    public void openDeleteAccount(Activity activity) {
        LoginLog.log("go2DeleteAccount open h5");
        LoginWebUtils.openUrl(activity, "https://page.login.example/common/account-delete-prd/index.html#/");
    }
}
