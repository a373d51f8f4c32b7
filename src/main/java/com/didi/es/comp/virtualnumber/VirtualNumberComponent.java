/*
 * Component that exists only to run VirtualNumberDialogPresenter, which may show a once-per-order
 * dialog when order information becomes ready. newView returns null, so no view is created. The
 * creation callbacks delegate to the overridable newPresenter and newView.
 */
package com.didi.es.comp.virtualnumber;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.virtualnumber.dialog.VirtualNumberDialogPresenter;

public class VirtualNumberComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    /**
     * The return type is the contract's abstract presenter, so a subclass can supply any
     * implementation of openPreference.
     */
    protected VirtualNumberContract.VirtualNumberPresenter newPresenter(ComponentContext componentContext) {
        return new VirtualNumberDialogPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    // This component has no view of its own.
    protected VirtualNumberContract.VirtualNumberViewContract newView(ComponentContext componentContext, ViewGroup viewGroup) {
        return null;
    }
}
