/*
 * Wraps the activity centre module so it can sit in the home card list: its priority comes from
 * the module's idx, and the promotions are attached afterwards with setPromotionList for
 * PromotionView to read.
 */
package com.didi.es.biz.common.home.v3.home.promotion.model;

import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.operation.model.EPromotionListModel;

import java.util.List;

/**
 * The activity centre's home card: the module's place and the promotions that it lists.
 */
public class PromotionModelWrapper extends ComponentStatus implements HomeCard {

    private final EPromotionModel promotionModel;
    private List<EPromotionListModel.EPromotionData> promotionList;

    public PromotionModelWrapper(EPromotionModel model) {
        promotionModel = model;
    }

    public void setPromotionList(List<EPromotionListModel.EPromotionData> promotionList) {
        this.promotionList = promotionList;
    }

    public List<EPromotionListModel.EPromotionData> getPromotionList() {
        return promotionList;
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Ignores the factory and returns one fixed hash of the class name, so every promotion
        // card shares a single view type.
        return PromotionModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        // A wrapper built with a null module falls back to priority 0.
        return promotionModel != null ? promotionModel.priority : 0;
    }
}
