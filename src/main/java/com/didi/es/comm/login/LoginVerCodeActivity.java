/*
 * Verification-code login screen: the user types a phone number, requests an SMS code, and submits
 * the phone together with a 4-character numeric code. A successful send starts a 60-second
 * CodeCountDown and sets codeSent, which freezes setGetCodeEnabled until the timer finishes. When
 * READ_SMS is granted, an SmsHelper observer extracts the code from an incoming message and
 * submits it automatically. Submitting goes through doLogin, which fetches the config when its
 * version is negative, then initImSdk. initImSdk sends loginType 1 and, on success, saves the
 * token and session before loadUserProfile.
 */
package com.didi.es.comm.login;

import com.didi.unifylogin.api.OneLoginFacade;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.approval.ApprovalApplyTipView;
import com.didi.approval.ApprovalTopNotifyView;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.request.LoginRequest;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.MainActivity;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EConfigModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.service.ConfigService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.SmsHelper;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginVerCodeActivity extends LoginBase {

    @ViewInject(R.id.login_back_img)
    private ImageView backImg;
    @ViewInject(R.id.login_phone_input)
    private EditText phoneInput;
    @ViewInject(R.id.login_vcode_input)
    private EditText codeInput;
    @ViewInject(R.id.login_btn_submit)
    private Button submitBtn;
    @ViewInject(R.id.login_tv_get_code)
    private TextView getCodeTv;

    /**
     * Set by a successful send or by a matching SMS, and cleared in CodeCountDown.onFinish. While
     * it is set, setGetCodeEnabled does nothing and the SMS observer is not registered again.
     */
    private boolean codeSent;
    private SmsHelper smsHelper;
    private ImageButton clearBtn;
    /**
     * Started by a successful send, replaced on each new send, and cancelled in finish.
     */
    private CodeCountDown codeTimer;
    private AuthService loginService;
    /**
     * Static, so it is shared by all instances. startWithPhone sets it and only finish clears it;
     * calls made in between are ignored.
     */
    private static boolean launching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.es_login_vercode_layout);
        // Uses the layout's views, so it comes after setContentView.
        checkPermissionsAndInit();
        Logger.debug("DoOnCreate");
        findViewById(R.id.main_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(phoneInput);
                    }
                });
        ApprovalTopNotifyView.clearMsgs();
        ApprovalApplyTipView.initInflater();
    }

    /**
     * Besides closing, this stops SMS observation and cancels the countdown so no tick touches a
     * finished screen. It also hides the keyboard and clears launching so the screen can be opened
     * again.
     */
    @Override
    public void finish() {
        super.finish();
        smsHelper.unregister();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        hideKeyboard(phoneInput);
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        launching = false;
        Logger.debug("DoOnFinish");
    }

    /**
     * A null activity or a launch already in progress makes this a no-op. Otherwise launching
     * stays true until finish.
     */
    public static void startWithPhone(Activity activity, String nomalPhone) {
        //判断页面是否在启动中
        if (!(activity == null || launching)) {
            launching = true;
            Intent intent = new Intent(activity, LoginVerCodeActivity.class);
            intent.putExtra("phone", nomalPhone);
            activity.startActivity(intent);
        }
    }

    /**
     * Wires the watchers and listeners, prefills the phone, then creates the SmsHelper that
     * getCodeListener and finish both use.
     */
    private void checkPermissionsAndInit() {
        backImg.setOnClickListener(backListener);
        String phone = ConfigManager.getInstance().getPhone();
        String phoneInputstr = getIntent().getStringExtra("phone");
        clearBtn = (ImageButton) findViewById(R.id.deleteTxtBtn);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        getCodeTv.setOnClickListener(getCodeListener);
        // The intent's phone extra wins over the stored phone. phoneWatcher is already attached,
        // so setText runs it. For an 11-character value, the explicit setGetCodeEnabled(true) then
        // enables the get-code link on length alone, and focus moves to the code field.
        if (!StringUtils.isEmpty(phoneInputstr)) {
            phoneInput.setText(phoneInputstr);
            phoneInput.setSelection(phoneInputstr.length());
            if (phoneInputstr.length() == 11) {
                setGetCodeEnabled(true);
                codeInput.requestFocus();
            }
        } else {
            if (!StringUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneInput.setSelection(phone.length());
                if (phone.length() == 11) {
                    setGetCodeEnabled(true);
                    codeInput.requestFocus();
                }
            }
        }
        smsHelper = new SmsHelper();
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEditTextBound(phoneInput);
            }
        }, 500);
    }

    /**
     * Back takes the same route as the back arrow.
     */
    @Override
    public void onBackPressed() {
        onLoginStateChanged(false);
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        Logger.debug("back====");
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getToken())) {
            Logger.debug("back====111");
            ActivityStack.getInstance().finishActivity(LoginPwdActivity.class.getName());
            MainActivity.start(this, true);
        }
        finish();
    }

    /**
     * The View parameter fits a click-handler signature. Switching finishes this screen, which
     * resets launching; LoginPwdActivity.startWithPhone has no such guard.
     */
    public void changeLoginType(View v) {
        Analytics.trackEvent("zeusapp_x_log_pwdlogin_ck");
        String phone = phoneInput.getText().toString();
        LoginPwdActivity.startWithPhone(LoginVerCodeActivity.this, phone);
        finish();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.trackEvent("zeusapp_x_log_back1_ck");
            onLoginStateChanged(false);
        }
    };

    /**
     * Clearing runs phoneWatcher, which hides the clear button and disables submit. It also
     * disables the get-code link, but only when no countdown is running.
     */
    public void clearLoginPhoneInput(View v) {
        phoneInput.setText("");
    }

    /**
     * Colors and enables the get-code link together, but only while codeSent is false. During a
     * countdown every call is ignored, so phone edits cannot re-enable the link.
     */
    private void setGetCodeEnabled(boolean b) {
        if (!codeSent) {
            if (b) {
                getCodeTv.setTextColor(ResourceUtils
                        .getColor(R.color.common_dark_blue));
            } else {
                getCodeTv.setTextColor(ResourceUtils
                        .getColor(R.color.text_color_ssss_gray));
            }
            getCodeTv.setEnabled(b);
        }
    }

    /**
     * Public with a View parameter so it can serve as a click handler; the SMS observer calls it
     * with null. The dialog is shown before the optional config fetch so it covers both steps.
     */
    public void doLogin(View v) {
        showProgressDialog(R.string.es_login_loading, false);
        // A negative config version defers login until fetchConfig returns with a non-negative
        // version.
        if (ConfigManager.getInstance().getConfigVersion() < 0) {
            new ConfigService()
                    .fetchConfig(new com.didi.es.net.listener.ResponseListener<EConfigModel>() {
                        @Override
                        public void onComplete(EConfigModel result) {
                            super.onComplete(result);
                            // Closes the dialog on a null result or a non-zero errcode. A
                            // successful fetch leaves it up for the login.
                            if (result == null || result.getErrcode() != 0) {
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onError(EConfigModel errData) {
                            super.onError(errData);
                            showLoginError(null);
                        }

                        @Override
                        public void onFailure(EConfigModel failure) {
                            super.onFailure(failure);
                            showLoginError(null);
                        }

                        @Override
                        public void onSuccess(EConfigModel result) {
                            // A success that still leaves the version negative is marked errcode
                            // -1. The onComplete check counts that as a failure, and no login is
                            // sent.
                            if (ConfigManager.getInstance().getConfigVersion() < 0) {
                                result.setErrcode(-1);
                                showLoginError(null);
                            } else {
                                initImSdk();
                            }
                        }
                    });
        } else {
            initImSdk();
        }
    }

    /**
     * Performs the code login itself. It stores the trimmed phone in ConfigManager but sends the
     * untrimmed phone together with the typed code.
     */
    private void initImSdk() {
        ConfigManager.getInstance().setPhone(phoneInput.getText().toString().trim());
        if (loginService == null) {
            loginService = new AuthService();
        }
        LoginRequest request = new LoginRequest("eLogin");
        request.phone = this.phoneInput.getText().toString();
        // 登录方式，1.验证码登录 2.密码登录
        request.loginType = 1;
        // 验证码
        request.verifyCode = this.codeInput.getText().toString();
        request.timestamp = System.currentTimeMillis();
        // onError falls through to onFailure, which reports via showLoginError. onComplete closes
        // the dialog on a null result or a non-zero errcode. A success with user info saves the
        // token and session and continues to loadUserProfile; a success without user info only
        // closes the dialog.
        loginService.login(request, new com.didi.es.net.listener.ResponseListener<ELoginModel>() {
            @Override
            public void onError(ELoginModel result) {
                onFailure(result);
            }

            @Override
            public void onFailure(ELoginModel result) {
                super.onFailure(result);
                showLoginError(result);
            }

            @Override
            public void onSuccess(ELoginModel result) {
                if (result != null && result.getUserinfo() != null) {
                    ConfigManager.getInstance().setToken(result.getUserinfo().getToken());
                    OneLoginFacade.getLoginService().saveSession(result.getUserinfo().getToken(), phoneInput.getText().toString().trim(), result.getUserinfo().getUid(), 0);
                    loadUserProfile();
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onComplete(ELoginModel result) {
                super.onComplete(result);
                if (result == null || result.getErrcode() != 0) {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Runs on every phone edit. It toggles the clear button, then updates the get-code link and
     * the submit button.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = codeInput.getText().toString();
            String phone = phoneInput.getText().toString();
            if (s.length() > 0) {
                clearBtn.setVisibility(View.VISIBLE);
            } else {
                clearBtn.setVisibility(View.GONE);
            }

            // Get-code needs a numeric phone that passes isPhone and has 11 characters. Submit
            // additionally needs a numeric code of exactly 4 characters. Only submit's enabled
            // flag changes here, not its background.
            if (ClickUtils.isNumeric(phone) && ClickUtils.isPhone(phone)) {
                if (phone.length() == 11) {
                    setGetCodeEnabled(true);
                } else {
                    setGetCodeEnabled(false);
                }
                if (ClickUtils.isNumeric(code) && code.length() == 4
                        && phone.length() == 11) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            } else {
                setGetCodeEnabled(false);
                submitBtn.setEnabled(false);
                // A toast appears for any non-empty phone that fails, repeated on each edit; an
                // empty field stays silent.
                if (!TextUtils.isEmpty(phone)) {
                    ToastHelper.show(R.string.es_login_input_true_phone_tip);
                }
            }
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = codeInput.getText().toString();
            String phone = phoneInput.getText().toString();
            // A non-numeric code disables submit and shows a toast unless the field is empty. A
            // numeric code shorter than 4 disables it. At 4 or more characters, submit is enabled
            // only for exactly 4 with an 11-character phone, so a 5-digit code disables it. With a
            // non-numeric phone, the state is left unchanged.
            if (!ClickUtils.isNumeric(code)) {
                submitBtn.setEnabled(false);
                if (!TextUtils.isEmpty(code)) {
                    ToastHelper.show(R.string.es_login_input_true_code_tip);
                }
            } else if (code.length() < 4) {
                submitBtn.setEnabled(false);
            } else {
                if (ClickUtils.isNumeric(phone)) {
                    if (code.length() == 4 && phone.length() == 11) {
                        submitBtn.setEnabled(true);
                    } else {
                        submitBtn.setEnabled(false);
                    }
                }
            }
        }
    };

    private OnClickListener getCodeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The SMS observer is registered only when READ_SMS is granted and no code is
            // outstanding. The trimmed phone is stored in ConfigManager before the request, and
            // the RequestParams gets no fields set here.
            if (ClickUtils.hasPermission(BaseApplication.getInstance(),
                    Manifest.permission.READ_SMS)
                    && !codeSent) {
                smsHelper.register(BaseApplication.getInstance(), smsObserver);
            }
            ConfigManager.getInstance().setPhone(phoneInput.getText().toString().trim());
            if (loginService == null) {
                loginService = new AuthService();
            }
            RequestParams request = new RequestParams();
            loginService.sendVerifyCode(request, new com.didi.es.net.listener.ResponseListener<BaseResult>() {
                @Override
                public void onError(BaseResult result) {
                    onFailure(result);
                }

                @Override
                public void onFailure(BaseResult result) {
                    super.onFailure(result);
                    // Shows the server's error message as a toast.
                    ToastHelper.show(result.getErrmsg());
                }

                @Override
                public void onSuccess(BaseResult result) {
                    // Order matters here. setGetCodeEnabled(false) runs while codeSent is still
                    // false, so it takes effect before the flag freezes the link. Any running
                    // timer is cancelled first so only one countdown drives the link, counting
                    // 60000 ms in 1000 ms steps.
                    setGetCodeEnabled(false);
                    codeSent = true;
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        codeTimer = null;
                    }
                    codeTimer = new CodeCountDown(60000, 1000);
                    codeTimer.start();
                }
            });
        }
    };

    private OnClickListener clearPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            phoneInput.setText("");
        }
    };

    private SmsHelper.SmsObserverCallback smsObserver = new SmsHelper.SmsObserverCallback() {

        @Override
        public void onSmsReceived(Cursor cursor) {
            // Reads the type and body columns and closes the cursor straight away. Only rows whose
            // type is 1 and whose body contains both resource strings are used.
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            cursor.close();
            Logger.debug("LoginSms=" + type);
            if (!StringUtils.isEmpty(body)) {
                if (type == 1) {
                    if (!StringUtils.isEmpty(body)) {
                        if (body.contains(BaseApplication.getInstance()
                                .getString(R.string.es_login_code_compare_tip))
                                && body.contains(BaseApplication.getInstance()
                                .getString(R.string.login_code_name_tip))) {
                            // Set as soon as a matching message arrives, even if no code can then
                            // be extracted.
                            codeSent = true;
                            // Takes the text between the first "(" and the first ")", so a body
                            // with "(1234)" yields 1234. A missing ")" gives an end index of -1,
                            // and a ")" before the "(" gives a start past the end. Both throw, and
                            // the empty catch swallows the exception.
                            try {
                                // 验证码位于短信的括号内
                                String code = body.substring(
                                        body.indexOf("(") + 1, body.indexOf(")"));
                                // Only a numeric code that differs from the field is applied. The
                                // observer is unregistered first so no further messages are
                                // handled, then the field is filled and login is submitted with a
                                // null view.
                                if (ClickUtils.isNumeric(code)
                                        && !code.equals(codeInput.getText()
                                        .toString())) {
                                    smsHelper.unregister();
                                    codeInput.setText(code);
                                    doLogin(null);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Inner timer with access to the activity's views. It drives the get-code label while the app
     * waits after a send.
     */
    private class CodeCountDown extends CountDownTimer {
        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeTv != null) {
                getCodeTv.setEnabled(false);
                // Whole seconds remaining, truncated: 59,400 ms shows 59.
                int time = (int) (millisUntilFinished / 1000);
                getCodeTv.setText(time
                        + getString(R.string.es_login_get_code_second));
            }
        }

        @Override
        public void onFinish() {
            // Re-checks the phone as it is now, since it may have been edited during the
            // countdown.
            String phone = phoneInput.getText().toString();
            boolean valid = ClickUtils.isNumeric(phone) && ClickUtils.isPhone(phone)
                    && phone.length() == 11;
            if (getCodeTv != null) {
                getCodeTv.setEnabled(valid);
                getCodeTv.setText(R.string.es_login_get_code_text);
            }
            // codeSent is cleared before setGetCodeEnabled, because otherwise that call
            // would do nothing.
            codeSent = false;
            setGetCodeEnabled(valid);
        }
    }

}
