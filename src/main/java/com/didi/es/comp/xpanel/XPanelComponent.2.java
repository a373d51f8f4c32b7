package com.didi.es.comp.xpanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter;
import com.didi.es.comp.xpanel.view.XPanelView;
import com.didi.es.comp.xpanel.view.XPanelViewImpl;

/**
 * Builds the panel presenter and view. Subclasses override createView or createPresenter to supply
 * other types.
 */
public class XPanelComponent extends BaseComponent {


    @Override
    protected IPresenter onCreatePresenter(ComponentContext provider) {
        return createPresenter(provider);
    }

    @Override
    protected IView onCreateView(ComponentContext provider, ViewGroup container) {
        return createView(provider, container);
    }

    /**
     * The container is not passed on; XPanelViewImpl gets only the context.
     */
    protected XPanelView createView(ComponentContext provider, ViewGroup container) {
        return new XPanelViewImpl(provider);
    }

    protected XPanelPresenter createPresenter(ComponentContext provider) {
        return new XPanelPresenter(provider);
    }
}
