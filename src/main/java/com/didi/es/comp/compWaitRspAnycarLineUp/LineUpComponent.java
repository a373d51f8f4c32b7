/*
 * Builds the any-car lineup queue component for the base component framework. The framework's
 * factory hooks delegate to createLineUpPresenter and createLineUpView, so a subclass can override
 * either one to swap in its own presenter or view.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compWaitRspAnycarLineUp.presenter.LineUpPresenter;
import com.didi.es.comp.compWaitRspAnycarLineUp.view.WaitRspAnycarLineUpView;

public class LineUpComponent extends com.didi.component.base.BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return createLineUpPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createLineUpView(componentContext, viewGroup);
    }

    /**
     * The viewGroup argument is not used. The view inflates its own layout into itself.
     */
    protected LineUpContract.View2 createLineUpView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new WaitRspAnycarLineUpView(componentContext);
    }

    protected LineUpContract.Presenter createLineUpPresenter(ComponentContext componentContext) {
        return new LineUpPresenter(componentContext);
    }
}
