/*
 * Connects an identification card to the home screen's component framework. The base component
 * calls the two factory hooks to build an IBMPresenter and an IBMView. After that, dispatch
 * forwards each home card to the presenter, which shows the view only for a matching wrapper. The
 * presenter field is filled only inside createPresenter, so dispatch relies on presenter creation
 * having run first.
 */
package com.didi.es.biz.common.home.v3.home.comIBM;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comIBM.presenter.IBMPresenter;
import com.didi.es.biz.common.home.v3.home.comIBM.view.IBMView;

public class IBMComponent extends BaseComponent implements GuidanceListener {

    private IBMPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext host) {
        return createPresenter(host);
    }

    @Override
    protected IView onCreateView(ComponentContext host, ViewGroup viewContainer) {
        return createView(host, viewContainer);
    }
    /**
     * Overridable factory. The container argument is ignored, and the view builds its own layout
     * from the host's context.
     */
    protected IBMContract.IBMView2 createView(ComponentContext host, ViewGroup viewContainer) {
        return new IBMView(host);
    }

    /**
     * Stores the presenter in the field before returning it, because dispatch reaches it through
     * this field rather than through the base component.
     */
    protected IBMContract.IBMBasePresenter createPresenter(ComponentContext host) {
        presenter = new IBMPresenter(host);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard wrapper) {
        presenter.bindModel(wrapper);
    }
}
