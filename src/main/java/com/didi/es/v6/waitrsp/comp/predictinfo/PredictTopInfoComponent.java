/*
 * Plugs the top predict-info area into the component framework, typed against CancelContract
 * rather than PredictInfoContract. The creation hooks delegate to factories that make a
 * PredictTopInfoView and a PredictTitlePresenter.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PredictTitlePresenter;
import com.didi.es.v6.waitrsp.comp.predictinfo.view.PredictTopInfoView;

public class PredictTopInfoComponent extends BaseComponent {

    private PredictTitlePresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected CancelContract.View2 createView(ComponentContext context, ViewGroup container) {
        return new PredictTopInfoView(context.getContext());
    }

    /**
     * Passes both the Android context and the component context; the presenter is also stored in a
     * field, replacing any earlier one.
     */
    protected CancelContract.Presenter createPresenter(ComponentContext context) {
        presenter = new PredictTitlePresenter(context.context,context);
        return presenter;
    }
}
