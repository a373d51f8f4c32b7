/*
 * Lets the user change a password. Three inputs (current, new and confirmation) share one
 * TextWatcher, which enables the submit button only while all three are non-empty. Tapping submit
 * passes the new and confirmation values through validatePasswords. Only when that returns true
 * does it build a PwdUpdateRequest with all three strings and hand it to a lazily created
 * AuthService. On success a toast is shown and the screen closes; on failure the response's errmsg
 * is shown if present, otherwise a local failure message.
 */
package com.didi.es.comm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.login.request.PwdUpdateRequest;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 *
 */
public class ModifyPwdActivity extends BaseActivity {

    @ViewInject(R.id.modify_ed_cur_pwd_input)
    private EditText curPwdInput;

    @ViewInject(R.id.modify_ed_new_pwd_input)
    private EditText newPwdInput;

    @ViewInject(R.id.modify_ed_confirm_pwd_input)
    private EditText confirmPwdInput;

    @ViewInject(R.id.modify_btn_confirm_submit)
    private Button submitButton;
    @ViewInject(R.id.modify_pwd_layout_title_bar)
    private TitleBar titleBar;

    /**
     * Stays null until the first submit that passes validation, then is reused for every later
     * submit.
     */
    private AuthService passwordService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_modify_pwd_layout);
        // Attaches the title bar setup, the shared watcher and the submit listener to views of the
        // layout set just above.
        requestReverseGeo();
    }

    private void requestReverseGeo() {
        initTitleBar();
        curPwdInput.addTextChangedListener(pwdWatcher);
        newPwdInput.addTextChangedListener(pwdWatcher);
        confirmPwdInput.addTextChangedListener(pwdWatcher);
        submitButton.setOnClickListener(submitListener);
    }

    /**
     * No extras are put on the Intent, so the screen always opens with empty fields.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.es_modify_pwd_title);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shared by all three inputs, so any edit re-checks every field, not just the one that
     * changed. For example, clearing only the confirmation field disables submit even if the other
     * two are filled. Until the first edit, the button keeps whatever state the layout gives it.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String curPwd = curPwdInput.getText().toString();
            String newPwd = newPwdInput.getText().toString();
            String confirmPwd = confirmPwdInput.getText().toString();

            if (StringUtils.isEmpty(curPwd) || StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(confirmPwd)) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.common_btn_trigger_inactive);
            } else {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.common_btn_trigger_selector);
            }
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String curPwd = curPwdInput.getText().toString();
            String newPwd = newPwdInput.getText().toString();
            String confirmPwd = confirmPwdInput.getText().toString();

            // Only the new and confirmation values are validated here; the current password is
            // sent as typed, and its empty case is already blocked by the watcher disabling the
            // button.
            if (validatePasswords(newPwd, confirmPwd)) {
                if (passwordService == null) {
                    passwordService = new AuthService();
                }

                // All three strings are copied into the request, so the server receives the same
                // new/confirmation pair that was checked locally.
                PwdUpdateRequest pwdRequest = new PwdUpdateRequest("/auth/v1/password/update");
                pwdRequest.oldPwd = curPwd;
                pwdRequest.newPwd = newPwd;
                pwdRequest.confirmPwd = confirmPwd;
                pwdRequest.setMethod(2);

                // The untyped callbacks cast the response to BaseResult and forward to the typed
                // overloads below, which hold the actual handling.
                passwordService.updatePassword(pwdRequest, new ResponseListener() {
                    @Override
                    public void onFail(Object response) {
                        onFail((BaseResult) response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onSuccess((BaseResult) response);
                    }

                    public void onSuccess(BaseResult bindModel) {
                        ToastHelper.showSuccessRes(R.string.es_modify_pwd_success);
                        finish();
                    }

                    // Falls back to the local failure message when the response is null or has an
                    // empty errmsg.
                    public void onFail(BaseResult bindModel) {
                        super.onFail(bindModel);
                        String errmsg = ResourceUtils.getString(R.string.es_modify_pwd_failed);
                        if (bindModel != null && !StringUtils.isEmpty(bindModel.getErrmsg())) {
                            errmsg = bindModel.getErrmsg();
                        }
                        ToastHelper.showShortInfo(errmsg);
                    }
                });
            }
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast:
     * minimum length, then maximum length, then equality. For example, new "12345" and
     * confirmation "1234567" fail the first check, so the mismatch is never reported. Returns true
     * only when both values are 6 to 16 characters long and equal.
     */
    private boolean validatePasswords(String newPwd, String confirmPwd) {
        if (!isMinLength(newPwd) || !isMinLength(confirmPwd)) {
            ToastHelper.showShortInfoRes(R.string.es_modify_pwd_lable_length_over_8);
        } else if (!isMaxLength(newPwd) || !isMaxLength(confirmPwd)) {
            ToastHelper.showShortInfoRes(R.string.es_modify_pwd_lable_length_less_16);
        } else {
            if (!newPwd.equals(confirmPwd)) {
                ToastHelper.showShortInfoRes(R.string.es_modify_pwd_diff_tip);
                return false;
            }

            Logger.debug("PwdValuePhone=" + ConfigManager.getInstance().getPhone());
            return true;
        }
        return false;
    }

    /**
     * True for 6 or more characters; a null or empty value counts as too short.
     */
    private boolean isMinLength(String pwd) {
        return !StringUtils.isEmpty(pwd) && pwd.length() >= 6;
    }

    /**
     * True for at most 16 characters. An empty value also returns false here, but
     * validatePasswords reaches this check only after isMinLength has already rejected empties.
     */
    private boolean isMaxLength(String pwd) {
        return !StringUtils.isEmpty(pwd) && pwd.length() <= 16;
    }
}
