package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that takes a new email.
 */
public interface ISetEmailView extends LoginFragmentView {

    String getEmail();
}
