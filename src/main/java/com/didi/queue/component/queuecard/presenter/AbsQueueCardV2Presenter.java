package com.didi.queue.component.queuecard.presenter;

import com.didi.component.virtual.VirtualComponentParams;
import com.didi.component.virtual.VirtualPresenter;
import com.didi.queue.component.queuecard.view.IQueueCardV2View;

/**
 * The queue card's presenter: it drives the card view it is bound to and hears the card's taps.
 */
public abstract class AbsQueueCardV2Presenter extends VirtualPresenter<IQueueCardV2View>
        implements IQueueCardV2View.OnExOptionsUseListener {

    protected IQueueCardV2View cardView;

    public AbsQueueCardV2Presenter(VirtualComponentParams params) {
        super(params);
    }

    @Override
    public void setIView(IQueueCardV2View view) {
        super.setIView(view);
        cardView = view;
    }

    /** The passenger cancels the queuing order. */
    public abstract void onCancelOrder();
}
