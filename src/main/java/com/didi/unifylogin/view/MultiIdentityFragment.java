/*
 * Runs the code-entry step for confirming one of several identities on an account. A completed
 * code goes to a MultiIdentityPresenter through nextOperate. The resend, countdown and voice-code
 * hooks from the verify-code page do nothing here, and their views are hidden at setup. On a wrong
 * code the presenter calls showInvalidCodeHint and showRemainingTimes, which reveal the error text
 * and the "not my info" link; that link opens a bottom dialog with a cancel button and a support
 * call. A static errorCode, reset to 1 in initTitleBar and changed by setErrorCode, decides
 * whether showLoginFailed adds a toast.
 */
package com.didi.unifylogin.view;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.presenter.MultiIdentityPresenter;
import com.didi.unifylogin.presenter.contract.IdentityPresenterApi;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.utils.phone.PhoneUtils;

/**
 * 账号-多身份确认验证码页面
 */
public class MultiIdentityFragment extends VerifyCodeFragemnt {
    /**
     * Static, so every instance of this page shares it; initTitleBar resets it to 1 each time a
     * page is set up, and showLoginFailed toasts only while it is 1.
     */
    private static int errorCode = 1;

    @Override
    protected IdentityPresenterApi createIdentityPresenter() {
        return new MultiIdentityPresenter(this, appContext);
    }

    @Override
    protected BaseLoginPresenter createPresenter() {
        // The same object serves as the base presenter, which is why the listeners below can cast
        // presenter to IdentityPresenterApi.
        return createIdentityPresenter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topInfoView.setTitleStyle(appContext, 3, 30.0F);
        topInfoView.setLogoShow(false);
        topInfoView.setTitle(getString(R.string.login_unify_login_authentication));
        String paramPhone = LoginStore.getInstance().getPhone();
        // The subtitle fills the localized template with the phone number held in LoginStore.
        topInfoView.setSubTitle(String.format(getString(R.string.login_unify_login_authentication_subtitle), paramPhone));
        // The hint, the error text, the "not my info" link and resend stay hidden until a wrong
        // code is reported through showInvalidCodeHint.
        inputHintView.setVisibility(View.GONE);
        errorHintView.setVisibility(View.GONE);
        notMyInfoView.setText(String.format("%s?",getString(R.string.login_unify_login_not_my_info)));
        notMyInfoView.setVisibility(View.GONE);
        resendView.setVisibility(View.GONE);
        // The phone input type and the allowed-digits string below limit both the keyboard and the
        // characters each cell accepts.
        codeInputView.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInputView.setDigists(getString(R.string.login_unify_str_verification_digits));
        // Focus goes to the first code cell, so typing starts there.
        focusView(codeInputView.getEditView(0));

        errorCode = 1;
    }

    @Override
    public void setupKeyboardListener() {
        codeInputView.setInputCompleteListener(new CodeInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String s) {
                // The scene is copied into the messenger before nextOperate, so the presenter
                // reads this page's scene when it handles the code.
                messenger.setScene(scene);
                ((IdentityPresenterApi) presenter).nextOperate();
                LoginLog.log(tag + " codeInputView onInputComplete, presenter nextOperate");
            }
        });
        notMyInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IdentityPresenterApi) presenter).onClickNotMyInfo();
                codeInputView.clearCode();
                LoginLog.log(tag + " onClickNotMyInfo");
            }
        });
    }

    /**
     * Left empty: this page offers no voice code, countdown or resend, so these inherited hooks do
     * nothing.
     */
    @Override
    public void showVoiceCodeTip() {

    }

    @Override
    public void startCountDown() {

    }

    @Override
    public void stopCountDown() {

    }

    @Override
    public void showResendEnabled() {

    }

    @Override
    public void showVoiceCodeEntry() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_MULTI_IDENTITY;
    }

    /**
     * 验证码错误提示
     */
    @Override
    public void showInvalidCodeHint() {
        super.showInvalidCodeHint();
        // Shows the link and error text that initTitleBar hid; the text itself is set by
        // showRemainingTimes.
        notMyInfoView.setVisibility(View.VISIBLE);
        errorHintView.setVisibility(View.VISIBLE);
        EventTracker.track("pub_pas_login_authentication_invalid_sw");
    }

    /**
     * 验证码输入错误：剩余次数提示
     */
    @Override
    public void showRemainingTimes(int remainingTimes) {
        // Returns without effect when the error view is not bound.
        if (null == errorHintView){
            return;
        }
        // A positive count is formatted into the failure message, e.g. 2 fills the template with
        // 2. Zero or a negative count switches to the no-attempts message.
        if (remainingTimes>0){
            errorHintView.setText(String.format(getString(R.string.login_unify_login_verification_failed), remainingTimes));
        } else {
            errorHintView.setText(getString(R.string.login_unify_login_verification_failed_no_times));
            // The text color changes only on the no-attempts branch.
            errorHintView.setTextColor(Color.parseColor("#FF757575"));
            // Once no attempts remain, the messenger's temp data is overwritten with an empty
            // string.
            messenger.setTempData("");
            EventTracker.track("pub_pas_login_authentication_notimes_sw");
        }
    }

    @Override
    public void setErrorCode(int errCode) {
        // Writes the static field, so the value also applies to any other instance until
        // initTitleBar runs again.
        errorCode = errCode;
    }

    @Override
    public void showNotMyInfoDialog() {
        // Inflated with no parent, since the dialog supplies the container through setCustomView.
        View dialogView = LayoutInflater.from(appContext).inflate(R.layout.login_unify_dialog_not_my_information, null);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_not_my_information_title);
        Button btnCancel = dialogView.findViewById(R.id.dialog_cancel);
        Button btnCall = dialogView.findViewById(R.id.contact_customer_service);
        // A bottom-anchored, full-width dialog with a rounded background and no close icon; each
        // button dismisses it.
        final FreeDialog dialog = new FreeDialog.Builder(appContext)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.login_unify_custom_dialog_round_bg))
                .setCustomView(dialogView)
                .setCloseVisible(false)
                .setWindow(new FreeDialogParam.Window.Builder()
                        .setGravity(Gravity.BOTTOM)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .build())
                .build();

        //关闭弹窗
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.track("pub_pas_login_authentication_notme_cancel_ck");
            }
        });

        //联系客服
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed support number through PhoneUtils, then closes the dialog.
                PhoneUtils.callPhone(appContext, "400 555 0100");
                dialog.dismiss();
                EventTracker.track("pub_pas_login_authentication_notme_cancel_service_ck");
            }
        });

        // The keyboard is hidden first and the dialog is shown 100 ms later on the UI thread, so
        // the two do not happen in the same step.
        KeyboardUtils.hideKeyboard(appContext, rootView);
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getFragmentManager is read when the runnable runs, 100 ms after this method
                // returns, not at call time.
                dialog.show(getFragmentManager(), null);
                EventTracker.track("pub_pas_login_authentication_notme_sw");
            }
        }, 100);
    }

    @Override
    public void dismissNotMyInfoDialog() {
        // Only hides the keyboard; the dialog closes through its own buttons.
        KeyboardUtils.hideKeyboard(appContext, rootView);
    }

    /**
     * 登录失败
     */
    @Override
    public void showLoginFailed() {
        super.showLoginFailed();
        // Only errorCode 1 adds the generic failure toast and event; any other value from
        // setErrorCode leaves only the handling in the superclass.
        if (errorCode == 1) {
            showToast(getString(R.string.login_unify_login_failed));
            EventTracker.track("pub_pas_login_invalid_sw");
        }
    }
}
