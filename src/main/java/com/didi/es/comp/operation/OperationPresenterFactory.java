/*
 * Builds the operation component's parts: the two overridden a methods delegate to newPresenter
 * and newView, which subclasses can override, and newPresenter always creates an
 * OperationDialogPresenter for the given context.
 */
package com.didi.es.comp.operation;

import android.view.ViewGroup;

import com.didi.component.base.a_2;
import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.operation.impl.OperationDialogPresenter;

public class OperationPresenterFactory extends a_2 {

    @Override
    protected IPresenter a(f componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected j a(f componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    protected OperationContract.BasePresenter2 newPresenter(f componentContext) {
        return new OperationDialogPresenter(componentContext);
    }

    protected OperationContract.OperationView newView(f componentContext, ViewGroup viewGroup) {
        return null;
    }
}
