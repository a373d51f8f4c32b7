package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the trip under way (1010): the safety shield above the cards, the driver card, the
 * pay card (what the passenger pays; 去支付 once the trip waits for the pay), then the trip's
 * operations, messaging the driver and the customer service.
 */
public class XPanelPresenter1010 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter1010(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return new String[][]{
                {ComponentIds.SAFETY_CONVOY},
        };
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.DRIVERINFO},
                {ComponentIds.PAY},
                {ComponentIds.OPERATION_PANEL, ComponentIds.IM, ComponentIds.CUSTOMER_SERVICE},
        };
    }
}
