package com.didi.es.view.travel.contract;

import com.didi.approval.model.ApprovalPowerList;

/**
 * The list of business-trip approvals, as its presenter fills it.
 */
public interface TravelListView {

    void showContent();

    void showEmptyData();

    void showDataList(ApprovalPowerList data);

    void showDataError();
}
