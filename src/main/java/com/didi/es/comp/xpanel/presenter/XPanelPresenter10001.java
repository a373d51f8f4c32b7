package com.didi.es.comp.xpanel.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.es.comp.ComponentIds;
import com.didi.es.comp.xpanel.XPanelContract;

/**
 * The x-panel of the home page (10001): the form, its tab row above its fields and its recommended
 * destinations below them, in one card.
 */
public class XPanelPresenter10001 extends XPanelContract.XPanelPresenter {

    public XPanelPresenter10001(ComponentContext context, ComponentManager componentManager) {
        super(context, componentManager);
    }

    @Override
    protected String[][] getTopCardIds() {
        return null;
    }

    @Override
    protected String[][] getBottomCardIds() {
        return new String[][]{
                {ComponentIds.DNL_FORM_TAB_TOP, ComponentIds.DNL_FORM_MAIN, ComponentIds.FORM_RECOMMEND},
        };
    }
}
