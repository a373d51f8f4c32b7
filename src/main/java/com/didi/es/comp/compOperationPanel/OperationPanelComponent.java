/*
 * Supplies BaseComponent with the operation panel's view and presenter, building each from the
 * ComponentContext it is given.
 */
package com.didi.es.comp.compOperationPanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compOperationPanel.presenter.OperationPanelPresenter;
import com.didi.es.comp.compOperationPanel.view.OperationPanelView;

public class OperationPanelComponent extends BaseComponent {

    @Override
    protected OperationPanelContract.OperationPanelView createView(ComponentContext context, ViewGroup parent) {
        // The parent ViewGroup is not used; the view is built from the context alone.
        return new OperationPanelView(context);
    }

    @Override
    protected OperationPanelContract.AbstractPresenter createPresenter(ComponentContext host) {
        return new OperationPanelPresenter(host);
    }

}
