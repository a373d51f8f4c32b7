package com.didi.biz.trip.fragment;

import com.didi.es.model.EOrderInfoModel;

import java.util.List;

/**
 * Told how loading a page of the trip list went: the orders (onOrdersLoaded, which hands on to
 * onDataLoaded), a refusal with the server's message (onOrderListFailed, handing on to
 * onLoadError) or no answer (onNetworkError, handing on to requestReverseGeo); then onLoadFinished
 * in every case.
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
        requestReverseGeo();
    }

    /** The request timed out (the name some lists use for onNetworkError). */
    default void requestReverseGeo() {
    }

    /** Further requests are held back while one is under way. */
    default void requestBlockEvent() {
    }

    default void onLoadFinished() {
    }
}
