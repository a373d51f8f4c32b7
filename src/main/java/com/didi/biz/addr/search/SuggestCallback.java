package com.didi.biz.addr.search;

import com.didi.es.model.Address;

import java.util.List;

/** The addresses suggested for a keyword, told with the request's batch number. */
public interface SuggestCallback {

    void onSuggestStart(int requestIndex);

    void onSuggestFail(int requestIndex);

    void onSuggestSuccess(List<Address> addrs, int requestIndex);

    void onSuggestEmpty(int requestIndex);
}
