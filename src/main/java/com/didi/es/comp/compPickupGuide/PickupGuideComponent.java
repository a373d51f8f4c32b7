/*
 * Builds the pickup guide component by pairing a PickupGuideView with a PickupGuidePresenter, both
 * made from the same host parameters. The base component's create hooks delegate to overridable
 * factory methods, so a subclass can swap either half.
 */
package com.didi.es.comp.compPickupGuide;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compPickupGuide.presenter.PickupGuidePresenter;
import com.didi.es.comp.compPickupGuide.view.PickupGuideView;

/**
 * 接机导览组件
 */
public class PickupGuideComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams host) {
        return createPresenter(host);
    }

    @Override
    protected IView onCreateView(ComponentParams host, ViewGroup container) {
        return createView(host, container);
    }

    /**
     * The container argument is not used here, because the view inflates its own layout into
     * itself.
     */
    protected PickupGuideContract.View2 createView(ComponentParams host, ViewGroup container) {
        return new PickupGuideView(host);
    }

    protected PickupGuideContract.Presenter createPresenter(ComponentParams host) {
        return new PickupGuidePresenter(host);
    }
}
