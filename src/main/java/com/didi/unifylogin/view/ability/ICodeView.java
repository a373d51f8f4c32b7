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
}
