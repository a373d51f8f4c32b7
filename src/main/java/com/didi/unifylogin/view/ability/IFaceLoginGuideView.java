package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that leads the user to a face check before logging in, with other ways to log in.
 */
public interface IFaceLoginGuideView extends LoginFragmentView {

    void showMoreWays();
}
