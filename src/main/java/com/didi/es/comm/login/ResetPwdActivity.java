/*
 * Runs the verification-code step of a password reset. Two text watchers keep the get-code link
 * and the confirm button enabled only for an 11-digit numeric phone and a 4-digit numeric code.
 * Get-code stores the trimmed phone in ConfigManager and asks AuthService to send a code, and a
 * successful send starts a 60-second countdown that the codeSent flag keeps from being disturbed.
 * Confirm runs doLogin, which loads config first when needed, logs in with the code, stores the
 * token, loads the profile and opens SetPwdActivity for a result. A result code of 100 from that
 * screen clears the token and marks the password as set.
 */
package com.didi.es.comm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.request.LoginRequest;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EConfigModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.model.EUserProfileModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.service.ConfigService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;

/**
 * Relies on LoginBase for the progress dialog, keyboard hiding, onEditTextBound and
 * requestReverseGeo; this class only overrides its hooks and wires the two input fields.
 */
public class ResetPwdActivity extends LoginBase {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeView;
    /**
     * True from a successful send until the countdown finishes; while true, setGetCodeEnabled
     * ignores every call, so edits to the phone field cannot re-enable or recolor the link
     * mid-countdown.
     */
    private boolean codeSent;
    private Button confirmButton;

    private ImageButton clearPhoneButton;
    /**
     * At most one countdown runs; a new successful send cancels the old timer first so two timers
     * never write to the link.
     */
    private CodeCountDownTimer countDownTimer;

    private AuthService authService;

    /**
     * The phone goes in as the "phone" extra only when non-empty; initImSdk reads it back to
     * prefill the field.
     */
    public static void start(Activity activity, String phone) {
        Intent intent = new Intent();
        intent.setClass(activity, ResetPwdActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_login_reset_pwd_layout);
        // Views must be bound before initImSdk writes to phoneInput; that write also fires
        // phoneWatcher, so the buttons match a prefilled phone straight away.
        checkPermissionsAndInit();

        initImSdk();
    }

    private void checkPermissionsAndInit() {
        phoneInput = (EditText) this.findViewById(R.id.phoneET);
        codeInput = (EditText) this.findViewById(R.id.codeET);
        getCodeView = (TextView) this.findViewById(R.id.login_tv_get_code);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        confirmButton = (Button) this.findViewById(R.id.confirmBtn);
        authService = new AuthService();

        // Tapping the background hides the soft keyboard.
        findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(phoneInput);
            }
        });

        clearPhoneButton = (ImageButton) this.findViewById(R.id.deleteTxtBtn);
        // onEditTextBound runs 500 ms after setup instead of during onCreate.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEditTextBound(phoneInput);
            }
        }, 500);
    }

    private void initImSdk() {
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneInput.setText(phone);
            // Puts the cursor after the prefilled digits.
            phoneInput.setSelection(phone.length());
        }
    }

    /**
     * Recomputes both buttons from the full text of both fields on each phone edit, not from the
     * Editable alone.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = codeInput.getText().toString();
            String phone = phoneInput.getText().toString();

            // The clear button is shown only while the phone field has text.
            if (s.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }

            // Example: a 7-digit value that passes both checks still leaves get-code off; at 11
            // digits get-code turns on, and confirm turns on only if the code field already holds
            // exactly 4 digits.
            if (ClickUtils.isNumeric(phone) && ClickUtils.isPhoneFormat(phone)) {
                if (phone.length() == 11) {
                    setGetCodeEnabled(true);
                } else {
                    setGetCodeEnabled(false);
                }
                if (ClickUtils.isNumeric(code) && code.length() == 4 && phone.length() == 11) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            } else {
                setGetCodeEnabled(false);
                confirmButton.setEnabled(false);
                // An empty field, as after clearing, disables both buttons silently; any other
                // rejected text shows the phone tip on every keystroke.
                if (!TextUtils.isEmpty(phone)) {
                    ToastHelper.show(R.string.es_login_input_true_phone_tip);
                }
            }
        }
    };

    /**
     * Clearing the text fires phoneWatcher, which hides this clear button and disables both
     * actions.
     */
    public void clearLoginPhoneInput(View view) {
        phoneInput.setText("");
    }

    /**
     * Same rule as phoneWatcher for confirm, seen from the code field: a 4-digit numeric code plus
     * an 11-digit numeric phone; the phone format check is not repeated here.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = codeInput.getText().toString();
            String phone = phoneInput.getText().toString();

            if (ClickUtils.isNumeric(code)) {
                if (ClickUtils.isNumeric(phone) && code.length() == 4 && phone.length() == 11) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            } else {
                confirmButton.setEnabled(false);
                // A non-empty, non-numeric code shows the code tip; an empty one only disables
                // confirm.
                if (!TextUtils.isEmpty(code)) {
                    ToastHelper.show(R.string.es_login_input_true_code_tip);
                }
            }
        }
    };

    private ResponseListener<BaseResult> codeListener = new ResponseListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult model) {
            // Set before the timer starts so any setGetCodeEnabled call during the countdown
            // leaves the link alone.
            codeSent = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 60000 ms in total with a tick every 1000 ms; each tick writes the remaining seconds
            // onto the link.
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
            countDownTimer.start();
        }

        @Override
        public void onError(BaseResult model) {
            super.onError(model);
            ToastHelper.show(model.getErrmsg());
        }

        @Override
        public void onFailure(BaseResult model) {
            super.onFailure(model);
            ToastHelper.show(getString(R.string.es_login_get_code_fail));
        }
    };

    /**
     * Only an empty phone is rejected here. The phone is stored trimmed in ConfigManager just
     * before the send, and the request's own params are empty.
     */
    public void getCodeClick(View view) {
        String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.show(R.string.es_login_input_true_phone_tip);
        } else {
            ConfigManager.getInstance().setPhone(phone.trim());
            authService.sendVerifyCode(new RequestParams(), codeListener);
        }
    }

    /**
     * Any state change, success or not, closes this screen; onBackClick reaches it with false.
     */
    @Override
    protected void onLoginStateChanged(boolean loginSuccess) {
        finish();
    }

    /**
     * Hides the keyboard on every close, including the ones from onLoginStateChanged.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyboard(phoneInput);
    }

    public void confirmBtnClick(View view) {
        doLogin();
    }

    /**
     * Called from loginListener once the token is stored. A null profile clears the token and
     * reports an error; otherwise requestReverseGeo runs, the password is marked unset and
     * SetPwdActivity opens, with its result arriving in onActivityResult.
     */
    @Override
    protected void loadUserProfile() {
        authService.getUserProfile(new ResponseListener<EUserProfileModel>() {
            @Override
            public void onSuccess(EUserProfileModel model) {
                dismissProgressDialog();
                if (model == null) {
                    ConfigManager.getInstance().setToken("");
                    onError(model);
                } else {
                    requestReverseGeo();

                    ConfigManager.getInstance().setPasswordSet(false);
                    SetPwdActivity.start(ResetPwdActivity.this);
                }
            }

            @Override
            public void onError(EUserProfileModel model) {
                super.onError(model);
                showLoginError(null);
            }

            @Override
            public void onFailure(EUserProfileModel model) {
                super.onFailure(model);
                showLoginError(null);
            }

            @Override
            public void onFinish(EUserProfileModel model) {
                super.onFinish(model);
                dismissProgressDialog();
                // A nonzero errcode wipes the token that loginListener saved, so it does not
                // outlive a failed profile load.
                if (model != null && model.getErrcode() != 0) {
                    ConfigManager.getInstance().setToken("");
                }
            }
        });
    }

    /**
     * Prefers the server message on the model; a null model or an empty message falls back to the
     * generic failure tip.
     */
    @Override
    protected void showLoginError(ELoginModel model) {
        String errorTip = getString(R.string.es_login_failed_tip);
        ToastHelper.showError((model != null && !StringUtils.isEmpty(model.getErrmsg())) ? model.getErrmsg() : errorTip);
    }

    /**
     * Drives the get-code link's label and enabled state during the resend wait.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView != null) {
                getCodeView.setEnabled(false);
                // Example: 59500 ms left gives 59 by integer division, followed by the seconds
                // suffix string.
                getCodeView.setText(((int) (millisUntilFinished / 1000)) + getString(R.string.es_login_get_code_second));
            }
        }

        @Override
        public void onFinish() {
            if (getCodeView != null) {
                getCodeView.setEnabled(true);
                getCodeView.setText(R.string.es_login_get_code_text);
            }
            // codeSent must be cleared before setGetCodeEnabled, or that call would be ignored and
            // the link would stay in its countdown color.
            codeSent = false;
            setGetCodeEnabled(true);
        }
    }

    /**
     * Does nothing while codeSent is true; otherwise sets the enabled state and the matching color
     * together.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (!codeSent) {
            getCodeView.setEnabled(enabled);
            if (enabled) {
                getCodeView.setTextColor(ResourceUtils.getColor(R.color.common_dark_blue));
            } else {
                getCodeView.setTextColor(ResourceUtils.getColor(R.color.text_color_ssss_gray));
            }
        }
    }

    public void onBackClick(View view) {
        onLoginStateChanged(false);
    }

    /**
     * With a negative config version, config is loaded first and the login goes ahead only if the
     * version is no longer negative after loading; otherwise the login starts at once.
     */
    private void doLogin() {
        showProgressDialog(R.string.es_login_loading, false);
        if (ConfigManager.getInstance().getConfigVersion() < 0) {
            ConfigService configService = new ConfigService();
            configService.loadConfig(new ResponseListener<EConfigModel>() {
                @Override
                public void onSuccess(EConfigModel model) {
                    if (ConfigManager.getInstance().getConfigVersion() < 0) {
                        // Marks the model as failed, which the errcode check in onFinish treats as
                        // a reason to dismiss the dialog.
                        model.setErrcode(-1);
                        showLoginError(null);
                    } else {
                        isMainProcess();
                    }
                }

                @Override
                public void onError(EConfigModel model) {
                    super.onError(model);
                    showLoginError(null);
                }

                @Override
                public void onFinish(EConfigModel model) {
                    super.onFinish(model);
                    // On success the dialog stays up because the login chain continues through
                    // isMainProcess.
                    if (model == null || model.getErrcode() != 0) {
                        dismissProgressDialog();
                    }
                }
            });
        } else {
            isMainProcess();
        }

    }

    /**
     * Builds the login request from both fields: the phone is stored trimmed in ConfigManager but
     * sent untrimmed, type is 1, and the timestamp is the current time in milliseconds.
     */
    private void isMainProcess() {
        ConfigManager.getInstance().setPhone(phoneInput.getText().toString().trim());
        LoginRequest request = new LoginRequest("");
        request.phone = phoneInput.getText().toString();
        request.type = 1;
        request.code = codeInput.getText().toString();
        request.timestamp = System.currentTimeMillis();
        authService.login(request, loginListener);
    }

    /**
     * A model with userinfo saves the token and hands off to loadUserProfile with the dialog still
     * up; a null model or null userinfo just dismisses the dialog.
     */
    ResponseListener<ELoginModel> loginListener = new ResponseListener<ELoginModel>() {
        @Override
        public void onSuccess(ELoginModel model) {
            /**
             * 登录成功
             */
            if (model == null || model.getUserinfo() == null) {
                dismissProgressDialog();
            } else {
                ConfigManager.getInstance().setToken(model.getUserinfo().getToken());
                loadUserProfile();
            }
        }

        @Override
        public void onError(ELoginModel model) {
            super.onError(model);
            showLoginError(model);
        }

        @Override
        public void onFinish(ELoginModel model) {
            super.onFinish(model);
            // The dialog is closed here only on failure; success leaves it for loadUserProfile to
            // dismiss.
            if (model == null || model.getErrcode() != 0) {
                dismissProgressDialog();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetPwdActivity returns 100 when it closes by back or after its special-error dialog; the
        // token is then cleared and the password marked as set.
        if (resultCode == 100) {
            ConfigManager.getInstance().setToken("");
            ConfigManager.getInstance().setPasswordSet(true);
        }
    }

}
