/*
 * Picks its presenter by scene, binds the code layout, and on title bar setup shows the title, the
 * formatted cell and focus in the first box. A full code hides the old error and asks the
 * presenter to verify it; the resend link asks the presenter to send again. The presenter calls
 * back through ICodeView to read or clear the code, start the resend countdown or show the
 * invalid-code hint. The countdown lives in a single field that is cancelled before a new one
 * starts and when the view is destroyed.
 */
package com.didi.unifylogin.view;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.presenter.ActivateEmailPresenter;
import com.didi.unifylogin.presenter.CodePresenter;
import com.didi.unifylogin.presenter.contract.IdentityPresenterApi;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.CodeInputView;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.ICodeView;

/**
 * The SMS code page: the code goes to the flow's cell, the user types it into the boxes, and a
 * full code is checked at once. A wrong code shows a hint and clears the boxes; the code may be
 * sent again once the countdown has run out.
 */
public class VerifyCodeFragemnt extends AbsLoginBaseFragment implements ICodeView {

    /**
     * The resend wait is 60 seconds, counted down in one-second ticks.
     */
    private static final long RESEND_MILLIS = 60_000L;

    protected TextView inputHintView;
    protected TextView errorHintView;
    protected TextView resendView;
    protected TextView notMyInfoView;
    protected CodeInputView codeInputView;
    /**
     * This is null whenever no countdown is running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected BaseLoginPresenter createPresenter() {
        // The scene is read from the messenger once, when the presenter is created. The
        // reset-email scene gets ActivateEmailPresenter; every other scene gets CodePresenter.
        if (messenger.getScene() == LoginScene.SCENE_RESET_EMAIL) {
            return new ActivateEmailPresenter(this, appContext);
        }
        return new CodePresenter(this, appContext);
    }

    /** The presenter of a page that confirms an identity; the code page confirms none. */
    protected IdentityPresenterApi createIdentityPresenter() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_code, container, false);
        topInfoView = view.findViewById(R.id.login_top_view);
        inputHintView = view.findViewById(R.id.tv_code_input_hint);
        codeInputView = view.findViewById(R.id.code_input_view);
        errorHintView = view.findViewById(R.id.tv_code_error);
        resendView = view.findViewById(R.id.tv_code_resend);
        notMyInfoView = view.findViewById(R.id.tv_not_my_info);
        return view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleLeftVisible(true);
        topInfoView.setTitle(getString(R.string.login_unify_code_title));
        // The flow's cell, formatted by PhoneUtils, is put into the "code sent to" text.
        inputHintView.setText(getString(R.string.login_unify_code_sent_to, PhoneUtils.formatCell(messenger.getCell())));
        // Focus goes to box 0, the first of the code boxes.
        focusView(codeInputView.getEditView(0));
    }

    @Override
    public void setupKeyboardListener() {
        codeInputView.setInputCompleteListener(new CodeInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // INVISIBLE keeps the error line's space, so clearing an old error does not shift
                // the layout.
                errorHintView.setVisibility(View.INVISIBLE);
                ((CodePresenter) presenter).verifyCode();
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CodePresenter) presenter).sendCode();
            }
        });
    }

    @Override
    public String getCode() {
        return codeInputView.getCode();
    }

    @Override
    public void clearCode() {
        codeInputView.clearCode();
    }

    @Override
    public void startCountDown() {
        // Any running timer is cancelled first, so a second call never leaves two timers writing
        // to resendView.
        stopCountDown();
        // The link stays disabled until onFinish turns it back on.
        resendView.setEnabled(false);
        countDownTimer = new CountDownTimer(RESEND_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 59,400 ms left, the link shows 59.
                resendView.setText(getString(R.string.login_unify_code_resend_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the timer runs out, the link is enabled again and gets its resend text
                // back.
                showResendEnabled();
            }
        }.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            // Setting the field to null after cancel makes a second stop, such as the one in
            // onDestroyView, do nothing.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void showResendEnabled() {
        resendView.setEnabled(true);
        // The fixed resend text replaces the last countdown text.
        resendView.setText(R.string.login_unify_code_resend);
    }

    @Override
    public void showInvalidCodeHint() {
        errorHintView.setVisibility(View.VISIBLE);
        // The hint stays visible until the next full input hides it.
        errorHintView.setText(R.string.login_unify_code_invalid);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CODE;
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views go away, so no later tick or finish writes to a
        // destroyed resendView.
        stopCountDown();
        super.onDestroyView();
    }
}
