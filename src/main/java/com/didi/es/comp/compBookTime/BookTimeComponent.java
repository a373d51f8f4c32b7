/*
 * Component entry point that builds the booking-time presenter and view from the component
 * context; the protected factory methods return BookTimePresenter and BookTimeView and can be
 * overridden to supply other implementations.
 */
package com.didi.es.comp.compBookTime;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compBookTime.presenter.BookTimePresenter;
import com.didi.es.comp.compBookTime.view.BookTimeView;

public class BookTimeComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    /**
     * Delegates to createView; the view group argument is passed along, but BookTimeView is built
     * from the component context alone.
     */
    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }
    protected BookTimeContract.View2 createView(ComponentContext componentContext, ViewGroup viewGroup) {
        BookTimeView view = new BookTimeView(componentContext);
        return view;
    }
    protected BookTimeContract.Presenter createPresenter(ComponentContext componentContext) {
        BookTimePresenter presenter = new BookTimePresenter(componentContext);
        return presenter;
    }
}
