/*
 * Runs the change-password screen, where the user types the current password and a new one, and
 * hands submission to an IResetPwdPresenter that reads both values back through getOldPassword and
 * getNewPassword. Text watchers on both fields enable the next button only when both are filled
 * and the new password passes the PasswordRules length and complexity checks, and they update the
 * two hint icons as they go. Pressing the button checks the old password locally, may show a
 * confirmation dialog, and then calls the presenter's submit. The forget-password link moves the
 * flow to the code state instead, and showPwdError displays errors that are hidden again once the
 * old password is edited.
 */
package com.didi.unifylogin.view;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginDelegate;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.ResetPasswordPresenter;
import com.didi.unifylogin.presenter.contract.IResetPwdPresenter;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.PasswordRules;
import com.didi.unifylogin.utils.watcher.SimpleTextWatcher;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.view.contract.ResetPwdView;

public class ResetPwdFragment extends AbsLoginBaseFragment implements
        ResetPwdView {
    protected TextView forgetPwdText;
    protected EditText oldPwdInput;
    protected EditText newPwdInput;
    protected TextView pwdErrorText;

    protected ImageView oldPwdToggle;
    protected ImageView newPwdToggle;
    protected ImageView validIcon; //密码长度是否安全图标
    protected ImageView mixIcon;  //密码组合是否安全图标
    protected TextView validText;  //密码安全提示

    /**
     * Tracks whether each field shows plain text. Only the toggle listeners flip these flags, and
     * both start false to match the masked state set up in inflateView.
     */
    protected boolean oldPwdVisible = false;
    protected boolean newPwdVisible = false;

    @Override
    protected BaseLoginPresenter createPresenter() {
        // Delegates to buildPresenter, so a subclass can supply its own presenter by overriding
        // that method alone.
        return buildPresenter();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_verify_old_pwd, container, false);
        titleTextView = (TextView) root.findViewById(R.id.tv_title);
        subTitleTextView = (TextView) root.findViewById(R.id.tv_sub_title);
        customButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        forgetPwdText = (TextView) root.findViewById(R.id.tv_forget_password);
        oldPwdInput = (EditText) root.findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) root.findViewById(R.id.et_new_pwd);
        oldPwdInput.setTypeface(Typeface.DEFAULT);
        newPwdInput.setTypeface(Typeface.DEFAULT);
        oldPwdToggle = (ImageView) root.findViewById(R.id.iv_old_pwd_mode);
        newPwdToggle = (ImageView) root.findViewById(R.id.iv_new_pwd_mode);
        // Both fields start masked with the hide icon, which keeps the icons in step with
        // oldPwdVisible and newPwdVisible being false.
        oldPwdInput.setTransformationMethod(new PasswordTransformationMethod());
        oldPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
        newPwdInput.setTransformationMethod(new PasswordTransformationMethod());
        newPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
        // The fields are registered with the activity's password helper only when privacy mode is
        // on and a helper exists.
        if (LoginConfig.isShowPrivacy() && loginActivity.getPwdHelper() != null) {
            loginActivity.getPwdHelper().bindPwdField(oldPwdInput);
            loginActivity.getPwdHelper().bindPwdField(newPwdInput);
        }
        mixIcon = (ImageView) root.findViewById(R.id.iv_isMix);
        validIcon = (ImageView) root.findViewById(R.id.iv_isValid);
        validText = (TextView) root.findViewById(R.id.tv_valid);
        pwdErrorText = (TextView) root.findViewById(R.id.login_unify_pwd_error_text);
        // Kicked-out users get a prompt about a weak old password. The same flag also selects the
        // length rule in checkOldPassword and updateNewPwdValidity.
        setSubTitleText(LoginConfig.isKickedOut() ? getString(R.string.login_unify_please_input_ur_weak_old_password) : getString(R.string.login_unify_please_input_ur_old_password));
        // The hint embeds the minimum length from PasswordRules, so the text states the same limit
        // the icons check.
        validText.setText(getString(R.string.login_unify_set_password_tips_2, PasswordRules.getMinLength()));
        oldPwdToggle.setVisibility(View.VISIBLE);
        newPwdToggle.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back after onForgetPwdClick switched the scene to
        // SCENE_FORGETPWD puts the messenger back on SCENE_RESET_PWD.
        messenger.setScene(LoginScene.SCENE_RESET_PWD);
    }

    /**
     * After the local check there are three paths to the presenter's submit: an agreement dialog
     * when the delegate returns agreement info, a confirm dialog when skipping is allowed and the
     * language listener reports zh-cn, or an immediate submit. In the two dialog paths, submit
     * runs only from the positive click, because the other listener is null.
     */
    private void submitOldPwd() {
        // A failed check has already shown a toast, so returning here keeps the presenter from
        // being called.
        if (!checkOldPassword(getOldPassword())) {
            new EventTracker("tone_p_x_pswdchge_new_mismatch_sw").send();
            return;
        }
        LoginDelegate.AgreementInfo info = LoginConfig.getDelegate(messenger).getAgreementInfo(appContext);
        if (info != null) {
            showDialog(info.label, info.url, info.prefix, info.suffix, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IResetPwdPresenter) presenter).submit();
                }
            }, null);
        } else if (LoginConfig.isAllowSkip()) {
            // Without a registered language listener there is no confirmation dialog, and
            // submission happens at once.
            LoginListeners.LanguageListener languageListener = ListenerHolder.getLanguageListener();
            if (languageListener != null && "zh-cn".equalsIgnoreCase(languageListener.getLanguage())) {
                showDialog(getString(R.string.login_unify_confirm_change_password), getString(R.string.login_unify_reset_password_tip),
                        getString(R.string.login_unify_reset_password_dialog_positive), getString(R.string.login_unify_reset_password_dialog_negative),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((IResetPwdPresenter) presenter).submit();
                            }
                        }, null);
            } else {
                ((IResetPwdPresenter) presenter).submit();
            }
        } else {
            ((IResetPwdPresenter) presenter).submit();
        }
    }

    @Override
    public void bindListeners() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("pub_login_confirm_ck").send();
                submitOldPwd();
            }
        });

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.log(tag + " forgetPwdTv click");
                onForgetPwdClick();
            }
        });

        // The old field gets two watchers: one recomputes the button state, and the other hides
        // the error text shown by showPwdError.
        oldPwdInput.addTextChangedListener(new OldPwdTextWatcher());
        oldPwdToggle.setOnClickListener(new OldPwdToggleListener());
        newPwdToggle.setOnClickListener(new NewPwdToggleListener());
        newPwdInput.addTextChangedListener(new NewPwdTextWatcher());
        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwdErrorText.setVisibility(View.GONE);
            }
        });
        // The base class listeners are bound after this screen's own.
        super.bindListeners();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_VERIFY_OLD_PWD;
    }

    private void onForgetPwdClick() {
        // The scene is set before switching to the code state. Clearing the fields afterwards
        // fires the text watchers, which disable the next button because both fields are now
        // empty.
        messenger.setScene(LoginScene.SCENE_FORGETPWD);
        ((IResetPwdPresenter) presenter).switchState(LoginState.STATE_CODE);
        clearInputs();
        new EventTracker("tone_p_x_pswdchge_forget_ck").send();
    }

    private boolean checkOldPassword(String password) {
        // Length is tested before complexity, so a password that fails both reports only the
        // length error. The toast includes the minimum length.
        if (!PasswordRules.checkLength(password, LoginConfig.isKickedOut())) {
            showToast(getString(R.string.login_unify_verify_old_password_err_tips_1, PasswordRules.getMinLength()));
            return false;
        }
        if (!PasswordRules.checkComplexity(password)) {
            showToast(R.string.login_unify_verify_old_password_err_tips_2);
            return false;
        }
        return true;
    }

    @Override
    public String getOldPassword() {
        // Returns null only before inflateView has assigned the field; after that, an empty field
        // yields an empty string.
        if (oldPwdInput != null) {
            return oldPwdInput.getText().toString();
        }
        return null;
    }

    @Override
    public String getNewPassword() {
        if (newPwdInput != null) {
            return newPwdInput.getText().toString();
        }
        return null;
    }

    @Override
    public void showPwdError(String msg) {
        // The presenter passes its error message here. The second old-password watcher in
        // bindListeners hides it again on the next edit.
        pwdErrorText.setVisibility(View.VISIBLE);
        pwdErrorText.setText(msg);
    }

    protected IResetPwdPresenter buildPresenter() {
        // This overridable factory is used by createPresenter and builds the presenter with this
        // fragment as its view.
        return new ResetPasswordPresenter(this, appContext);
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    //更新密码校验
    public boolean updateNewPwdValidity(String pwd) {
        // Both rules are always evaluated, so each icon shows its own rule's result even when the
        // other fails. For example, a password that meets the length rule but not the complexity
        // rule shows validIcon, hides mixIcon and returns false; the result is true only when both
        // pass.
        boolean isValid = false;
        boolean isValid1 = PasswordRules.checkLength(pwd, LoginConfig.isKickedOut());
        if (isValid1)
            validIcon.setVisibility(View.VISIBLE);
        else
            validIcon.setVisibility(View.INVISIBLE);
        isValid = isValid1;
        boolean isValid2 = PasswordRules.checkComplexity(pwd);
        if (isValid2)
            mixIcon.setVisibility(View.VISIBLE);
        else
            mixIcon.setVisibility(View.INVISIBLE);
        isValid &= isValid2;
        return isValid;
    }

    public void clearInputs() {
        // The null checks let this run before inflation; once the fields exist, setting empty text
        // triggers their watchers.
        if (oldPwdInput != null) {
            oldPwdInput.setText("");
        }
        if (newPwdInput != null) {
            newPwdInput.setText("");
        }
    }

    @Override
    protected boolean isSecureScreen() {
        return true;
    }

    class NewPwdToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null transformation method shows the raw characters, and a
            // PasswordTransformationMethod masks them. The cursor end is saved before the switch
            // and restored after it, so editing continues where the user left off.
            if (newPwdVisible) {
                int pos = newPwdInput.getSelectionEnd();
                newPwdInput.setTransformationMethod(new PasswordTransformationMethod());
                newPwdInput.setSelection(pos);
                newPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                newPwdVisible = false;
            } else {
                int pos = newPwdInput.getSelectionEnd();
                newPwdInput.setTransformationMethod(null);
                newPwdInput.setSelection(pos);
                newPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                newPwdVisible = true;
            }
            // The event parameter records the resulting state: sw when the text is now visible,
            // hide when it is masked.
            new EventTracker("tone_p_x_pswdchge_new_display_ck").addParam("Actionid", newPwdVisible ? "sw" : "hide").send();
        }
    }

    class OldPwdToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This is the same toggle as NewPwdToggleListener, applied to the old-password field
            // with its own flag, icon and event.
            if (oldPwdVisible) {

                int pos = oldPwdInput.getSelectionEnd();
                oldPwdInput.setTransformationMethod(new PasswordTransformationMethod());
                oldPwdInput.setSelection(pos);
                oldPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                oldPwdVisible = false;
            } else {
                int pos = oldPwdInput.getSelectionEnd();
                oldPwdInput.setTransformationMethod(null);
                oldPwdInput.setSelection(pos);
                oldPwdToggle.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                oldPwdVisible = true;
            }
            new EventTracker("tone_p_x_pswdchge_old_display_ck").addParam("Actionid", oldPwdVisible ? "sw" : "hide").send();
        }
    }

    class NewPwdTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Because && short-circuits, updateNewPwdValidity runs only when both fields are
            // non-empty. If either field is empty, the button is disabled and the icons keep their
            // last state.
            customButton.setEnabled(!TextUtil.isEmpty(getOldPassword()) &&
                    !TextUtil.isEmpty(getNewPassword()) &&
                    updateNewPwdValidity(getNewPassword()));
        }
    }

    class OldPwdTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // This is identical to NewPwdTextWatcher, so editing either field re-evaluates the
            // same condition.
            customButton.setEnabled(!TextUtil.isEmpty(getOldPassword()) &&
                    !TextUtil.isEmpty(getNewPassword()) &&
                    updateNewPwdValidity(getNewPassword()));
        }
    }
}
