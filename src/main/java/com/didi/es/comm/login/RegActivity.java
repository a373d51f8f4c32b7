/*
 * Binds a phone number to a third-party sign-in. The launching intent supplies companyId and
 * thirdCode, and the user enters an 11-digit phone and a 4-digit SMS code. Two watchers gate the
 * get-code link and the submit button on those lengths. Once a code is requested, codeRequested
 * freezes the link's style until GetCodeTimer's 60-second countdown ends. When READ_SMS is held,
 * an SMS observer can fill in the code and call doLogin itself. doLogin fetches config first when
 * its state is negative, then initImSdk sends bindPhone; a returned token is saved and
 * loadUserProfile continues the flow.
 */
package com.didi.es.comm.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.MainActivity;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EBindModel;
import com.didi.es.model.EConfigModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.net.listener.ResponseListener;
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

public class RegActivity extends LoginBase {

    @ViewInject(R.id.login_back_img)
    private ImageView backImg;

    @ViewInject(R.id.login_phone_input)
    private EditText phoneInput;

    @ViewInject(R.id.login_vcode_input)
    private EditText vcodeInput;

    //定义直接登陆按钮
    @ViewInject(R.id.reg_btn_submit)
    private Button submitBtn;

    //定义一键密码
    @ViewInject(R.id.login_tv_get_code)
    private TextView getCodeText;

    /**
     * Looked up with findViewById in checkPermissionsAndInit rather than injected; it is shown
     * whenever the phone field has text and hidden when it is empty.
     */
    private ImageButton deleteBtn;

    private AuthService loginService;

    /**
     * At most one countdown runs at a time: a successful code request cancels any existing timer
     * before starting a new one, and finish cancels it too.
     */
    private GetCodeTimer countDownTimer;

    /**
     * Created during setup but registered only on a code request while READ_SMS is held. It is
     * unregistered either when an auto-filled code is used or in finish.
     */
    private SmsHelper smsObserver;

    /**
     * Set by a successful code request or a matching SMS and cleared when the countdown finishes.
     * While it is true, setGetCodeEnabled does nothing, so phone edits cannot restyle the link
     * mid-countdown.
     */
    private boolean codeRequested;

    /**
     * Read from the launch intent and sent unchanged as "cid" in the bind request.
     */
    private String companyId;

    /**
     * Read from the launch intent and sent unchanged as "auth_code" in the bind request.
     */
    private String thirdCode;

    /**
     * Sent as "confirm". It becomes "1" when the negative choice of the conflict dialog retries
     * the bind, and is reset to "0" by the positive choice.
     */
    private String confirmType = "0";

    /**
     * Sent as "open_id"; it stays empty until the conflict dialog's negative choice copies it from
     * the response data before retrying.
     */
    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set transition in
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.es_reg_layout);
        // Reads the launch intent and wires listeners; it runs after setContentView because it
        // looks up deleteBtn in that layout.
        checkPermissionsAndInit();
        Logger.debug("DoOnCreate");

        // Tapping anywhere on the background hides the soft keyboard.
        findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(phoneInput);
            }
        });
    }

    /**
     * Tears down the SMS observer and the countdown here, so every exit path that calls finish
     * stops them. The slide-back animation is set right after super.finish so that it applies to
     * this closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        smsObserver.unregister();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        hideKeyboard(phoneInput);
        //set transition out
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        Logger.debug("DoOnFinish");
    }

    /**
     * A null activity is ignored. No "phone" extra is put here, so the field is prefilled from the
     * phone stored in ConfigManager.
     */
    public static void start(Activity activity, String companyId, String thirdCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, RegActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("thirdCode", thirdCode);
            activity.startActivity(intent);
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //log
            Analytics.trackEvent("zeusapp_x_log_back1_ck");
            // The back arrow and the system back key both go through onLoginStateChanged(false),
            // so they behave the same.
            onLoginStateChanged(false);
        }
    };


    /**
     * Prefill order: a non-empty "phone" extra wins and is also stored in ConfigManager; otherwise
     * the stored phone is used. Only a value of exactly 11 characters enables the get-code link
     * and moves focus to the code field; for example, a 10-character value is shown but leaves the
     * link as the layout set it.
     */
    private void checkPermissionsAndInit() {
        backImg.setOnClickListener(backClickListener);
        String phone = ConfigManager.getInstance().getPhone();
        Intent intent = getIntent();
        String tempPhone = intent.getStringExtra("phone");
        companyId = intent.getStringExtra("companyId");
        thirdCode = intent.getStringExtra("thirdCode");
        Logger.debug("companyId=" + companyId + ",thirdCode=" + thirdCode);

        deleteBtn = (ImageButton) findViewById(R.id.deleteTxtBtn);
        phoneInput.addTextChangedListener(phoneWatcher);
        vcodeInput.addTextChangedListener(codeWatcher);
        getCodeText.setOnClickListener(getCodeListener);
        if (!StringUtils.isEmpty(tempPhone)) {
            ConfigManager.getInstance().setPhone(tempPhone);
            phoneInput.setText(tempPhone);
            phoneInput.setSelection(tempPhone.length());

            if (tempPhone.length() == 11) {
                setGetCodeEnabled(true);
                vcodeInput.requestFocus();
            }
        } else {
            if (!StringUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneInput.setSelection(phone.length());
                if (phone.length() == 11) {
                    setGetCodeEnabled(true);
                    vcodeInput.requestFocus();
                }
            }
        }

        // The observer is created here but not registered; registration waits for a code request.
        smsObserver = new SmsHelper();

        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEditTextBound(phoneInput);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        onLoginStateChanged(false);
    }

    /**
     * The success flag is not used; the decision rests on whether a login token is stored. With a
     * token, the password and code login screens are closed and MainActivity is opened. In every
     * case this screen then finishes.
     */
    @Override
    protected void onLoginStateChanged(boolean success) {
        Logger.debug("back====");
        if (!StringUtils.isEmpty(ConfigManager.getInstance().getLoginToken())) {
            Logger.debug("back====111");
            ActivityStack.getInstance().finishActivity(LoginPwdActivity.class.getName());
            ActivityStack.getInstance().finishActivity(LoginVerCodeActivity.class.getName());
            MainActivity.start(RegActivity.this,true);
        }
        finish();
    }

    /**
     * Public with a View parameter, so it can serve as a layout onClick handler. It carries the
     * typed phone over to the password login screen and closes this one.
     */
    public void changeLoginType(View view) {
        Analytics.trackEvent("zeusapp_x_log_pwdlogin_ck");
        String phone = phoneInput.getText().toString();
        LoginPwdActivity.startWithPhone(this, phone);
        finish();
    }

    public void clearLoginPhoneInput(View view) {
        phoneInput.setText("");
    }

    private View.OnClickListener clearPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phoneInput.setText("");
        }
    };

    /**
     * The get-code link is enabled only for a value that passes isNumeric and isPhoneNumber and is
     * exactly 11 characters long. Submit is recomputed here only when the code field passes
     * isNumeric, and needs exactly 4 characters. Any non-empty phone that fails either check shows
     * a toast on every edit, for example on each keystroke after typing "13a".
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String vcode = vcodeInput.getText().toString();
            String tempPhone = phoneInput.getText().toString();
            if (editable.length() > 0) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.GONE);
            }

            if (ClickUtils.isNumeric(tempPhone) && ClickUtils.isPhoneNumber(tempPhone)) {
                if (tempPhone.length() == 11) {
                    setGetCodeEnabled(true);

                    if (ClickUtils.isNumeric(vcode)) {
                        if (vcode.length() == 4 && tempPhone.length() == 11) {
                            submitBtn.setEnabled(true);
                        } else {
                            submitBtn.setEnabled(false);
                        }
                    }
                } else {
                    setGetCodeEnabled(false);
                    submitBtn.setEnabled(false);
                }
            } else {
                setGetCodeEnabled(false);
                submitBtn.setEnabled(false);
                if (!TextUtils.isEmpty(tempPhone))
                    ToastHelper.showShortInfoRes(R.string.es_login_input_true_phone_tip);
            }
        }
    };

    /**
     * Unlike phoneWatcher, this watcher also switches the button background. A non-empty
     * non-numeric code shows a toast. Fewer than 4 characters disables submit. At 4 or more
     * characters, submit is enabled only at exactly 4 with an 11-character numeric phone, so a
     * 5-digit code leaves it disabled; with a non-numeric phone the button is left unchanged.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String vcode = vcodeInput.getText().toString();
            String tempPhone = phoneInput.getText().toString();
            if (!ClickUtils.isNumeric(vcode)) {
                submitBtn.setEnabled(false);
                submitBtn.setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                if (!TextUtils.isEmpty(vcode))
                    ToastHelper.showShortInfoRes(R.string.es_login_input_true_code_tip);
            } else {
                if (vcode.length() < 4) {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                } else {

                    if (ClickUtils.isNumeric(tempPhone)) {
                        if (vcode.length() == 4 && tempPhone.length() == 11) {
                            submitBtn.setEnabled(true);
                            submitBtn.setBackgroundResource(R.drawable.common_btn_trigger_selector);
                        } else {
                            submitBtn.setEnabled(false);
                            submitBtn.setBackgroundResource(R.drawable.common_btn_trigger_inactive);
                        }
                    }
                }
            }
        }
    };


    /**
     * Registers the SMS observer only when READ_SMS is held and no request has succeeded yet. The
     * trimmed phone is stored in ConfigManager before the request, and the RequestParams passed
     * are empty.
     */
    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Watch incoming SMS to fill in the code automatically
            if (ClickUtils.hasPermission(BaseApplication.getInstance(), "android.permission.READ_SMS")) {
                if (!codeRequested) {
                    smsObserver.register(BaseApplication.getInstance(), smsListener);
                }
            }


            String tempPhoneNum = phoneInput.getText().toString().trim();
            ConfigManager.getInstance().setPhone(tempPhoneNum);

            if (loginService == null) {
                loginService = new AuthService();
            }

            RequestParams requestParams = new RequestParams();
            loginService.requestVerifyCode(requestParams, new ResponseListener() {
                @Override
                public void onFail(Object response) {
                    onFail((BaseResult) response);
                }

                @Override
                public void onSuccess(Object response) {
                    onSuccess((BaseResult) response);
                }

                // Applies the disabled style before codeRequested becomes true, because
                // setGetCodeEnabled ignores calls once the flag is set. It then replaces any
                // running timer with a new 60 000 ms countdown that ticks every 1 000 ms.
                public void onSuccess(BaseResult baseResult) {
                    setGetCodeEnabled(false);
                    codeRequested = true;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new GetCodeTimer(60 * 1000, 1000);
                    countDownTimer.start();
                }

                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);

                    ToastHelper.showLongInfo(baseResult.getErrmsg());
                }
            });
        }
    };

    /**
     * Does nothing while codeRequested is true, which leaves the link's text and enabled state to
     * GetCodeTimer during a countdown.
     */
    private void setGetCodeEnabled(boolean enable) {
        if (!codeRequested) {
            if (enable) {
                getCodeText.setTextColor(ResourceUtils.getColor(R.color.common_dark_blue));
            } else {
                getCodeText.setTextColor(ResourceUtils.getColor(R.color.text_color_ssss_gray));
            }

            getCodeText.setEnabled(enable);
        }
    }

    /**
     * Also called with a null view by the SMS listener. When ConfigManager reports a negative
     * config state, config is fetched first, and the bind proceeds only if the state is no longer
     * negative afterwards; otherwise the bind runs at once. The progress dialog shown here is
     * dismissed on failure paths and stays up while the bind is in flight.
     */
    public void doLogin(View view) {
        showProgressDialog(R.string.loading_txt, false);
        if (ConfigManager.getInstance().getConfigState() < 0) {
            (new ConfigService()).fetchConfig(new ResponseListener() {
                @Override
                public void onFail(Object response) {
                    onFail((EConfigModel) response);
                }

                @Override
                public void onSuccess(Object response) {
                    onSuccess((EConfigModel) response);
                }

                @Override
                public void onFinish(Object response) {
                    onFinish((EConfigModel) response);
                }

                public void onSuccess(EConfigModel baseResult) {
                    if (ConfigManager.getInstance().getConfigState() < 0) {
                        // Marks the result as failed, so onFinish, if it runs afterwards, sees a
                        // non-zero errcode and dismisses the dialog.
                        baseResult.setErrcode(-1);
                        showLoginError((ELoginModel) null);
                    } else {
                        initImSdk();
                    }
                }

                public void onFail(EConfigModel configModel) {
                    super.onFail(configModel);
                    showLoginError((ELoginModel) null);
                }

                // Dismisses the dialog only for a null result or a non-zero errcode; on success
                // the dialog stays up for initImSdk.
                public void onFinish(EConfigModel baseResult) {
                    super.onFinish(baseResult);
                    if (baseResult == null || baseResult.getErrcode() != 0) {
                        dismissProgressDialog();
                    }
                }
            });

        } else {
            initImSdk();
        }

    }

    /**
     * Sends the bind request with the company id, the third-party code, the trimmed phone and the
     * trimmed code. confirmType and openId are also sent; the conflict dialog changes them before
     * calling this method again.
     */
    private void initImSdk() {
        final String tempPhone = phoneInput.getText().toString().trim();
        ConfigManager.getInstance().setPhone(tempPhone);

        if (loginService == null) {
            loginService = new AuthService();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("cid", (Object) companyId);
        requestParams.put("auth_code", (Object) thirdCode);
        requestParams.put("phone", (Object) tempPhone);
        requestParams.put("verify_code", (Object) vcodeInput.getText().toString().trim());
        requestParams.put("confirm", (Object) confirmType);
        requestParams.put("open_id", (Object) openId);

        loginService.bindPhone(requestParams, new ResponseListener() {
            @Override
            public void onFail(Object response) {
                onFail((EBindModel) response);
            }

            @Override
            public void onSuccess(Object response) {
                onSuccess((EBindModel) response);
            }

            @Override
            public void onFinish(Object response) {
                onFinish((EBindModel) response);
            }

            public void onSuccess(EBindModel bindModel) {
                // Without a token the flow stops here and only the dialog is closed; no error is
                // shown.
                if (bindModel != null && !StringUtils.isEmpty(bindModel.getToken())) {
                    ConfigManager.getInstance().saveToken(bindModel.getToken());
                    loadUserProfile();
                } else {
                    dismissProgressDialog();
                }
            }

            public void onFail(final EBindModel bindModel) {
                super.onFail(bindModel);
                if (bindModel != null) {
                    switch (bindModel.getErrcode()) {
                        // For error code 11038 with no data, only a toast is shown. With data, a
                        // choice dialog appears. The positive choice resets confirmType to "0",
                        // opens code login for data's old phone and closes this screen. The
                        // negative choice sets confirmType to "1" and openId from data, then
                        // repeats the bind.
                        case 11038:
                            if (bindModel.getData() == null) {
                                ToastHelper.showInfoRes(R.string.oauth_reg_fail_toast);
                            } else {
                                DialogHelper.showChoiceDialog(CommonDialog.IconType.INFO, bindModel.getErrmsg(), getString(R.string.oauth_redirect_login), getString(R.string.oauth_replace_with_new_phone), false, new CommonDialog.ClickListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                super.onPositiveClick();
                                                confirmType = "0";
                                                LoginVerCodeActivity.startWithPhone(RegActivity.this, bindModel.getData().getOldPhone());
                                                finish();
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                super.onNegativeClick();
                                                confirmType = "1";
                                                openId = bindModel.getData().getOpenId();
                                                initImSdk();
                                            }
                                        }
                                );
                            }
                            break;
                        default:
                            // Any other error code shows a dialog whose confirm button closes this
                            // screen.
                            DialogHelper.showDialog(CommonDialog.IconType.INFO, getString(R.string.oauth_reg_fail), bindModel.getErrmsg(),
                                    getString(R.string.dialog_sure), null, false, new CommonDialog.ClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            super.onPositiveClick();
                                            finish();
                                        }
                                    });
                            break;
                    }
                } else {
                    ToastHelper.showInfoRes(R.string.oauth_reg_fail_toast);
                }
            }

            // Dismisses the dialog only for a null result or a non-zero errcode; a successful bind
            // leaves it up for loadUserProfile.
            public void onFinish(EBindModel baseResult) {
                super.onFinish(baseResult);
                if (baseResult == null || baseResult.getErrcode() != 0) {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Reads type and body from the cursor's current row and closes the cursor at once. Only type 1
     * (the SMS provider's inbox type) with both configured marker strings in the body is used. The
     * code is the text between the first "(" and the first ")", so "...(1234)..." yields "1234".
     * If either bracket is missing, substring throws and the catch drops the message. A numeric
     * code that differs from the field stops the observer, fills the field and calls doLogin
     * directly.
     */
    private SmsHelper.SmsObserverCallback smsListener = new SmsHelper.SmsObserverCallback() {
        @Override
        public void onSmsReceived(Cursor cursor) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String body = cursor.getString(cursor.getColumnIndex("body"));

            cursor.close();

            Logger.debug("LoginSms=" + type + "," + body);

            if (StringUtils.isEmpty(body)) {
                return;
            }

            if (type != 1) {
                return;
            }

            if (StringUtils.isEmpty(body)) {
                return;
            }

            if (body.contains(BaseApplication.getInstance().getString(R.string.es_login_code_compare_tip))
                    && body.contains(BaseApplication.getInstance().getString(R.string.login_code_name_tip))) {
                codeRequested = true;
                try {
                    String verCode = body.substring(body.indexOf("(") + 1, body.indexOf(")"));
                    Logger.debug("LoginSms=" + verCode);
                    if (!ClickUtils.isNumeric(verCode)) {
                        return;
                    } else {
                        if (!verCode.equals(vcodeInput.getText().toString())) {
                            smsObserver.unregister();
                            vcodeInput.setText(verCode);
                            doLogin(null);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Each tick shows whole seconds left by integer division; for example, 59 500 ms shows 59.
     * onFinish clears codeRequested before calling setGetCodeEnabled(true), because that call
     * would be ignored while the flag is set.
     */
    private class GetCodeTimer extends CountDownTimer {
        public GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeText != null) {
                // The link is disabled again on every tick, so the countdown keeps it disabled for
                // its full length.
                getCodeText.setEnabled(false);
                int leftTime = (int) (millisUntilFinished / 1000);
                getCodeText.setText(leftTime + getString(R.string.es_login_get_code_second));
            }
        }

        @Override
        public void onFinish() {
            if (getCodeText != null) {
                getCodeText.setEnabled(true);
                getCodeText.setText(R.string.es_login_get_code_text);
            }
            codeRequested = false;
            setGetCodeEnabled(true);
        }
    }
}
