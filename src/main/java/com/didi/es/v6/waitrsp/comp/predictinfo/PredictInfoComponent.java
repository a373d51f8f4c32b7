/*
 * Plugs the predict-info piece into the component framework. The creation hooks delegate to
 * overridable factories that build a PredictInfoView from the Android context and a
 * PreCancelPresenter from both the Android context and the component context.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PreCancelPresenter;
import com.didi.es.v6.waitrsp.comp.predictinfo.view.PredictInfoView;

public class PredictInfoComponent extends BaseComponent {

    /**
     * Set by createPresenter and replaced on each call; null until then.
     */
    private PreCancelPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected PredictInfoContract.View2 createView(ComponentContext context, ViewGroup container) {
        return new PredictInfoView(context.getContext());
    }

    protected PredictInfoContract.Presenter createPresenter(ComponentContext context) {
        presenter = new PreCancelPresenter(context.context, context);
        return presenter;
    }
}
