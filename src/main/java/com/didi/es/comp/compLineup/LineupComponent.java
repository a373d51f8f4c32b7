/*
 * Plugs the lineup card into the component framework. The two BaseComponent hooks forward to
 * protected factories, which a subclass can override to supply another view or presenter.
 */
package com.didi.es.comp.compLineup;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compLineup.presenter.LineupPresenterImpl;
import com.didi.es.comp.compLineup.view.LineupView;

public class LineupComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * parentView is not used here; the view is built from the component context alone.
     */
    protected LineupContract.LineupViewContract createView(ComponentContext context, ViewGroup parentView) {
        return new LineupView(context);
    }

    protected LineupContract.LineupPresenter createPresenter(ComponentContext context) {
        return new LineupPresenterImpl(context);
    }
}
