package com.didi.biz.trip.fragment;

import com.didi.es.model.EOrderInfoModel;

import java.util.List;

/**
 * Told how loading a page of the trip list went: the orders (onOrdersLoaded, which hands on to
 * onDataLoaded), a refusal with the server's message (onOrderListFailed, handing on to
 * onLoadError) or no answer (onNetworkError); then onLoadFinished in every case.
 */
public interface TripFragmentListener {

    default void onOrdersLoaded(List<EOrderInfoModel> orders) {
        onDataLoaded(orders);
    }

    default void onDataLoaded(List<EOrderInfoModel> orders) {
    }

    default void onOrderListFailed(String errmsg) {
        onLoadError(errmsg);
    }

    default void onLoadError(String errmsg) {
    }

    default void onNetworkError() {
    }

    default void onLoadFinished() {
    }
}
