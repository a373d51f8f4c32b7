/*
 * Creates a PromotionView when the component framework asks for its view, then hands that view
 * each home card dispatched to it, which redraws the card's rows from that card's promotion list.
 */
package com.didi.es.biz.common.home.v3.home.promotion;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.promotion.model.PromotionModelWrapper;
import com.didi.es.biz.common.home.v3.home.promotion.view.PromotionView;

/**
 * The activity centre's home card component; its view shows the card it is given.
 */
public class PromotionComponent extends BaseComponent implements GuidanceListener {

    /**
     * Null until onCreateView runs.
     */
    private PromotionView view;

    @Override
    protected ComponentView onCreateView(ComponentContext context, ViewGroup container) {
        view = new PromotionView(context.getContext());
        return view;
    }

    @Override
    public void dispatch(HomeCard data) {
        // Cards that arrive before onCreateView, and cards of any other HomeCard type, are dropped
        // without effect.
        if (view != null && data instanceof PromotionModelWrapper) {
            view.setModel((PromotionModelWrapper) data);
        }
    }
}
