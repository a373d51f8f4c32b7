/*
 * Builds the right-list component from a RightListViewImpl and a RightListPresenter. The
 * framework's create hooks delegate to protected factory methods, which a subclass can override to
 * supply a different view or presenter.
 */
package com.didi.es.comp.rightlist;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.rightlist.presenter.RightListPresenter;
import com.didi.es.comp.rightlist.view.RightListContract;
import com.didi.es.comp.rightlist.view.RightListViewImpl;

public class RightListComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup vg) {
        return createView(context, vg);
    }

    /**
     * The container argument is ignored, because the view inflates its own parentless root.
     */
    protected RightListContract createView(ComponentContext context, ViewGroup viewContainer) {
        return new RightListViewImpl(context);
    }

    protected RightListPresenter createPresenter(ComponentContext context) {
        return new RightListPresenter(context);
    }

}
