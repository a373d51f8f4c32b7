/*
 * Passes each bind straight to the base holder's empty bind, so its rows show only what the
 * inflated layout already holds.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.estimate;

import android.view.View;

public class EstimateItemHolder<EstimateItemData> extends EstimateItemBaseHolder<EstimateItemData> {

    public EstimateItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(EstimateItemData estimateItem) {
        super.bind(estimateItem);
    }
}
