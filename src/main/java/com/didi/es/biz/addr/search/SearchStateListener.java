/*
 * Receives updates to the state the view keeps: appended results, the selected tab, page
 * transitions and empty states.
 */
package com.didi.es.biz.addr.search;

import com.didi.es.biz.common.map.location.model.Address;

import java.util.List;

/**
 * 当前视图维护的状态的回调
 */
public interface SearchStateListener {
    void appendResults(List<Address> results, int requestType);

    void onTabChanged(int tabIndex);

    void onPageChanged(int transitionToStage);

    void onEmptyState(int emptyWhat);
}
