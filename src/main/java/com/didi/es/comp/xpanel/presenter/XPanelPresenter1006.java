package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of a booked order with its driver (1006): the booking's card (once its news comes), the
 * driver card, then messaging the driver, the customer service and cancelling.
 */
public class XPanelPresenter1006 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter1006(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.TYPE_NEW_BOOKING},
                {ComponentIds.DRIVERINFO},
                {ComponentIds.IM, ComponentIds.CUSTOMER_SERVICE, ComponentIds.CANCEL_ORDER},
        };
    }
}
