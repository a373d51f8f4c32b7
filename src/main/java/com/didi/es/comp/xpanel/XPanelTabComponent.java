/*
 * Builds the tab panel's presenter and view for the component framework. The two framework hooks
 * delegate to protected factory methods that return the XPanelTabView interface and
 * XPanelTabPresenter. A subclass can therefore substitute another view implementation or presenter
 * subtype.
 */
package com.didi.es.comp.xpanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.presenter.XPanelTabPresenter;
import com.didi.es.comp.xpanel.view.XPanelTabView;
import com.didi.es.comp.xpanel.view.XPanelTabViewImpl;

public class XPanelTabComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext provider) {
        return createPresenter(provider);
    }

    @Override
    protected IView onCreateView(ComponentContext provider, ViewGroup container) {
        return createView(provider, container);
    }

    protected XPanelTabView createView(ComponentContext provider, ViewGroup container) {
        // The view is built from the provider alone.
        return new XPanelTabViewImpl(provider);
    }

    protected XPanelTabPresenter createPresenter(ComponentContext provider) {
        return new XPanelTabPresenter(provider);
    }

}
