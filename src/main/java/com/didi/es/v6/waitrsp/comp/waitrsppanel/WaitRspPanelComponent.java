/*
 * Wires the waiting-panel component together. The two overridden `a` factory methods only
 * delegate: one goes to createWaitRspPresenter, which builds a WaitRspPanelPresenter, and the
 * other to createTopPanelView, which builds a TopPanelView. Both are built from the same `f`
 * context. Subclasses can override the two protected create methods to supply another presenter or
 * view. The default view ignores the passed ViewGroup.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel;

import android.view.ViewGroup;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter.WaitRspPanelPresenter;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter.WaitRspPanelPresenterBase;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelView;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.TopPanelView;

public class WaitRspPanelComponent extends com.didi.component.base.a_2 {
    @Override
    protected IPresenter a(f componentContext) {
        return this.createWaitRspPresenter(componentContext);
    }

    @Override
    protected j a(f componentContext, ViewGroup panelView) {
        return this.createTopPanelView(componentContext, panelView);
    }

    protected PanelView createTopPanelView(f componentContext, ViewGroup panelView) {
        return new TopPanelView(componentContext.a, componentContext);
    }

    protected WaitRspPanelPresenterBase createWaitRspPresenter(f componentContext) {
        return new WaitRspPanelPresenter(componentContext);
    }
}
