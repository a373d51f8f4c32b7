package com.didi.biz.addr.search;

import com.didi.es.model.Address;

import java.util.List;

/** The recommended addresses of a request, told with the request's batch number. */
public interface RecommendCallback {

    void onRecommendStart(int requestIndex);

    void onRecommendFail(int requestIndex);

    void onRecommendSuccess(List<Address> addrs, int requestIndex);

    void onRecommendEmpty(int requestIndex);
}
