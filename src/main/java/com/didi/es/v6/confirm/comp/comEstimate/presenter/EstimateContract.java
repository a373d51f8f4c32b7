/*
 * Actions a view can ask of its estimate presenter: back and reset handling, item selection and
 * on-screen positions, opening URLs or web pages, retrying the estimate and opening an item's
 * detail.
 */
package com.didi.es.v6.confirm.comp.comEstimate.presenter;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;

import java.util.Map;

public interface EstimateContract {
    void onBackPressed();

    void onItemSelected(EstimateItemData estimateItemData, boolean selected);

    void onItemViewPosition(Map<Integer, int[]> map);

    void onViewReset();

    void openUrl(String url);

    void openWebPage(String url);

    void openWebPageWithParams(String url, String customParams);

    void retryEstimate();

    void showEstimateDetail(EstimateItemData estimateItemData);
}
