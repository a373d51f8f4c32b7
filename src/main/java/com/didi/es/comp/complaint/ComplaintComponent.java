/*
 * Plugs the complaint card into the component framework. The framework hooks forward to the
 * protected newPresenter and newView factories, which create the concrete complaint presenter and
 * view from the child context.
 */
package com.didi.es.comp.complaint;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.complaint.presenter.ComplaintPresenterImpl;
import com.didi.es.comp.complaint.view.ComplaintViewImpl;

public class ComplaintComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext childContext) {
        return newPresenter(childContext);
    }

    @Override
    protected IView createView(ComponentContext childContext, ViewGroup root) {
       return newView(childContext, root);
    }

    /**
     * The root argument is ignored. Both factories are protected and non-final, so a subclass can
     * substitute its own implementations.
     */
    protected ComplaintContract.ComplaintView newView(ComponentContext childContext, ViewGroup root) {
        return new ComplaintViewImpl(childContext);
    }

    protected ComplaintContract.ComplaintPresenter newPresenter(ComponentContext childContext) {
        return new ComplaintPresenterImpl(childContext);
    }
}
