package com.didi.es.biz.approvallist.view;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;

/**
 * The list of the user's applications, as its presenter drives it.
 */
public interface ApprovalListView {

    /** A page is being loaded: the list shows, without the error or empty page. */
    void initRequestHelper();

    /** The first page could not be loaded: the network error page shows. */
    void requestCurrentAddress();

    /** There are no applications: the empty page shows. */
    void onLocationReady();

    void onDataLoaded(ApprovalPowerList res);

    void onDataError();

    /** One application changed (after its detail page was seen). */
    void onPowerUpdated(ApprovalPower power);
}
