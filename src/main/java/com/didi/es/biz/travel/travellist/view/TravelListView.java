/*
 * Callbacks the presenter uses to show a loaded trip list, an empty result, or the end of loading.
 */
package com.didi.es.biz.travel.travellist.view;

import com.didi.es.biz.preapproval.model.ApprovalPowerList;

public interface TravelListView {
    void requestCurrentAddress();
    void initRequestHelper();
    void showList(ApprovalPowerList ret);
    void onLoadFinished();
    void onLocationReady();
}
