// Stand-in for com.didi.unifylogin.base.presenter.DefaultLoginPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * The presenter of a page that only moves the flow on.
 */
public class DefaultLoginPresenter<V extends LoginFragmentView> extends BaseLoginPresenter2<V> {

    public DefaultLoginPresenter(V view, Context context) {
        super(view, context);
    }
}
