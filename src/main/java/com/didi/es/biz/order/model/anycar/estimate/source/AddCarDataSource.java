package com.didi.es.biz.order.model.anycar.estimate.source;

import com.didi.es.biz.order.model.info.reserve.EstimateInfo;

/**
 * What an add-car card shows: its title and subtitle, the estimate of the car types it offers,
 * and the words of its "all car types" and send buttons.
 */
public interface AddCarDataSource {
    String getTitle();

    String getSubTitle();

    EstimateInfo getEstimateInfo();

    String getAllButtonText();

    String getSendButtonText();
}
