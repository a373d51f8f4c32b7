// Stand-in for the page component framework's virtual component: a component whose parts are
// built from virtual params (the page's context with its business and page id); it builds the
// model, then the presenter and the view, and binds the three.
package com.didi.component.virtual;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;

public abstract class VirtualComponent extends BaseComponent<VirtualView, VirtualPresenter> {
    private VirtualComponentParams params;
    private VirtualModel model;

    private VirtualComponentParams params(ComponentContext context) {
        if (params == null) {
            params = context instanceof VirtualComponentParams ? (VirtualComponentParams) context : VirtualComponentParams.of(context);
            model = onCreateModel(params);
        }
        return params;
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return onCreatePresenter(params(context));
    }

    @Override
    protected ComponentView onCreateView(ComponentContext context, ViewGroup container) {
        return onCreateView(params(context), container);
    }

    @Override
    protected void bindViewAndPresenter(ComponentContext context, VirtualView view, VirtualPresenter presenter) {
        onBind(params(context), view, presenter);
    }

    public abstract VirtualPresenter onCreatePresenter(VirtualComponentParams params);

    public abstract VirtualView onCreateView(VirtualComponentParams params, ViewGroup container);

    /** The component's model; none unless the component makes one. */
    public VirtualModel onCreateModel(VirtualComponentParams params) {
        return null;
    }

    /** The view and the presenter have each got the other: the presenter gets the model. */
    public void onBind(VirtualComponentParams params, VirtualView view, VirtualPresenter presenter) {
        presenter.setModel(model);
    }
}
