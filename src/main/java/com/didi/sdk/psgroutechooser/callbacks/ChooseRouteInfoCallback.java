/*
 * Receives the route chooser's outcomes: the chosen route, entrance display changes, per-route
 * estimated prices and price clicks by route id, plus an OrderRealTimeInfoGetter to hold.
 */
package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;

import java.io.Serializable;
import java.util.ArrayList;

public interface ChooseRouteInfoCallback extends Serializable {

    void onRouteChosen(ChooseRouteInfo routeInfo);

    void setRealTimeInfoGetter(OrderRealTimeInfoGetter getter);

    void onEntranceShowInfoChanged(EntranceShowInfo info);

    void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> info);

    void onEstimatedPriceInfoClicked(long routeId);
}
