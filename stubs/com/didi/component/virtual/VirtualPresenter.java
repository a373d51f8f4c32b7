// Stand-in for the page component framework's presenter of a virtual component: a presenter built
// from the virtual component's params that reads the model its component hands it.
package com.didi.component.virtual;

import com.didi.component.core.IPresenter;

public abstract class VirtualPresenter<V extends VirtualView> extends IPresenter<V> {
    protected final VirtualComponentParams businessContext;
    protected VirtualModel model;

    public VirtualPresenter(VirtualComponentParams params) {
        super(params);
        this.businessContext = params;
    }

    public void setModel(VirtualModel model) {
        this.model = model;
    }
}
