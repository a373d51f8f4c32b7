package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page on which the user types a name and an ID number to prove the account is theirs.
 */
public interface ICheckIdentityView extends LoginFragmentView {

    String getName();

    String getIdNo();

    default void showLoading() {
        showLoading(null);
    }
}
