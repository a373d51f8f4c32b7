package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * The page for users who cannot log in.
 */
public interface LoginWithProblemView extends LoginFragmentView {
}
