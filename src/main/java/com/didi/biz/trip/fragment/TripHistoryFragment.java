/*
 * Shows past trips: it runs the base fragment's loading and tap handling with list type HIS and
 * registers no push listeners.
 */
package com.didi.biz.trip.fragment;

import com.didi.biz.trip.adapter.TripListAdapter;

/**
 * 历史订单列表
 * 
 */
public class TripHistoryFragment extends TripBaseFragment {

    @Override
    protected TripListAdapter.TripType getTripType() {
        return TripListAdapter.TripType.HIS;
    }

    @Override
    protected void registerListeners() {
        //NOTHING TO REGISTER
    }
}
