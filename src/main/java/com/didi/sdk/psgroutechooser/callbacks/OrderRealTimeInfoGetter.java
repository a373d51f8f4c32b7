package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;

import java.util.List;

/**
 * desc: order realtime info getter ,including order state,estimated price & push msg
 */
public interface OrderRealTimeInfoGetter {

    /**
     * The push payload arrives as raw bytes; the implementing getter decides how to parse it.
     */
    void onPushMsgReceived(byte[] msg);

    void onOrderStageChanged(OrderStageInfo orderStageInfo);

    void onEstimatedPriceReceived(List<EstimatedPriceInfo> infos);
}
