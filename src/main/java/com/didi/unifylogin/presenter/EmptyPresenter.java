/*
 * A presenter with no behaviour of its own: it passes view and context to AbsPresenter and ignores
 * dismiss.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.view.contract.CommonView;

public class EmptyPresenter extends AbsPresenter {
    public EmptyPresenter(CommonView view, Context context) {
        super(view, context);
    }

    @Override
    public void onDismiss() {
    }
}
