/*
 * Builds the getting-car-types component: createView and createPresenter hand off to the
 * overridable buildView and buildPresenter hooks, so a subclass can replace either half. The view
 * is always a GettingCarTypesView, and the presenter class is picked once, when the component
 * creates it.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.presenter.DnlGettingCarTypesPresenter;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.presenter.NormalGettingCarTypesPresenter;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.view.GettingCarTypesView;

public class GettingCarTypesComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return buildPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return buildView(context, container);
    }

    protected GettingCarTypesContract.View2 buildView(ComponentContext context, ViewGroup container) {
        return new GettingCarTypesView(context);
    }

    protected GettingCarTypesContract.Presenter buildPresenter(ComponentContext context) {
        // The DNLHelper flag is read only when the presenter is built, so changing it later does
        // not switch the presenter of an existing component; the Dnl presenter skips the scene and
        // rule checks that the Normal one makes in startGetting.
        if(DNLHelper.getInstance().isDnlEnabled()) {
            return new DnlGettingCarTypesPresenter(context);
        }
        else {
            return new NormalGettingCarTypesPresenter(context);
        }
    }
}
