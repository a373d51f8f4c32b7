/*
 * Wraps an order status model as a home card. The constructor computes the card's pixel height
 * into the inherited state field and sends one tracking event with the order count. The priority
 * comes from the model, and the type id is the same for every instance.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus.model;

import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页在途模块
 */
public class EOrderStatusModelWrapper extends ComponentStatus implements HomeCard {

    EOrderStatusModel model;

    @Override
    public String toString() {
        return "EOrderStatusModelWrapper{" +
                "EOrderStatusModel='" + model + '\'' +
                '}';
    }

    public EOrderStatusModelWrapper(EOrderStatusModel m) {
        model = m;

        computeHeight();//计算本组件高度
        trackOrderCount();//统计在途订单数量
    }

    public EOrderStatusModel getModel() {
        return model;
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Hashes the class name, so every wrapper returns the same view type whatever factory is
        // passed.
        return EOrderStatusModelWrapper.class.toString().hashCode();
    }

    @Override
    public int getPriority() {
        if (model != null) {
            return model.priority;
        }
        return 0;
    }

    /**
     * 计算本组件高度
     */
    public void computeHeight() {
        int height = 0;
        if (model != null && model.mOrderStatusList != null && model.mOrderStatusList.size() > 0) {
            // For two orders with statuses 2 and 5 the height is 1×8dp of gaps plus 20dp of margin
            // plus 96dp plus 44dp, which is 168dp in pixels.
            height = height + ((model.mOrderStatusList.size() - 1) * DimenUtil2.dip2px(8));//每个在途订单的距离
            height = height + DimenUtil2.dip2px(20);//边距
            for (int i = 0; i < model.mOrderStatusList.size(); i++) {
                height = height + (model.mOrderStatusList.get(i).orderStatus != 0 && model.mOrderStatusList.get(i).orderStatus != 5 ? DimenUtil2.dip2px(96) : DimenUtil2.dip2px(44));
            }
        }
        // Stores the height in the inherited state field, which stays 0 when the model or its list
        // is null or empty.
        state = height;
    }

    public void trackOrderCount() {
        int orderCount = 0;
        if (model == null || model.mOrderStatusList == null || model.mOrderStatusList.size() <= 0) {
            orderCount = 0;
        } else {
            orderCount = model.mOrderStatusList.size();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("num_of_orders", orderCount);
        // Fires each time a wrapper is built, with a count of 0 when there is no model or list.
        EventTracker.trackEvent("es_esapp_home_onroad_section_sw", params);
    }
}
