/*
 * Wires the favor component: the framework's onCreatePresenter and onCreateView hooks delegate to
 * protected factories that build a FavorPresenter and a favorView from the same ComponentContext.
 * Overriding a factory swaps that piece, and the parent ViewGroup passed to createView is not
 * used.
 */
package com.didi.es.comp.compfavor;

import android.view.ViewGroup;

import com.didi.component.base.AbsComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compfavor.presenter.FavorPresenter;
import com.didi.es.comp.compfavor.view.favorView;

public class FavorComponent extends AbsComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup parentView) {
        return createView(context, parentView);
    }

    protected FavorContract.FavorView createView(ComponentContext context, ViewGroup parent) {
        return new favorView(context);
    }

    protected FavorContract.Presenter createPresenter(ComponentContext context) {
        return new FavorPresenter(context);
    }
}
