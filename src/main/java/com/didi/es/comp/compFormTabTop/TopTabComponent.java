/*
 * Hooks the top tab strip into the component framework in the same way as the secondary strip:
 * each overridden a method delegates to a protected factory that builds a TopTabPresenter or a
 * TopTabView. Overriding one factory in a subclass swaps that piece without touching the other.
 */
package com.didi.es.comp.compFormTabTop;

import android.view.ViewGroup;

import com.didi.component.base.a_2;
import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.compFormTabTop.presenter.TopTabPresenter;
import com.didi.es.comp.compFormTabTop.view.TopTabView;

public class TopTabComponent extends a_2 {
    @Override
    protected IPresenter a(f context) {
        return createTabPresenter(context);
    }

    @Override
    protected j a(f componentContext, ViewGroup parentView) {
        return createTabView(componentContext, parentView);
    }

    protected TopTabContract.TopTabView2 createTabView(f componentContext, ViewGroup parentView) {
        return new TopTabView(componentContext);
    }

    protected TopTabContract.TopTabBasePresenter createTabPresenter(f componentContext) {
        return new TopTabPresenter(componentContext);
    }
}
