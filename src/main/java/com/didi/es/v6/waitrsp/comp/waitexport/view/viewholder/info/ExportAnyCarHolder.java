/*
 * Shows a recommend-only add-car view and fills it from each card's config. The constructor sets
 * load status 1, limits the view to recommendations, and publishes the view on an inflate event
 * once per holder, before any bind. bind only forwards the card model.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.view.View;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.ExportAddCarView;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.BaseViewHolder2;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;

/**
 * 为任意车型卡片赋值
 */
public class ExportAnyCarHolder extends BaseViewHolder2<ExportItemData> {
    private ExportAddCarView anyCarView;
    public static final int LAYOUT_ID = R.layout.esapp_wt_export_add_car_type_vh;
    public static final int VIEW_TYPE = 9;

    public ExportAnyCarHolder(View itemView) {
        super(itemView);
        anyCarView = itemView.findViewById(R.id.exportAnycarCardView);
        anyCarView.setLoadStatus(1);
        anyCarView.setOnlyShowRecommend(true);

        BaseEventPublisher.getPublisher().publishWithData("event_any_car_view_inflate_success", anyCarView);
    }

    @Override
    public void bind(ExportItemData data) {
        anyCarView.bindData(data.getCardModel());
    }
}
