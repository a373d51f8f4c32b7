/*
 * Exchanges a third-party authorization code from the launching intent for a login token and phone
 * number, showing an animated ellipsis while it waits. onCreate reads the code and calls
 * loginWithAuthCode, whose HTTP callback sends success to onAuthSuccess and both failure kinds to
 * showAuthError. A valid reply is stored in ConfigManager and handed to LoginFlow. An invalid
 * reply or a failure shows a dialog whose confirm button opens the main or pre-login screen and
 * finishes this activity.
 */
package com.didi.es.biz.login.thirdLogin;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.util.ActivityRouter;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.common.login.model.ThirdPartyAuth;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.login.LoginFlow;
import com.didi.es.biz.login.PreLoginActivity;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.psngr.R;

/**
 * 第三方授权码自动登录页面
 */
public class AutoLoginActivity extends Activity {
    private static final String TAG = "AutoLoginActivity";

    /**
     * Used only to reach getThirdPartyAuth through its getApi().getUserApi() chain.
     */
    private HomeFindBannerRequest authApi = new HomeFindBannerRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_app_auto_login_layout);
        startLoadingAnimation();

        // Starts empty so a null intent still sends a request; if the intent lacks the extra,
        // getStringExtra returns null and that null is sent instead.
        String authCode = "";
        Intent intent = getIntent();
        if (intent != null) {
            authCode = intent.getStringExtra("auth_code");
            Log.e(TAG, "auth_code received");
        }
        loginWithAuthCode(authCode);
    }

    public void loginWithAuthCode(String authCode) {
        RequestParams params = new RequestParams();
        params.put("auth_code", authCode);

        // onError goes straight to handleAuthError, and onFail reaches it through handleError, so
        // both failure kinds end in the same dialog; the reply object is cast to ThirdPartyAuth
        // and may be null.
        authApi.getApi().getUserApi().getThirdPartyAuth(params, new HttpCallback2() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((ThirdPartyAuth) o);

            }

            @Override
            public void onError(Object o) {
                handleAuthError((ThirdPartyAuth) o);
            }

            @Override
            public void onFail(Object o) {
                handleError((ThirdPartyAuth) o);
            }

            public void handleSuccess(ThirdPartyAuth data) {
                super.onFail(data);
                onAuthSuccess(data);
            }

            public void handleError(ThirdPartyAuth data) {
                handleAuthError(data);
            }

            public void handleAuthError(ThirdPartyAuth data) {
                super.onError(data);
                showAuthError(data);
            }
        });
    }

    private void onAuthSuccess(ThirdPartyAuth data) {
        // A reply missing either the token or the phone counts as a failure and gets the error
        // dialog instead of a login.
        if (data == null || StringUtils.isEmpty(data.getToken())
                || StringUtils.isEmpty(data.getPhone())) {
            showAuthError(data);
            return;
        }
        // When a login flow is already running, a toast names the new phone if it differs from the
        // stored one, and that flow is marked inactive before a fresh one is started below.
        if (LoginFlow.isActive()) {
            String currentPhone = ConfigManager.getInstance().getPhone();
            String newPhone = data.getPhone();
            if (!currentPhone.equals(newPhone)) {
                // 切换登录账号提示
                EsToastHelper.showInfo("正在切换登录账号:" + newPhone);
            }
            LoginFlow.setActive(false);
        }
        // Token and phone are written before LoginFlow.start, so the stored account is already the
        // new one when the flow begins.
        ConfigManager.getInstance().setToken(data.getToken());
        ConfigManager.getInstance().setPhone(data.getPhone());
        // 正常登录流程
        LoginFlow.start(this, true);
    }

    private void showAuthError(ThirdPartyAuth data) {
        // Falls back to an empty message when the reply is null or carries no errmsg.
        String errTip = data != null && !StringUtils.isEmpty(data.getErrmsg())
                ? data.getErrmsg() : "";
        DialogHelper2.showAlert(errTip, ResourceUtil.getString(R.string.me_known), false,
                new CommonDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();

                        // Routes to the main screen if a session already exists and to pre-login
                        // otherwise, then finishes so this screen is not left on the stack.
                        if (LoginManager.isLoggedIn()) {
                            ActivityRouter.from(AutoLoginActivity.this).to(MainActivity.class).build().start();
                        } else {
                            ActivityRouter.from(AutoLoginActivity.this).to(PreLoginActivity.class).build().start();
                        }
                        AutoLoginActivity.this.finish();
                    }
                });
    }

    private void startLoadingAnimation() {
        // 执行加载中的动画
        final String[] loadings = new String[]{"   ", ".  ", ".. ", "..."};
        final TextView tvLoading = (TextView) findViewById(R.id.tv_loading);
        // Animates 0 to 4 over one second and repeats forever; the modulo maps the end value 4
        // back to index 0, so values 0,1,2,3,4 show blank, one, two, three dots, then blank again.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, loadings.length).setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int index = (Integer) valueAnimator.getAnimatedValue();
                tvLoading.setText(loadings[index % loadings.length]);
            }
        });
        valueAnimator.start();
    }

    /**
     * Back does nothing, so the screen is left only through the login flow or the error dialog's
     * confirm button.
     */
    @Override
    public void onBackPressed() {
        // 禁止返回键
    }
}
