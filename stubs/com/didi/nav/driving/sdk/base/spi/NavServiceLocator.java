// Stand-in for the self-driving navigation SDK's service locator: its login service is the host
// app's login.
package com.didi.nav.driving.sdk.base.spi;

import com.didi.es.biz.common.login.LoginHelper;
import com.didi.nav.driving.sdk.base.utils.LoginScene;

public final class NavServiceLocator {

    private static final LoginService LOGIN = new LoginService();

    private NavServiceLocator() {
    }

    public static LoginService getLoginService() {
        return LOGIN;
    }

    public static class LoginService {

        /** Opens the app's login; the flag (whether to come back after it) has no other effect here. */
        public void login(boolean backToCaller) {
            LoginHelper.login();
        }

        public boolean isLogin(LoginScene scene) {
            return LoginHelper.isLoggedIn();
        }
    }
}
