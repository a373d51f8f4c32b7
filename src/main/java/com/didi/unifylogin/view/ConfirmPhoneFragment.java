/*
 * Shows a screen where the user confirms an existing phone number, then hands it to a presenter
 * for submission. createContentView binds the views. initTitleBar checks the messenger's encrypted
 * cell and either prefills and locks the field or leaves it open for typing. The click listener
 * from setupKeyboardListener copies the typed number into the messenger before calling
 * submitPhone, but only when no encrypted cell exists. The noEncryptedCell flag is set in
 * initTitleBar and read in setupKeyboardListener, so it keeps its default false unless
 * initTitleBar has already run.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.presenter.GetIdentityPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.phone.PhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * 确认老手机号码
 */
public class ConfirmPhoneFragment
        extends AbsLoginBaseFragment
        implements IConfirmPhoneView {
    // content UI module
    protected View contentView;
    protected TextView subTitleView;

    protected EditText phoneInput;
    protected RelativeLayout lawLayout;
    protected TextView errorText;
    protected LinearLayout phoneInputLayout;
    /**
     * True when the messenger's encrypted cell is null or empty. It decides whether the field is
     * editable with a PhoneTextWatcher attached, and whether the typed number is written to the
     * messenger on submit.
     */
    private boolean noEncryptedCell;

    /**
     * 提供Presenter对象，子类可以继承对应重新new自己的实现重写
     *
     * @return Presenter的子类
     */
    @Override
    protected BaseLoginPresenter createPresenter() {
        // Routes through createPhonePresenter so a subclass changes the presenter by overriding
        // one factory; its IConfirmPhonePresenter return type backs the cast in the click handler.
        return createPhonePresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        //通过布局文件获取contentView
        View currentView = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);

        // These targets are inherited fields, filled here so the base fragment and initTitleBar
        // can reach the views.
        topInfoView = (LoginTopInfoView) currentView.findViewById(R.id.login_top_view);
        titleTextView = (TextView) currentView.findViewById(R.id.tv_title);
        subTitleTextView = (TextView) currentView.findViewById(R.id.tv_sub_title);
        phoneInput = (EditText) currentView.findViewById(R.id.et_phone);
        customButton = (LoginCustomButton) currentView.findViewById(R.id.btn_next);
        lawLayout = (RelativeLayout) currentView.findViewById(R.id.law_layout);

        errorText = (TextView) currentView.findViewById(R.id.login_unify_phone_error_text);
        phoneInputLayout = (LinearLayout) currentView.findViewById(R.id.input_phone_layout);

        return currentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // TextUtils.isEmpty is true for both null and "", so either counts as having no encrypted
        // cell.
        noEncryptedCell = TextUtils.isEmpty(messenger.getEncryptedCell());

        String title;
        String subTitle = null;
        // Three cases are handled. The certification scene sets a title and hint subtitle and
        // leaves the input alone. A present encrypted cell prefills and locks the field. Otherwise
        // a plain confirm title is shown over an empty input.
        if (this.scene == LoginScene.SCENE_CERTIFICATION_LOGIN) {
            title = getString(R.string.login_unify_login_with_certification);
            subTitle = getString(R.string.login_unify_input_phone_hint);
        } else if (!noEncryptedCell) {
            // The prefilled text comes from temp data, which is then reset to "" so it is used
            // only once.
            phoneInput.setText(messenger.getTempData());
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
            // The button is enabled directly because no PhoneTextWatcher is attached in this
            // branch to enable it.
            customButton.setEnabled(true);
            messenger.setTempData("");
            title = getString(R.string.login_unify_confirm_old_encrypted_cell_title);
        } else {
            title = getString(R.string.login_unify_confirm_old_phone_title);
        }
        setTopInfo(false, title, subTitle, "");
        setTitleLeftVisible(true);
        lawLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public FragmentBgStyle getBackgroundStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text to itself fires the attached TextWatchers again, so the button state
        // and error display follow the restored text; the cursor is then placed at its end.
        phoneInput.setText(phoneInput.getText());
        phoneInput.setSelection(phoneInput.getText().length());
    }

    @Override
    public void setupKeyboardListener() {
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.write(tag + " nextBtn click");
                showButtonLoading();
                // With an encrypted cell the messenger's cell is left as it was; the locked
                // field's text is not copied.
                if (noEncryptedCell) {
                    messenger.setCell(getPhone());
                }
                ((IConfirmPhonePresenter) presenter).submitPhone();
                new EventTracker("pub_login_confirm_ck").send();
            }
        });

        if (noEncryptedCell) {
            // PhoneTextWatcher is given the button and is attached only in the editable case.
            phoneInput.addTextChangedListener(new PhoneTextWatcher(this.customButton));
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the message and restores the normal background, undoing
                // showPhoneError.
                errorText.setVisibility(View.INVISIBLE);
                phoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_phone_layout_bg);
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public String getPhone() {
        // Null until createContentView has bound the field.
        if (phoneInput != null) {
            return PhoneUtils.normalize((phoneInput.getText().toString()));
        } else {
            return null;
        }
    }

    @Override
    public void showPhoneError(String errorMsg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMsg);
        phoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_phone_error_layout_bg);
    }

    /**
     * Default presenter; IdentityPhoneFragment overrides this to supply a different one.
     */
    protected IConfirmPhonePresenter createPhonePresenter() {
        return new GetIdentityPresenter(this, appContext);
    }

}
