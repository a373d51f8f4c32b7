/*
 * Builds the form group component. The framework calls the two create hooks, which make a
 * FormPresenterImpl and a DNL_FormView. The view gets this component as its child registry, so it
 * can find the sections it creates by component id.
 */
package com.didi.es.comp.compForm;

import android.view.ViewGroup;

import com.didi.component.base.BaseGroupComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compForm.presenter.FormPresenterImpl;
import com.didi.es.comp.compForm.view.DNL_FormView;

public class FormComponent extends BaseGroupComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createFormPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createFormView(context, container);
    }

    /**
     * Subclasses may override this to supply another form view; the container argument is not used
     * here.
     */
    protected FormContract.FormView createFormView(ComponentContext context, ViewGroup container) {
        return new DNL_FormView(context, this);
    }

    protected FormPresenterImpl createFormPresenter(ComponentContext context) {
        return new FormPresenterImpl(context);
    }

}
