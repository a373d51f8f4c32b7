package com.didi.queue.component.queuecard.presenter;

import com.didi.component.virtual.VirtualComponentParams;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;

/** The queue card of other businesses' pages: its cancel asks the page to cancel the order. */
public class QueueCardV2Presenter extends QueueCardPresenter {

    public QueueCardV2Presenter(VirtualComponentParams params) {
        super(params);
    }

    @Override
    public void onCancelClick(QueueProxyInfo info) {
        publish("event_on_request_cancel_order");
    }

    @Override
    public void onCancelOrder() {
        onCancelClick(null);
    }
}
