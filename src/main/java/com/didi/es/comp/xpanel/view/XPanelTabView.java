package com.didi.es.comp.xpanel.view;

import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.presenter.XPanelTabPresenter;

/**
 * The tab page's space above the panel with the map reset button, as XPanelView.
 */
public interface XPanelTabView extends IView<XPanelTabPresenter> {

    void setLocationRequestListener(LocationRequestListener listener);

    void onXPanelTopChanged(int top);

    void setResetVisible(boolean visible);

    interface LocationRequestListener {
        void onRequestLocation();
    }
}
