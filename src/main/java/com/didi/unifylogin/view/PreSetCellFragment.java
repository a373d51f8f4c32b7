/*
 * Shows a prompt before the phone number is changed: the current formatted cell, a warning tip and
 * a next button, with the hint layout hidden. The views come from AbsPromptFragment. A click moves
 * a DefaultLoginPresenter to STATE_NEW_PHONE.
 */
package com.didi.unifylogin.view;

import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.presenter.DefaultLoginPresenter;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;

public class PreSetCellFragment extends AbsPromptFragment<BaseLoginPresenter> {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setHeaderImage(LoginUiHelper.getThemeDrawable(appContext, R.attr.login_unify_set_cell_icon));
        setTitleText(getString(R.string.login_unify_pre_change_cell_title));
        // The isError argument has no effect, because the override below ignores it.
        setTips(false, getString(R.string.login_unify_pre_change_cell_tips));
        setNextButtonText(getString(R.string.login_unify_pre_change_cell_next));
        cellText.setText(PhoneUtils.formatCell(messenger.getCell()));
        hintLayout.setVisibility(View.GONE);
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginLog.log(tag + " nextBtn click");
                // The new-phone entry state is requested first, then the confirm event is sent.
                presenter.changeState(LoginState.STATE_NEW_PHONE);
                new EventTracker("pub_login_confirm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_CELL;
    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        return new DefaultLoginPresenter<>(this, appContext);
    }

    @Override
    public void setNextButtonText(String nextButtonText) {
        // Does nothing if the button has not been bound yet.
        if (customButton != null) {
            customButton.setBtnText(nextButtonText);
        }
    }

    /**
     * isError is not read; every tip gets the same info-warning icon through buildIconText, and
     * nothing happens while tipsText is null.
     */
    @Override
    public void setTips(boolean isError, String text) {
        if (tipsText != null) {
            tipsText.setText(LoginUiHelper.buildIconText(appContext, text, R.drawable.login_unify_icon_info_warning));
        }
    }

    @Override
    public boolean needScrollView() {
        return false;
    }
}
