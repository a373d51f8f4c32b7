/*
 * Rebuilds a vertical list of text rows each time a card is set, one row per promotion, and makes
 * a row clickable only when its promotion has at least one picture; the presenter hook is accepted
 * and ignored.
 */
package com.didi.es.biz.common.home.v3.home.promotion.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.promotion.model.PromotionModelWrapper;
import com.didi.es.biz.common.operation.ExposureReporter;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EPromotionListModel;

import java.util.List;

/**
 * The activity centre card: one row a promotion, by its name; a row with a picture link opens it.
 */
public class PromotionView extends LinearLayout implements IView<IPresenter> {

    public PromotionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView layout params let the view be used directly as a list item, filling the
        // list's width and wrapping its rows' height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void setModel(PromotionModelWrapper model) {
        // Clearing first means a repeated call replaces the rows rather than appending to them; a
        // null list therefore leaves the card empty.
        removeAllViews();
        List<EPromotionListModel.EPromotionData> promotions = model.getPromotionList();
        if (promotions == null) {
            return;
        }
        // 12dp in pixels, truncated: at density 2.75 it is 33px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (EPromotionListModel.EPromotionData promotion : promotions) {
            TextView row = new TextView(getContext());
            row.setText(promotion.getName());
            row.setPadding(padding, padding, padding, padding);
            List<EElementPic> pics = promotion.getPic();
            if (pics != null && !pics.isEmpty()) {
                // Only the first picture is kept, as the row's tag, alongside the shared click
                // listener; rows without pictures get no listener.
                row.setTag(pics.get(0));
                row.setOnClickListener(ExposureReporter.getClickListener());
            }
            addView(row);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(IPresenter presenter) {
    }
}
