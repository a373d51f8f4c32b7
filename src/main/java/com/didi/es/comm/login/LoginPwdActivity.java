/*
 * Password login screen: the user enters a phone number and a password, and two text watchers
 * recompute from both fields whether the submit button is enabled. Tapping submit shows a progress
 * dialog. When the config version is negative it fetches the config first, then doLogin sends a
 * login request with loginType 2. A successful reply with user info stores the token in
 * ConfigManager and in the OneLoginFacade session before loadUserProfile is called. Other links
 * open the reset-password and verification-code screens, and each passes the phone currently
 * typed.
 */
package com.didi.es.comm.login;

import com.didi.unifylogin.api.OneLoginFacade;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.approval.ApprovalApplyTipView;
import com.didi.approval.ApprovalTopNotifyView;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.helper.ExitHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.request.LoginRequest;
import com.didi.es.main.MainActivity;
import com.didi.es.model.EConfigModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.service.ConfigService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginPwdActivity extends LoginBase {

    @ViewInject(R.id.login_change_tv)
    private TextView changeTv;
    @ViewInject(R.id.login_style_title)
    private TextView styleTitle;
    @ViewInject(R.id.login_phone_input)
    private EditText phoneInput;
    @ViewInject(R.id.login_pwd_input)
    private EditText pwdInput;
    @ViewInject(R.id.login_btn_submit)
    private Button submitBtn;

    private TextView forgetPwdTv;
    private ImageButton clearBtn;
    /**
     * Created lazily on the first doLogin and reused for later attempts.
     */
    private AuthService loginService;

    /**
     * Opens the reset-password screen with whatever is in the phone field, untrimmed and possibly
     * empty.
     */
    private OnClickListener forgetPwdListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ResetPwdActivity.start(LoginPwdActivity.this,phoneInput.getText().toString());
        }
    };

    /**
     * Switches to verification-code login with the typed phone. This screen stays on the stack;
     * the code screen's onLoginStateChanged removes it through ActivityStack once a token exists.
     */
    private OnClickListener changeLoginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.trackEvent("zeusapp_x_pwdlog_idtylogin_ck");
            String phone = phoneInput.getText().toString();
            LoginVerCodeActivity.startWithPhone(LoginPwdActivity.this, phone);
        }
    };

    /**
     * Submit handler. The progress dialog is shown first so it covers both the optional config
     * fetch and the login call. Each failure path then either dismisses it or reports through
     * showLoginError.
     */
    private OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgressDialog(R.string.es_login_loading, false);

            Analytics.trackEvent("zeusapp_x_pwdlog_login_ck");
            
            // With a negative config version, login waits until fetchConfig returns and the
            // version has become non-negative. Otherwise login runs at once.
            if (ConfigManager.getInstance().getConfigVersion() < 0) {
                new ConfigService()
                        .fetchConfig(new com.didi.es.net.listener.ResponseListener<EConfigModel>() {
                            @Override
                            public void onComplete(EConfigModel result) {
                                super.onComplete(result);
                                // Dismisses the dialog for a null result or a non-zero errcode.
                                // With errcode 0 it stays up for the login that onSuccess starts.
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
                                // The fetch reported success but the version is still negative.
                                // The result is marked errcode -1, which the onComplete check
                                // counts as a failure, and no login is attempted.
                                if (ConfigManager.getInstance().getConfigVersion() < 0) {
                                    result.setErrcode(-1);
                                    showLoginError(null);
                                } else {
                                    doLogin();
                                }
                            }
                        });
            } else {
                doLogin();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide animation on entry; finish() plays the reverse pair on exit.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.es_login_pwd_layout);
        // Reads the layout's views, so it must follow setContentView.
        checkPermissionsAndInit();
        // Tapping the background hides the soft keyboard.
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
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }
    
    /**
     * A null activity is ignored. With no extra, the phone field is filled from ConfigManager's
     * stored phone, if there is one.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginPwdActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The number travels as the "phone" extra, which checkPermissionsAndInit prefers over the
     * stored phone.
     */
    public static void startWithPhone(Activity activity, String nomalPhone) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginPwdActivity.class);
            intent.putExtra("phone", nomalPhone);
            activity.startActivity(intent);
        }
    }

    /**
     * Wires the watchers and click listeners, then prefills the phone field.
     */
    private void checkPermissionsAndInit() {
        styleTitle.setText(R.string.login_pwd_style_txt);
        ImageUrlBuilder.apply(styleTitle);
        pwdInput.setVisibility(View.VISIBLE);
        String phone = ConfigManager.getInstance().getPhone();
        String phoneInputstr = getIntent().getStringExtra("phone");
        clearBtn = (ImageButton) findViewById(R.id.deleteTxtBtn);
        // Watchers are attached before the field is prefilled below. That way setText runs
        // phoneWatcher, and the submit button starts in the state that matches the prefilled
        // number.
        phoneInput.addTextChangedListener(phoneWatcher);
        pwdInput.addTextChangedListener(pwdWatcher);
        changeTv.setOnClickListener(changeLoginListener);
        submitBtn.setOnClickListener(loginClickListener);
        // onEditTextBound is posted through ThreadUtil to run 500 ms later rather than during
        // onCreate.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEditTextBound(phoneInput);
            }
        }, 500);

        forgetPwdTv = (TextView) findViewById(R.id.login_tv_forget_pwd);
        forgetPwdTv.setOnClickListener(forgetPwdListener);
        // The intent's phone extra wins over the stored phone, and an empty or missing extra falls
        // back to the stored one. With neither, the field stays empty. setSelection puts the
        // cursor after the last character.
        if (!StringUtils.isEmpty(phoneInputstr)) {
            phoneInput.setText(phoneInputstr);
            phoneInput.setSelection(phoneInputstr.length());
        } else {
            if (!StringUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneInput.setSelection(phone.length());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits through ExitHelper instead of returning to the previous screen.
        ExitHelper.exit();
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        // The screen closes in both cases. A login opens MainActivity through its start helper
        // with true; otherwise a plain intent is used.
        finish();
        if (isLogin) {
            MainActivity.start(this, true);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    private void doLogin() {
        // The trimmed phone is stored in ConfigManager, while request.phone below takes the
        // untrimmed text.
        ConfigManager.getInstance().setPhone(phoneInput.getText().toString().trim());
        if (loginService == null) {
            loginService = new AuthService();
        }
        LoginRequest request = new LoginRequest("eLogin");
        request.phone = phoneInput.getText().toString();
        // 登录方式，1.验证码登录 2.密码登录
        request.loginType = 2 ;
        // 密码
        request.password = pwdInput.getText().toString();
        // Request time in milliseconds since the epoch.
        request.timestamp = System.currentTimeMillis();
        loginService.login(request, new com.didi.es.net.listener.ResponseListener<ELoginModel>() {
            @Override
            public void onError(ELoginModel result) {
                // Errors are routed through onFailure, so both cases report via showLoginError.
                onFailure(result);
            }

            @Override
            public void onFailure(ELoginModel result) {
                super.onFailure(result);
                showLoginError(result);
            }

            @Override
            public void onComplete(ELoginModel result) {
                super.onComplete(result);
                // Same rule as the config fetch: the dialog closes on a null result or a non-zero
                // errcode and stays up for a successful login.
                if (result == null || result.getErrcode() != 0) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(ELoginModel result) {
                // A result without user info closes the dialog with no message. With user info,
                // the token goes to ConfigManager and, together with the trimmed phone and the
                // uid, into the OneLoginFacade session before loadUserProfile.
                if (result != null && result.getUserinfo() != null) {
                    ConfigManager.getInstance().setToken(result.getUserinfo().getToken());
                    OneLoginFacade.getLoginService().saveSession(result.getUserinfo().getToken(), phoneInput.getText().toString().trim(), result.getUserinfo().getUid(), 0);
                    loadUserProfile();
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Runs on every phone edit. It toggles the clear button and recomputes the submit button.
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
            String pwd = pwdInput.getText().toString();
            String phone = phoneInput.getText().toString();
            if (s.length() > 0) {
                clearBtn.setVisibility(View.VISIBLE);
            } else {
                clearBtn.setVisibility(View.GONE);
            }

            // In this watcher, submit is enabled only when the phone is numeric, passes isPhone
            // and has 11 characters, and the password passes isValidPassword with 6 to 32
            // characters. If isValidPassword rejects the password, the button keeps its previous
            // state. A 10-digit phone always ends disabled, either in this branch or the else
            // branch.
            if (ClickUtils.isNumeric(phone) && ClickUtils.isPhone(phone)) {
                if (phone.length() != 11) {
                    submitBtn.setEnabled(false);
                    submitBtn
                            .setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                } else {
                    if (ClickUtils.isValidPassword(pwd)) {
                        if (pwd.length() >= 6 && pwd.length() <= 32 && phone.length() == 11) {
                            submitBtn.setEnabled(true);
                            submitBtn
                                    .setBackgroundResource(R.drawable.common_btn_trigger_selector);
                        } else {
                            submitBtn.setEnabled(false);
                            submitBtn
                                    .setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                        }
                    }
                }
            } else {
                // For a non-numeric or rejected phone, submit is disabled and a toast appears on
                // every such edit. An empty field gives no toast, so clearing it stays silent.
                submitBtn.setEnabled(false);
                submitBtn
                        .setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                if (!TextUtils.isEmpty(phone)) {
                    ToastHelper.show(R.string.es_login_input_true_phone_tip);
                }
            }
        }
    };

    /**
     * Runs on every password edit. Its enable rule needs a numeric 11-character phone but not
     * isPhone, unlike phoneWatcher.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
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
            String password = pwdInput.getText().toString();
            String phone = phoneInput.getText().toString();
            // This watcher checks lengths and isValidPassword. It does not call isPhone. The
            // valid range is 6–32 inclusive, so 6 and 32 pass and 33 disables the button.
            if (password.length() < 6 || password.length() > 32 || !ClickUtils.isValidPassword(password)) {
                submitBtn.setEnabled(false);
                submitBtn
                        .setBackgroundResource(R.drawable.common_btn_trigger_inactive);
            } else {
                // With a non-numeric phone, the button keeps its previous state.
                if (ClickUtils.isNumeric(phone)) {
                    if (password.length() >= 6 && password.length() <= 32 && phone.length() == 11) {
                        submitBtn.setEnabled(true);
                        submitBtn
                                .setBackgroundResource(R.drawable.common_btn_trigger_selector);
                    } else {
                        submitBtn.setEnabled(false);
                        submitBtn
                                .setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                    }
                }

            }
        }
    };

    private OnClickListener clearPhoneListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            phoneInput.setText("");
        }
    };

    private OnClickListener clearPwdListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            pwdInput.setText("");
        }
    };

    /**
     * The View parameter fits a click-handler signature. Clearing the text runs phoneWatcher,
     * which hides the clear button and disables submit whatever isNumeric and isPhone return for
     * an empty string.
     */
    public void clearLoginPhoneInput(View v) {
        phoneInput.setText("");
    }
}
