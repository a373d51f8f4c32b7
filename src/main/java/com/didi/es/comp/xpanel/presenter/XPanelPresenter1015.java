package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the ended trip (1015): paying it, the approval it was made under, the rider's member favor, rating it
 * (stars or the NPS survey), then a complaint about it.
 */
public class XPanelPresenter1015 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter1015(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.PAY},
                {ComponentIds.TYPE_APPROVAL_END_SERVICE},
                {ComponentIds.TYPE_MEMBER_FAVOR},
                {ComponentIds.COMMENT_CARD},
                {ComponentIds.NPS_COMP},
                {ComponentIds.COMPLAINT},
        };
    }
}
