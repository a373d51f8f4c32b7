/*
 * The panel page's map reset button. The shared base draws the button and routes clicks to
 * onResetClick, which passes them to the listener given by setLocationRequestListener.
 * setPresenter keeps nothing.
 */
package com.didi.es.comp.xpanel.view;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter;

public class XPanelViewImpl extends AbsXPanelResetView implements XPanelView {
    private LocationRequestListener locationRequestListener;

    public XPanelViewImpl(ComponentContext componentContext) {
        super(componentContext.context);
    }

    @Override
    public void setPresenter(XPanelPresenter presenter) {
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
