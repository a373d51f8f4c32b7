/*
 * Base for queue card components: the framework's presenter and view hooks forward to
 * createPresenter and createView. Binding casts the view and presenter to the queue card types and
 * then sets the presenter as the view's extra-options listener. Subclasses must supply
 * createPresenter, and createView defaults to a QueueCardV2View built from the params' context.
 */
package com.didi.queue.component.queuecard;

import android.view.ViewGroup;

import com.didi.component.virtual.VirtualComponent;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualPresenter;
import com.didi.component.virtual.VirtualView;
import com.didi.queue.component.queuecard.presenter.AbsQueueCardV2Presenter;
import com.didi.queue.component.queuecard.view.IQueueCardV2View;
import com.didi.queue.component.queuecard.view.QueueCardV2View;

public abstract class AbsQueueCardV2Component extends VirtualComponent {

    @Override
    public VirtualPresenter onCreatePresenter(VirtualComponentParams params) {
        return createPresenter(params);
    }

    @Override
    public VirtualView onCreateView(VirtualComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    @Override
    public void onBind(VirtualComponentParams params, VirtualView view, VirtualPresenter presenter) {
        // Both casts require the factory hooks to have returned queue card types; any other type
        // throws ClassCastException here.
        bindQueueCard(params, (IQueueCardV2View) view, (AbsQueueCardV2Presenter) presenter);
    }

    public void bindQueueCard(VirtualComponentParams params, IQueueCardV2View iView, AbsQueueCardV2Presenter presenter) {
        super.onBind(params, iView, presenter);

        // Runs after the framework's own binding, so the listener is set on an already bound view.
        iView.setOnExOptionsUseListener(presenter);

    }

    public IQueueCardV2View createView(VirtualComponentParams params, ViewGroup container) {
        return new QueueCardV2View(params.getContext());
    }

    public abstract AbsQueueCardV2Presenter createPresenter(VirtualComponentParams params);
}
