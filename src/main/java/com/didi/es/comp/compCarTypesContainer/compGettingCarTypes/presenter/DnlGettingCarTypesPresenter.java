/*
 * Presenter used when the DNLHelper flag is on. Its startGetting only asks the container to show
 * the getting item, with no scene or rule checks.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;

public class DnlGettingCarTypesPresenter extends BaseGettingCarTypesPresenter {

    public DnlGettingCarTypesPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    public void startGetting() {
        doPublish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
    }

}
