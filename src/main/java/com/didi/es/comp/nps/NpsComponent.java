/*
 * Builds the NPS card component: the framework's presenter and view hooks forward to two
 * overridable factories, which by default return an NpsPresenter and an NpsView. A subclass can
 * swap either side by overriding createNpsPresenter or createNpsView, as long as it returns the
 * narrower NpsPresenterBase or NpsContentView type.
 */
package com.didi.es.comp.nps;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.nps.presenter.NpsPresenterBase;
import com.didi.es.comp.nps.presenter.NpsPresenter;
import com.didi.es.comp.nps.view.NpsContentView;
import com.didi.es.comp.nps.view.NpsView;

public class NpsComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createNpsPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return createNpsView(context, parentView);
    }

    protected NpsContentView createNpsView(ComponentContext context, ViewGroup parentView) {
        return new NpsView(context);
    }

    protected NpsPresenterBase createNpsPresenter(ComponentContext context) {
        return new NpsPresenter(context);
    }
}
