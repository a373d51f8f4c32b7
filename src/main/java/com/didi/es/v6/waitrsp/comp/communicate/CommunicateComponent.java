/*
 * Wires the communicate UI into the component framework. The framework's two creation hooks
 * delegate to overridable factories: one builds a CommunicateViewImpl from the context's Android
 * context, and the other builds a WaitRspMatchPresenter and also keeps it in a field. Subclasses
 * can swap either piece by overriding a factory without touching the framework hooks.
 */
package com.didi.es.v6.waitrsp.comp.communicate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.waitrsp.comp.communicate.presenter.WaitRspMatchPresenter;
import com.didi.es.v6.waitrsp.comp.communicate.view.CommunicateViewImpl;

public class CommunicateComponent extends BaseComponent {
    /**
     * Set only by createPresenter, so it stays null until the framework has asked for a presenter.
     */
    private WaitRspMatchPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * Overridable factory behind onCreateView; a subclass can return another CommunicateView
     * implementation here.
     */
    protected CommunicateContract.CommunicateView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new CommunicateViewImpl(componentContext.context);
    }

    /**
     * Each call stores a new presenter before returning it, replacing the instance kept by any
     * earlier call.
     */
    protected WaitRspMatchPresenter createPresenter(ComponentContext componentContext) {
        presenter = new WaitRspMatchPresenter(componentContext);
        return presenter;
    }
}
