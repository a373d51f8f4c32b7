/*
 * Component that pairs an ExportAddCarPresenter with a WaitExportView. The framework hooks
 * delegate to protected factory methods, which subclasses may override. The created presenter is
 * also kept in a field.
 */
package com.didi.es.v6.waitrsp.comp.waitexport;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.waitrsp.comp.waitexport.presenter.ExportAddCarPresenter;
import com.didi.es.v6.waitrsp.comp.waitexport.view.WaitExportView;

public class WaitExportComponent extends BaseComponent {
    /**
     * Set by each createPresenter call; not read elsewhere in this class.
     */
    private ExportAddCarPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The parent group is not used; the view is built from the component context alone.
     */
    protected WaitExportContract.WaitExportView2 createView(ComponentContext componentContext, ViewGroup parent) {
        WaitExportView waitExportView = new WaitExportView(componentContext);
        return waitExportView;
    }

    protected WaitExportContract.WaitExportBasePresenter createPresenter(ComponentContext componentContext) {
        presenter= new ExportAddCarPresenter(componentContext);
        return presenter;
    }

}
