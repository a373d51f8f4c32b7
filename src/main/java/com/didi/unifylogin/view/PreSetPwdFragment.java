/*
 * Shows a prompt before a password is set. The subtitle puts the formatted cell number into a tips
 * string. The next button moves a DefaultLoginPresenter to STATE_SET_PWD and sends a confirm
 * event. initTitleBar and setupKeyboardListener use the views found in createContentView.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;

public class PreSetPwdFragment extends AbsLoginBaseFillerFragment {

    TextView subTitleText;

    @Override
    protected BaseLoginPresenter createPresenter() {
        return new DefaultLoginPresenter<>(this, appContext);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.login_unify_fragment_pre_set_pwd, container, false);
        titleTextView = contentView.findViewById(R.id.tv_title);
        subTitleText = contentView.findViewById(R.id.tv_sub_title);
        customButton = contentView.findViewById(R.id.btn_next);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The cell number is formatted by PhoneUtils.formatCell and passed as the format argument
        // of the tips string.
        subTitleText.setText(getString(R.string.login_unify_pre_set_unify_pwd_tips, PhoneUtils.formatCell(messenger.getCell())));
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading flag is saved before the state change and restored after it.
                // Whatever loading state changeState sets is reset to the value the activity had
                // before the click.
                boolean loading = isActivityLoading();
                presenter.changeState(LoginState.STATE_SET_PWD);
                setActivityLoading(loading);
                new EventTracker("pub_login_confirm_ck").send();

            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public boolean needScrollView() {
        return false;
    }
}
