/*
 * Order-service view with no UI. getView returns null, and setPresenter hands the presenter to an
 * empty bindPresenter that keeps nothing. Errors and dialogs come only from BaseOrderServiceView.
 */
package com.didi.es.comp.orderservice.view;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.orderservice.presenter.AbsOrderServicePresenter;

public class BlankOrderServiceView extends BaseOrderServiceView {

    public BlankOrderServiceView(ComponentContext context) {
        super(context);
    }

    public void bindPresenter(AbsOrderServicePresenter presenter) {
    }

    @Override
    public View getView() {
        return null;
    }


    @Override
    public void setPresenter(AbsOrderServicePresenter presenter) {
        bindPresenter(presenter);
    }
}
