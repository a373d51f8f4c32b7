package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the page that waits for a driver to answer (1005): the queue card, then the
 * cancel entry.
 */
public class XPanelPresenter1005 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter1005(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.QUEUE_CARD},
                {ComponentIds.CANCEL_ORDER},
        };
    }
}
