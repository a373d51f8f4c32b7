/*
 * Lets a user who has just logged in by code choose a new password and sends it through
 * AuthService.resetPassword. A text watcher enables confirm only for lengths 6 to 16, and a toggle
 * switches the field between hidden and visible text. Success marks the password set, opens
 * MainActivity and closes. Back navigation and one specific server error instead set result code
 * 100 before finishing, which ResetPwdActivity handles by clearing the token and marking the
 * password set.
 */
package com.didi.es.comm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.MainActivity;
import com.didi.es.model.EResetModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.util.Logger;

public class SetPwdActivity extends LoginBase {

    private EditText pwdInput;
    private Button confirmButton;
    private ImageView toggleButton;

    private AuthService authService;

    /**
     * Started for a result with request code 0 so the caller's onActivityResult receives this
     * screen's result code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SetPwdActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_login_set_pwd_layout);
        confirmButton = (Button) this.findViewById(R.id.confirmBtn);
        pwdInput = (EditText) this.findViewById(R.id.pwdET);
        authService = new AuthService();
        pwdInput.addTextChangedListener(pwdWatcher);
        toggleButton = (ImageView) findViewById(R.id.pwdToggleBtn);
    }

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length is checked. Example: 5 characters keeps confirm off, 6 through 16
            // turn it on, and 17 turns it off again.
            int len = pwdInput.getText().toString().length();
            if (len == 0) {
                toggleButton.setVisibility(View.GONE);
            } else {
                toggleButton.setVisibility(View.VISIBLE);
            }
            if (len >= 6 && len <= 16) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * The cursor end is read before the input type changes and restored afterwards, so the cursor
     * stays where it was.
     */
    public void togglePwdVisible(View view) {
        int index = pwdInput.getSelectionEnd();
        Logger.debug("togglePwdVisible index=" + index);
        // Compares against the exact hidden-password flag pair; any other type, including the
        // visible one set below, falls to the else branch and becomes hidden.
        if (pwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleButton.setImageResource(R.drawable.icon_bukejian);
            Logger.debug("togglePwdVisible inputType1=" + pwdInput.getInputType());
        } else {
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleButton.setImageResource(R.drawable.icon_kejian);
            Logger.debug("togglePwdVisible inputType2=" + pwdInput.getInputType());
        }
        pwdInput.setSelection(index);
    }

    public void confirmBtnClick(View view) {
        RequestParams params = new RequestParams();
        // The request carries type 2 and the password only.
        params.setType(2);
        params.put("password", (Object) pwdInput.getText().toString());
        authService.resetPassword(params, resetListener);
    }

    private ResponseListener<EResetModel> resetListener = new ResponseListener<EResetModel>() {
        @Override
        public void onSuccess(EResetModel model) {
            ToastHelper.showSuccess(R.string.pwd_set_success);
            ConfigManager.getInstance().setPasswordSet(true);
            MainActivity.start(SetPwdActivity.this, true);
            finish();
        }

        @Override
        public void onError(EResetModel model) {
            super.onError(model);
            if (model != null) {
                // For errcode 300016 the dialog's confirm sets result 100 and closes the screen;
                // other errors show the server message with a re-enter button and keep the screen
                // open.
                if (model.getErrcode() == 300016) {
                    DialogHelper.showDialog(CommonDialog.IconType.INFO, model.getErrmsg(), getString(R.string.confirm), null, false, new CommonDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            super.onClick();
                            checkPermissionsAndInit();
                            finish();
                        }
                    });

                } else {
                    DialogHelper.showDialog(CommonDialog.IconType.INFO, model.getErrmsg(), getString(R.string.reinput_pwd), null, false, null);
                }
            } else {
                // A null model gives a generic warning toast instead of a dialog.
                ToastHelper.showWarning(R.string.reset_pwd_error);
            }
        }
    };

    /**
     * Sets result 100 first, then closes through onLoginStateChanged.
     */
    public void onBackClick(View view) {
        checkPermissionsAndInit();
        onLoginStateChanged(false);
    }

    @Override
    protected void onLoginStateChanged(boolean loginSuccess) {
        super.onLoginStateChanged(loginSuccess);
        finish();
    }

    @Override
    public void onBackPressed() {
        checkPermissionsAndInit();
        onLoginStateChanged(false);
    }

    /**
     * Only sets result code 100, which ResetPwdActivity reads in onActivityResult.
     */
    public void checkPermissionsAndInit() {
        setResult(100);
    }

}
