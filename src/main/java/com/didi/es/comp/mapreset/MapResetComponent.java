package com.didi.es.comp.mapreset;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.XPanelComponent;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter;
import com.didi.es.comp.xpanel.view.XPanelViewImpl;

/**
 * The map reset button over the page's panel, on any page: the x-panel's plain view, which holds
 * the button, and its plain presenter, which shows the button as the map scene asks and locates
 * the user when it is tapped (a page's own x-panel presenter builds cards, which this one does not).
 */
public class MapResetComponent extends XPanelComponent {

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new XPanelViewImpl(componentContext);
    }

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return new XPanelPresenter(componentContext);
    }
}
