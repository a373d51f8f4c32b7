package com.didi.es.biz.ordercreator.creator;

import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.biz.ordercreator.creator.bean.TripModeItem;

/**
 * The order creator as the trip mode popup reports to it.
 */
public interface OrderCreatorListener {

    /**
     * A trip mode was chosen; rule is the use-car rule that comes with it, or null.
     */
    void onTripModeSelected(TripModeItem tripModeItem, Rule rule, boolean isDefault);
}
