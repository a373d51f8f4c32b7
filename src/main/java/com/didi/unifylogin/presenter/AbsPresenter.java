package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.view.contract.CommonView;

/**
 * A presenter of a login dialog or panel; it hears when its view is dismissed.
 */
public abstract class AbsPresenter {

    protected final CommonView view;
    protected final Context context;

    public AbsPresenter(CommonView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public abstract void onDismiss();
}
