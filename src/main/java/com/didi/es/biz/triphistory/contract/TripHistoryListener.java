/*
 * Callbacks for delivering trip history orders or an error, and for refresh and finish events.
 */
package com.didi.es.biz.triphistory.contract;

import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

public interface TripHistoryListener {

	void showTrips(List<EOrderInfoModel> orders);

	void showError(String msg);

	void refresh();

	void onFinish();
}
