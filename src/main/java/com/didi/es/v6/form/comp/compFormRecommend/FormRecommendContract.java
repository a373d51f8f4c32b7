/*
 * Declares the presenter and view pair for the recommendation component: the presenter is an
 * abstract base that adds a station-point selection entry, and the view only receives the filtered
 * list of recommended address items.
 */
package com.didi.es.v6.form.comp.compFormRecommend;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressItem;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.stationpoint.model.EndInfoAddress;

import java.util.List;

/**
 * FormRecommend Contract
 */
public interface FormRecommendContract {

    abstract class FormRecommendPresenter extends IPresenter<RecommendView> {
        protected ComponentContext component;

        public FormRecommendPresenter(ComponentContext context) {
            super(context);
        }
        //车站点配置接口
        public abstract void openStationPointSelect(EndInfoAddress endInfo, Address address);
    }

    /**
     * setData can also receive null, because the presenter passes null when the recommendation
     * request fails.
     */
    interface RecommendView extends IView<FormRecommendPresenter> {

        //设置数据
        void setData(List<RecommendAddressItem> itemList);
    }

}
