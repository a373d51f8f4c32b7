package com.didi.queue.component.queuecard.view;

import com.didi.component.virtual.VirtualView;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;

/**
 * The queue card: it shows the queue (rank, wait time), the predicted wait and the guide items,
 * and tells its listener what the passenger taps.
 */
public interface IQueueCardV2View extends VirtualView {

    void setOnExOptionsUseListener(OnExOptionsUseListener listener);

    void showQueueInfo(QueueProxyInfo info);

    void showPredictInfo(PredictManageCardProxyInfo info);

    void showGuideInfo(GuideProxyInfo info);

    void hideCountdownView();

    /** What the passenger taps on the card. */
    interface OnExOptionsUseListener {
        void onGuideItemClick(GuideProxyInfo.GuideProxyItem item);

        void onPredictInfoClick(QueueProxyInfo info);

        void onCancelClick(QueueProxyInfo info);
    }
}
