/*
 * Reuses the phone-entry screen to collect a phone number while binding a third-party account. It
 * hides the country picker, the notice and the agreement section, sets the messenger's need-bind
 * flag, and pre-fills the number carried in the messenger's auth info.
 */
package com.didi.unifylogin.view;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.LoginState;

public class ThirdPartyPhoneFragment extends InputPhoneFragment {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleLeftVisible(true);
        setTitleRightVisible(false);
        setTopInfo(false, getString(R.string.login_unify_third_phone_title), getString(R.string.login_unify_input_phone_sub_title), "");
        if (countryView != null)
            countryView.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
        setupPhoneInput();
        messenger.setNeedBind(true);
        // The field is pre-filled only when auth info exists and its cell is non-empty; otherwise
        // it stays as setupPhoneInput left it.
        if (messenger.getAuthInfo() != null && !TextUtils.isEmpty(messenger.getAuthInfo().getCell())) {
            phoneEditText.setText(messenger.getAuthInfo().getCell());
        }
    }

    @Override
    protected void onAgreementTextReady(SpannableStringBuilder stringBuilder) {
        // Emptying the builder and hiding the law layout removes the agreement text entirely,
        // matching isLawEnabled returning false.
        stringBuilder.clear();
        lawLayout.setVisibility(View.GONE);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_BIND_THIRD_PHONE;
    }

    @Override
    protected boolean isLawEnabled() {
        return false;
    }
}
