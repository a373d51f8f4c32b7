/*
 * The tab page's map reset button. The shared base draws the button and routes clicks to
 * onResetClick, which passes them to the listener given by setLocationRequestListener.
 * setPresenter keeps nothing.
 */
package com.didi.es.comp.xpanel.view;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.xpanel.presenter.XPanelTabPresenter;

public class XPanelTabViewImpl extends AbsXPanelResetView implements XPanelTabView {
    private LocationRequestListener locationRequestListener;

    public XPanelTabViewImpl(ComponentContext componentContext) {
        super(componentContext.context);
    }

    @Override
    public void setPresenter(XPanelTabPresenter presenter) {
    }

    @Override
    public void setLocationRequestListener(LocationRequestListener listener) {
        locationRequestListener = listener;
    }

    @Override
    protected void onResetClick() {
        // A click that comes before any listener is set is dropped.
        if (locationRequestListener != null) {
            locationRequestListener.onRequestLocation();
        }
    }
}
