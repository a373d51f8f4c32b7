/*
 * Collects an email address and submits it through a SetEmailPresenter. The title depends on
 * whether the messenger already holds a hidden email. The button is enabled whenever the field is
 * non-empty. A click applies a minimal check before calling setEmail, and shows a toast if the
 * check fails. The presenter can read the address back through getEmail.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.SetEmailPresenter;
import com.didi.unifylogin.presenter.ability.ISetEmailPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simple.SimpleTextWatcher;
import com.didi.unifylogin.view.ability.IInputEmailView;

/**
 * 输入新邮箱地址
 */
public class InputNewEmailFragment
        extends AbsLoginBaseFragment
        implements IInputEmailView {

    EditText emailInput;

    @Override
    protected BaseLoginPresenter createPresenter() {
        return createEmailPresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, unlike the other fragments, so layout_* attributes on the
        // layout's root are not applied.
        View currentView = inflater.inflate(R.layout.login_unify_fragment_input_new_email, null);
        // contentView module
        emailInput = (EditText) currentView.findViewById(R.id.et_email);
        customButton = (LoginCustomButton) currentView.findViewById(R.id.btn_next);
        titleTextView = (TextView) currentView.findViewById(R.id.tv_title);
        return currentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // An empty hidden email picks the "input email" title; any existing one picks the "input
        // new email" title.
        CharSequence title = TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_input_email_title) : getString(R.string.login_unify_input_new_email_title);
        setTitleText(title);
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only checks are non-empty and containing '@': "a@b" and even "user@" pass,
                // while "ab" shows the toast and stops.
                if (TextUtil.isEmpty(getEmail()) || !getEmail().contains("@")) {
                    showToast(appContext.getString(R.string.login_unify_input_right_email));
                    return;
                }
                ((ISetEmailPresenter) presenter).setEmail();
                new EventTracker("pub_login_confirm_ck").send();
            }
        });

        emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enabling tracks only emptiness, so the click check above is the stricter gate.
                customButton.setEnabled(!TextUtil.isEmpty(s.toString()));
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_EMAIL;
    }

    protected ISetEmailPresenter createEmailPresenter() {
        return new SetEmailPresenter(this, appContext);
    }

    /**
     * 获取用户输入的新邮箱
     */
    @Override
    public String getEmail() {
        // Null until createContentView has bound the field; the text is returned without trimming.
        if (emailInput != null) {
            return emailInput.getText().toString();
        } else {
            return null;
        }
    }
}
