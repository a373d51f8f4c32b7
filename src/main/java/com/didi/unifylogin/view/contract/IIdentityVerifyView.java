package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page whose cell the server checks: showIdentityMessage shows why the cell was refused.
 */
public interface IIdentityVerifyView extends LoginFragmentView {

    void showIdentityMessage(String message);
}
