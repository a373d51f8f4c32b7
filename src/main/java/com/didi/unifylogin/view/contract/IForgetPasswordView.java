package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that takes the name and identity number that prove who forgot the password.
 */
public interface IForgetPasswordView extends LoginFragmentView {

    String getName();

    String getLastName();

    String getIdNum();
}
