package com.didi.es.v6.confirm.comp.comEstimate.presenter;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;

import java.util.Map;

/**
 * Actions the estimate view can ask of its presenter, implemented by AbsEstimatePresenter and
 * EstimatePresenter.
 */
public interface EstimateContract {
    void onBackPressed();

    void onItemSelected(EstimateItemData estimateItemData, boolean selected);

    void onItemViewPosition(Map<Integer, int[]> map);

    void onViewReset();

    void openUrl(String str);

    void openWebPage(String str);

    void openWebPageWithParams(String str, String customParams);

    void retryEstimate();

    void showEstimateDetail(EstimateItemData estimateItemData);
}
