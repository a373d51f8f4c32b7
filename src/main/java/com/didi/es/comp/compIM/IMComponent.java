package com.didi.es.comp.compIM;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * The entry to message the order's driver: shown while the order has a driver and its status lets
 * the user talk to him; a tap opens the chat with the driver.
 */
public class IMComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new IMPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new IMView(context, container);
    }

    public static class IMPresenter extends IPresenter<IMView> {

        private final BaseEventPublisher.OnEventListener<Object> orderListener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object event) {
                refresh();
            }
        };

        public IMPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(Bundle arguments) {
            subscribe("event_on_order_info_ready", orderListener);
            subscribe("event_on_order_status_change", orderListener);
            refresh();
        }

        @Override
        protected void onRemove() {
            unsubscribe("event_on_order_info_ready", orderListener);
            unsubscribe("event_on_order_status_change", orderListener);
        }

        private void refresh() {
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
            view.setEntryVisible(order != null && order.getDriverInfo() != null
                    && EOrderInfoModel.isImShowByOrderStatus(order.getStatus()));
        }

        public void onEntryClick() {
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
            if (order == null || order.getDriverInfo() == null) {
                return;
            }
            EOrderInfoModel.DriverInfo driver = order.getDriverInfo();
            ImHelper.startChat(getActivity(), driver.getDriverId(), order.getImSecret(), false, driver.getNickname());
        }
    }

    public static class IMView implements IView<IMPresenter> {
        private final View entry;
        private IMPresenter presenter;

        IMView(ComponentContext context, ViewGroup container) {
            entry = LayoutInflater.from(context.context).inflate(R.layout.comp_im, container, false);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onEntryClick();
                }
            });
        }

        void setEntryVisible(boolean visible) {
            entry.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getView() {
            return entry;
        }

        @Override
        public void setPresenter(IMPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
