package com.didi.es.comm.helper;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;

/**
 * What the push connection tells about the user: the account signed in on another phone, so
 * this one is signed out and sent to the login page.
 */
public class PushUserHelper {
    private static final String LOGIN_PAGE = "com.didi.es.comm.login.LoginPwdActivity";

    public static void handleOtherLogin() {
        ConfigManager.getInstance().setToken("");
        LoginManager.notifyLogout();
        DialogHelper.showDialog(CommonDialog.IconType.INFO,
                BaseApplication.getInstance().getString(R.string.es_login_other_logined),
                BaseApplication.getInstance().getString(R.string.confirm), null, false,
                new CommonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        android.app.Activity top = ActivityStack.getInstance().getTopActivity();
                        if (top != null) {
                            top.startActivity(new android.content.Intent().setClassName(top, LOGIN_PAGE));
                        }
                    }
                });
    }
}
