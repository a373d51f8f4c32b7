/*
 * Defines the pair the component wires together. The view binds an order card and toggles its
 * visibility, and the presenter exposes the order id, status, car type and carpool flag that the
 * views read when binding or handling a click.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

/**
 * 首页进行中订单条目：视图与 Presenter 的契约
 */
public interface OrderStatusItemContract {

    interface OrderStatusItemView extends IView<OrderStatusItemPresenter> {
        void bindItem(HomeCard item);
        void setVisibility(boolean visibility);
    }

    abstract class OrderStatusItemPresenter extends IPresenter<OrderStatusItemView> {
        protected ComponentContext componentContext;

        public OrderStatusItemPresenter(ComponentContext componentContext) {
            super(componentContext);
        }

        public abstract void refresh();
        public abstract String getOrderId();
        public abstract int getOrderStatus();
        public abstract int getUseCarType();
        public abstract boolean isCarpool();
    }

}
