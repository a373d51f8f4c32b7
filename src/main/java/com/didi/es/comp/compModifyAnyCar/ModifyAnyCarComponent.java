/*
 * Supplies the framework with the modify-any-car pair: a ModifyAnyCarPresenterImpl and a
 * ModifyAnyCarTxtView. The overrides delegate to protected factory methods that subclasses may
 * replace. The view receives the whole ComponentContext, not just an Android context, and the
 * parent ViewGroup is not used.
 */
package com.didi.es.comp.compModifyAnyCar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compModifyAnyCar.presenter.ModifyAnyCarPresenterImpl;
import com.didi.es.comp.compModifyAnyCar.view.ModifyAnyCarTxtView;

public class ModifyAnyCarComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }


    /**
     * The view gets the full ComponentContext, unlike views built from a plain Context.
     */
    protected ModifyAnyCarContract.ModifyAnyCarView createView(ComponentContext componentContext, ViewGroup viewGroup){
        return new ModifyAnyCarTxtView(componentContext);
    }

    /**
     * Both halves are built from the same context; the framework links them.
     */
    protected ModifyAnyCarContract.ModifyAnyCarPresenter createPresenter(ComponentContext componentContext){
        return new ModifyAnyCarPresenterImpl(componentContext);
    }
}
