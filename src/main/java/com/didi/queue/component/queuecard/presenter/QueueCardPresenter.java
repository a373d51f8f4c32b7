/*
 * Ties the card's model to its view. On create it subscribes itself to the model's queue, guide
 * and predict streams, and on destroy it unsubscribes from all three. Each update the model sends
 * is routed by its type to the matching show method of the bound card view. Taps are no-ops here,
 * and subclasses override the ones they need.
 */
package com.didi.queue.component.queuecard.presenter;

import android.os.Bundle;

import com.didi.component.virtual.VirtualComponentParams;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;
import com.didi.queue.component.queuecard.model.QueueCardV2Model;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * Observes the card's model while the page lives and shows each queue, guide and predict reply on
 * the card.
 */
public abstract class QueueCardPresenter extends AbsQueueCardV2Presenter implements Observer {

    public QueueCardPresenter(VirtualComponentParams params) {
        super(params);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a QueueCardV2Model is subscribed; with any other model the card gets no updates.
        if (model instanceof QueueCardV2Model) {
            QueueCardV2Model queueModel = (QueueCardV2Model) model;
            queueModel.subscribeQueue(this);
            queueModel.subscribeGuide(this);
            queueModel.subscribePredict(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate so the model keeps no reference to a destroyed presenter.
        if (model instanceof QueueCardV2Model) {
            QueueCardV2Model queueModel = (QueueCardV2Model) model;
            queueModel.unsubscribeQueue(this);
            queueModel.unsubscribeGuide(this);
            queueModel.unsubscribePredict(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Updates that arrive before setIView has bound a view are dropped, not buffered.
        if (cardView == null) {
            return;
        }
        // Data of any other type is ignored.
        if (data instanceof QueueProxyInfo) {
            cardView.showQueueInfo((QueueProxyInfo) data);
        } else if (data instanceof GuideProxyInfo) {
            cardView.showGuideInfo((GuideProxyInfo) data);
        } else if (data instanceof PredictManageCardProxyInfo) {
            cardView.showPredictInfo((PredictManageCardProxyInfo) data);
        }
    }

    @Override
    public void onGuideItemClick(GuideProxyInfo.GuideProxyItem item) {
    }

    @Override
    public void onPredictInfoClick(QueueProxyInfo info) {
    }

    @Override
    public void onCancelClick(QueueProxyInfo info) {
    }
}
