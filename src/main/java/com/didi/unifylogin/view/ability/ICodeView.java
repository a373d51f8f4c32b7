package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page on which the user types an SMS code.
 */
public interface ICodeView extends LoginFragmentView {

    String getCode();

    void clearCode();

    /** The resend link waits out its countdown. */
    void startCountDown();

    /** The code was wrong. */
    void showInvalidCodeHint();

    /**
     * What a page that confirms an identity shows; a page that has no such part ignores it: the
     * tries left, the server's error, the "not my information" dialog, the failed login, and the
     * voice code's tip and entry.
     */
    default void showRemainingTimes(int remainingTimes) {
    }

    default void setErrorCode(int errorCode) {
    }

    default void showNotMyInfoDialog() {
    }

    default void dismissNotMyInfoDialog() {
    }

    default void showLoginFailed() {
    }

    default void showVoiceCodeTip() {
    }

    default void showVoiceCodeEntry() {
    }
}
