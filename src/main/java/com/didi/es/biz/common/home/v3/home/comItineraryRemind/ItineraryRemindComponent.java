/*
 * Connects the itinerary reminder card to the home component framework in the same shape as
 * IBMComponent. Factory hooks create an ItineraryRemindPresenter and an ItineraryRemindView.
 * dispatch forwards every incoming home card to the presenter, which filters by type. The
 * presenter field is set only in createPresenter, so dispatch depends on that hook having run
 * first.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.presenter.ItineraryRemindPresenter;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.view.ItineraryRemindView;

public class ItineraryRemindComponent extends BaseComponent implements GuidanceListener{
    private ItineraryRemindPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext host) {
        return createPresenter(host);
    }

    @Override
    protected IView onCreateView(ComponentContext host, ViewGroup viewContainer) {
        return createView(host, viewContainer);
    }
    /**
     * The container argument is unused; the view is built from the host alone.
     */
    protected ItineraryRemindContract.ItineraryRemindView2 createView(ComponentContext host, ViewGroup viewContainer) {
        return new ItineraryRemindView(host);
    }

    /**
     * Keeps the presenter in the field because dispatch calls it directly.
     */
    protected ItineraryRemindContract.ItineraryRemindBasePresenter createPresenter(ComponentContext host) {
        presenter = new ItineraryRemindPresenter(host);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard wrapper) {
        presenter.bindModel(wrapper);
    }
}
