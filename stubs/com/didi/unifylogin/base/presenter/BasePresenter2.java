// Stand-in for com.didi.unifylogin.base.presenter.BasePresenter2, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * The base of the presenters of the pages that ask the user for something after a login: when
 * the server's action is done, the flow ends as a success.
 */
public abstract class BasePresenter2<V extends LoginFragmentView> extends BaseLoginPresenter2<V> {

    protected final String TAG = getClass().getSimpleName() + " ";

    public BasePresenter2(V view, Context context) {
        super(view, context);
    }

    public void handleAction() {
        view.jumpToPage(Activity.RESULT_OK);
    }
}
