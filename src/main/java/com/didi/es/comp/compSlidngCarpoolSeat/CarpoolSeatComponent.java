/*
 * Assembles the carpool seat component from a SlidingCarpoolSeatView and a CarpoolSeatPresenter,
 * both built from the same component context. The base component calls initView and initPresenter,
 * which route through protected factory methods that a subclass may override.
 */
package com.didi.es.comp.compSlidngCarpoolSeat;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compSlidngCarpoolSeat.view.SlidingCarpoolSeatView;

public class CarpoolSeatComponent extends BaseComponent {

    @Override
    protected IView initView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    @Override
    protected IPresenter initPresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    protected CarpoolSeatContract.View2 createView(ComponentContext componentContext, ViewGroup container) {
        // This view receives the whole component context rather than only its Android context. The
        // container is not passed on.
        return new SlidingCarpoolSeatView(componentContext);
    }

    protected CarpoolSeatContract.Presenter createPresenter(ComponentContext componentContext) {
        return new com.didi.es.comp.compSlidngCarpoolSeat.presenter.CarpoolSeatPresenter(componentContext);
    }
}
