/*
 * Abstract base for form-submit presenters, bound to FormSubmitViewInterface. It keeps the
 * ComponentContext and its Android Context for subclasses. Each subclass must supply refresh().
 */
package com.didi.es.comp.formsubmit.presenter;

import android.content.Context;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.formsubmit.view.FormSubmitViewInterface;

public abstract class FormSubmitPresenter extends IPresenter<FormSubmitViewInterface> {

    protected ComponentContext component;
    protected Context context;

    public FormSubmitPresenter(ComponentContext component) {
        super(component);
        this.component = component;
        // A null component is accepted here; context then stays null.
        if (component != null) {
            context = component.context;
        }
    }

    public abstract void refresh();

}
