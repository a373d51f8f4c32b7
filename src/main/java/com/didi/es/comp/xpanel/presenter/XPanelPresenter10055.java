package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the car hailing wait page (10055): the any-car queue card, then the cancel entry.
 */
public class XPanelPresenter10055 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter10055(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.ANYCAR_QUEUE_CARD},
                {ComponentIds.CANCEL_ORDER},
        };
    }
}
