/*
 * Assembles the cancel card's presenter and view for the component framework, whose BaseComponent
 * calls createPresenter and createView. Both delegate to protected factory methods that return the
 * contract types, so a subclass can supply another view or presenter.
 */
package com.didi.es.comp.cancel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.cancel.presenter.CancelPresenterImpl;
import com.didi.es.comp.cancel.view.CancelViewImpl;

public class CancelComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createCancelPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        // parentView is not passed on; the view inflates its own layout without a parent.
        return createCancelView(context, parentView);
    }

    protected CancelContract.CancelView createCancelView(ComponentContext context, ViewGroup parentView) {
        return new CancelViewImpl(context);
    }

    protected CancelContract.CancelPresenter createCancelPresenter(ComponentContext context) {
        return new CancelPresenterImpl(context);
    }
}
