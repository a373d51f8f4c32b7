/*
 * Builds the AR card guide component from an ARCardGuidView and an ARCardGuidPresenter, each made
 * from the shared ComponentContext. The BaseComponent hooks pass the work to the protected
 * createView and createPresenter methods, which a subclass can override to supply other contract
 * types.
 */
package com.didi.es.comp.compARCardGuid;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compARCardGuid.presenter.ARCardGuidPresenter;
import com.didi.es.comp.compARCardGuid.view.ARCardGuidView;

public class ARCardGuidComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup parent) {
        return createView(componentContext, parent);
    }

    /**
     * The parent group is not passed to the view.
     */
    protected ARCardGuidContract.ARCardView createView(ComponentContext componentContext, ViewGroup parent) {
        return new ARCardGuidView(componentContext);
    }

    protected ARCardGuidContract.ARCardPresenter createPresenter(ComponentContext componentContext) {
        return new ARCardGuidPresenter(componentContext);
    }
}
