package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the trip under way (1010): the safety shield above the cards, the order's notice,
 * a member's banner while the driver comes, the driver card, the pick-up's AR guide, the carpool's
 * riders, the pay card (what the passenger pays; 去支付 once the trip waits for the pay), the trip's
 * share guide, then the trip's operations, messaging the driver and the customer service.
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
                {ComponentIds.COMMON_MESSAGE},
                {ComponentIds.BANNER_MEMBER_INFO},
                {ComponentIds.DRIVERINFO},
                {ComponentIds.TYPE_AR_CARD_GUID},
                {ComponentIds.TYPE_CARPOOL_FRIEND},
                {ComponentIds.PAY},
                {ComponentIds.TYPE_TRIP_SHARE_GUIDE},
                {ComponentIds.OPERATION_PANEL, ComponentIds.IM, ComponentIds.CUSTOMER_SERVICE},
        };
    }
}
