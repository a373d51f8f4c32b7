/*
 * Gives the whole process one access point to five login services held in static fields. A static
 * initializer fills each field through ServiceLoader the first time the class is used. initSdk
 * starts login through the loaded LoginStarter and records whether that call returned normally.
 * initWithServices instead swaps in all five caller-supplied services and then starts login with
 * the supplied starter.
 */
package com.didi.unifylogin.api;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

public class OneLoginFacade {
    private static final String TAG = "OneLoginFacade";
    
    private static LoginActions authService;
    private static UserInfoProvider loginService;
    private static LoginListenerRegistry navService;
    private static LoginSwitches bizService;
    private static LoginStarter statusService;
    /**
     * A boxed Boolean that starts false. Only initSdk changes it; initWithServices leaves it as it
     * was.
     */
    private static Boolean initialized = false;
    
    static {
        authService = loadService(LoginActions.class);
        loginService = loadService(UserInfoProvider.class);
        navService = loadService(LoginListenerRegistry.class);
        bizService = loadService(LoginSwitches.class);
        statusService = loadService(LoginStarter.class);
    }

    public static LoginActions getAuthService() {
        return authService;
    }

    public static UserInfoProvider getLoginService() {
        return loginService;
    }

    public static LoginListenerRegistry getNavService() {
        return navService;
    }

    public static LoginSwitches getBizService() {
        return bizService;
    }

    public static Boolean getInitialized() {
        return initialized;
    }

    public static void initSdk(final Context context, final LoginCallback callback) {

        try {
            // Any Throwable is caught, including a NullPointerException when no LoginStarter was
            // loaded. initialized then records false and nothing is rethrown.
            statusService.startLoginWithCallback(context, callback);
            initialized = true;
        } catch (Throwable throwable) {
            initialized = false;
        }
    }

    public static void initWithServices(Context context,
                                        LoginCallback loginCallback,
                                        LoginActions authService,
                                        UserInfoProvider userService,
                                        LoginListenerRegistry navService,
                                        LoginSwitches bizService,
                                        LoginStarter statusService) {
        // All five fields are replaced before login starts, so getters called from the callback
        // already see the new services. This method has no try/catch, so exceptions reach the
        // caller.
        OneLoginFacade.authService = authService;
        OneLoginFacade.loginService = userService;
        OneLoginFacade.navService = navService;
        OneLoginFacade.bizService = bizService;
        OneLoginFacade.statusService = statusService;

        statusService.startLoginWithCallback(context, loginCallback);
    }

    /**
     * Returns null only when ServiceLoader.load itself returns null. Otherwise it returns whatever
     * the loader's get() yields.
     */
    private static <S> S loadService(Class<S> serviceClass) {
        ServiceLoader<S> serviceLoader = ServiceLoader.load(serviceClass);
        if (serviceLoader == null) {
            return null;
        }
        return serviceLoader.get();
    }
    
}
