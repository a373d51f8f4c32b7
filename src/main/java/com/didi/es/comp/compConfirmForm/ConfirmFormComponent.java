/*
 * Builds the confirm form container component. createPresenter and createView forward to the
 * overridable buildPresenter and buildView, and the parentView argument is not used.
 */
package com.didi.es.comp.compConfirmForm;

import android.view.ViewGroup;

import com.didi.component.base.BaseContainerComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compConfirmForm.presenter.ConfirmFormPresenterImpl;
import com.didi.es.comp.compConfirmForm.view.ConfirmFormView;

public class ConfirmFormComponent extends BaseContainerComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return buildPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return buildView(context, parentView);
    }

    protected ConfirmFormContract.ConfirmFormViewContract buildView(ComponentContext context, ViewGroup
            parentView) {
        // Passes this component to the view, so the view holds a reference to its owning
        // container.
        return new ConfirmFormView(context, this);
    }

    protected ConfirmFormContract.ConfirmFormPresenter buildPresenter(ComponentContext context) {
        return new ConfirmFormPresenterImpl(context);
    }
}
