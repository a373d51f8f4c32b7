package com.didi.es.biz.common.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.login.LoginFlow;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.api.UserInfoProvider;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.dfbasesdk.FaceService;

/**
 * Starts the login module, tells whether the user is signed in, signs out, and opens the page
 * that follows a login.
 */
public final class LoginManager {

    static final String HOME_PAGE = "com.didi.es.biz.common.home.v3.home.MainV3Activity";
    static final String PROFILE_PAGE = "com.didi.es.biz.common.home.userinfo.UserInfoActivity";

    private LoginManager() {
    }

    /**
     * Starts the login module. Each login it completes (its ticket is the session's token) is kept
     * for the servers with its phone (also where the newer pages read it), the user's profile (the
     * company's institution flag among it) is fetched as the start page does for a kept token, and
     * the app's login flow goes on to the page after login. Its face steps ask the device's face
     * check.
     */
    public static void initLogin(Application application) {
        OneLoginFacade.initSdk(application, null);
        ListenerHolder.setFaceListener(new FaceService());
        if (OneLoginFacade.getNavService() == null) {
            return;
        }
        OneLoginFacade.getNavService().addLoginResultListener(new LoginListeners.LoginResultListener() {
            @Override
            public void onResult(String ticket) {
                if (ticket == null) {
                    return;
                }
                ConfigManager.getInstance().setToken(ticket);
                ConfigManager.getInstance().setPhone(OneLoginFacade.getLoginService().getUserId());
                AppPreferences.getInstance2().savePhone(OneLoginFacade.getLoginService().getUserId());
                new HomeFindBannerRequest().build().send(new HttpCallback2<EUserProfileModel>() {
                    @Override
                    public void onSuccess(EUserProfileModel response) {
                        DNLHelper.getInstance().setInstitutionFlag(response.getInstitutionFlag(), DNLHelper.SOURCE_SERVER);
                    }
                }, false);
                LoginFlow.start(ActivityTracker.getInstance().getCurrentActivity(), true);
            }
        });
    }

    public static boolean isLoggedIn() {
        UserInfoProvider service = OneLoginFacade.getLoginService();
        return service != null && service.isLoggedIn();
    }

    /** The first start of the app for this phone number. */
    public static boolean isFirstLaunch() {
        return AppPreferences.getInstance2().isFirstUse();
    }

    /**
     * Forgets the session: the login module's token and the one kept for the servers. With
     * toLogin the pages close and the login page opens.
     */
    public static void logout(boolean toLogin) {
        UserInfoProvider service = OneLoginFacade.getLoginService();
        if (service != null) {
            service.setToken("");
        }
        AppPreferences.getInstance2().saveToken("");
        ConfigManager.getInstance().setToken("");
        if (toLogin) {
            Context context = ActivityTracker.getInstance().getApplication();
            ActivityTracker.getInstance().finishAllActivities();
            if (context != null && OneLoginFacade.getAuthService() != null) {
                OneLoginFacade.getAuthService().go2Login(context);
            }
        }
    }

    /**
     * The page after a login: the user's profile when it still needs filling in, otherwise the
     * home page. With clearTask the pages below it close.
     */
    public static void navigateAfterLogin(boolean needProfile, boolean clearTask, boolean fromLogin) {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        Context context = current != null ? current : ActivityTracker.getInstance().getApplication();
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, needProfile ? PROFILE_PAGE : HOME_PAGE);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (current == null || clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
