/*
 * Callbacks an estimate list raises toward its owner: detail taps, item display and updates,
 * selection changes with a flag, and plugin-page or tip URLs to open.
 */
package com.didi.es.v6.confirm.comp.comEstimate.listener;

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;

public interface EstimateCallback {
    void onDetailClick(EstimateItemData estimateItemData);

    void onEstimateDisplay(EstimateItemData estimateItemData);

    void onEstimateUpdate(EstimateItemData estimateItemData);

    void onItemSelected(EstimateItemData estimateItemData, boolean selected);

    void onPluginPageOpen(String url);

    void onTipClick(String jumpUrl);
}
