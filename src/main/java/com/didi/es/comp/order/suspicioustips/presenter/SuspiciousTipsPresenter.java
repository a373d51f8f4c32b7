/*
 * Base presenter type for the suspicious tips card, with show, hide and open-dialog actions for
 * the view and subclasses to call. It keeps the ComponentContext as host for subclasses.
 */
package com.didi.es.comp.order.suspicioustips.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.order.suspicioustips.view.SuspiciousTipsView;

public abstract class SuspiciousTipsPresenter extends IPresenter<SuspiciousTipsView> {

    /**
     * Subclasses reach the host fragment's FragmentManager through this.
     */
    protected ComponentContext host;

    public SuspiciousTipsPresenter(ComponentContext context) {
        super(context);
        host = context;
    }

    public abstract void openDescriptionDialog();

    public abstract void showCard();

    public abstract void hideCard();
}
