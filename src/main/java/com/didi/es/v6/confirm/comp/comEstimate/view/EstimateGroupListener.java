package com.didi.es.v6.confirm.comp.comEstimate.view;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;
import com.didi.es.travel.core.order.response.PassengerBanModel;

import java.util.List;
import java.util.Map;

import com.didi.component.core.IView;

/**
 * The estimate list as the confirm page's group layout and the estimate presenter drive it.
 */
public interface EstimateGroupListener extends IView {

    void setGroupHeight(int height);

    void onBackPressed();

    /** The confirm page's back arrow: the same as the back key. */
    default void onBackClick() {
        onBackPressed();
    }

    // What the estimate presenters ask of the list.
    void showEstimateList(boolean singleMode, List<EstimateItemData> estimateDataList, Map<String, PayTagConfig> payTagConfigs);

    void showLoading(boolean onlyPart);

    void hideLoading();

    void showError(String msg, boolean retry);

    void showEmpty();

    void showPassengerBan(PassengerBanModel.PassengerBanDetail detail);

    void updateItem(EstimateItemData item);

    void refreshList();

    void refreshLayout();

    int getCurrentStatus();

    void setCurrentStatus(int status);

    void release();
}
