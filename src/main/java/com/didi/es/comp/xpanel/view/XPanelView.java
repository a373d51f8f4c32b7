package com.didi.es.comp.xpanel.view;

import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.presenter.XPanelPresenter;

/**
 * The space above the panel with the map reset button: it follows the panel top, shows or hides
 * the button, and asks for the location when the button is clicked.
 */
public interface XPanelView extends IView<XPanelPresenter> {

    void setLocationRequestListener(LocationRequestListener listener);

    void onXPanelTopChanged(int top);

    void setResetVisible(boolean visible);

    interface LocationRequestListener {
        void onRequestLocation();
    }
}
