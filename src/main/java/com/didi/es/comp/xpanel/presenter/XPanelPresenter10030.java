package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the confirm page (10030): the order's passenger, time, rules and remark in one card,
 * the submit button in the next.
 */
public class XPanelPresenter10030 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter10030(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.DNL_FORM_DJC_CONTACT, ComponentIds.BOOK_TIME, ComponentIds.RULE_REIMBURSEMENT, ComponentIds.REMARK},
                {ComponentIds.SUBMIT_BUTTON},
        };
    }
}
