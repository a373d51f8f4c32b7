/*
 * Shows a ban notice for the current order when that order carries an available ban, and hides it
 * otherwise. The presenter reads the order from OrderStore again when it is added and on each
 * order-ready or status-change event. It keeps the ban detail and tells the view either to show
 * the ban's content and button title or to hide. A tap on the view's link goes back to the
 * presenter, which opens the kept ban's link as a web page titled with the ban's name.
 */
package com.didi.es.comp.compPassengerForbid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.PassengerBanModel;

/**
 * The passenger's ban notice: when the current order carries an available ban, its message and a
 * link that opens the ban's page; hidden otherwise. It follows the order as it is loaded and as
 * its status changes.
 */
public class PassengerForbidComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return new PassengerForbidPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return new PassengerForbidView(context, container);
    }

    public static class PassengerForbidPresenter extends IPresenter<PassengerForbidView> {
        /**
         * Set by each refresh and read by onLinkClick; null when there is no order or the order
         * carries no ban.
         */
        private PassengerBanModel.PassengerBanDetail banInfo;

        /**
         * One listener serves both order events, so this same instance must be passed to
         * unsubscribe for each of them.
         */
        private final BaseEventPublisher.OnEventListener<Object> orderListener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object event) {
                refresh();
            }
        };

        public PassengerForbidPresenter(ComponentContext context) {
            super(context);
        }

        @Override
        protected void onAdd(Bundle arguments) {
            subscribe("event_on_order_info_ready", orderListener);
            subscribe("event_on_order_status_change", orderListener);
            // Refreshing at once covers an order that was loaded before this presenter subscribed.
            refresh();
        }

        @Override
        protected void onRemove() {
            unsubscribe("event_on_order_info_ready", orderListener);
            unsubscribe("event_on_order_status_change", orderListener);
        }

        private void refresh() {
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
            banInfo = order != null ? order.getBanInfo() : null;
            // A ban that is present but not available hides the notice, though banInfo still holds
            // it.
            if (banInfo != null && banInfo.isAvailable()) {
                view.show(banInfo.getContent(), banInfo.getBtnTitle());
            } else {
                view.hide();
            }
        }

        public void onLinkClick() {
            if (banInfo != null) {
                WebLauncher.openWebPage(getActivity(), banInfo.getName(), banInfo.getLink());
            }
        }
    }

    public static class PassengerForbidView implements IView<PassengerForbidPresenter> {
        private final View root;
        private final TextView message;
        private final TextView link;
        private PassengerForbidPresenter presenter;

        PassengerForbidView(ComponentContext context, ViewGroup container) {
            // attachToRoot is false, so root is not added to the container here; it is handed out
            // through getView.
            root = LayoutInflater.from(context.context).inflate(R.layout.comp_passenger_forbid, container, false);
            message = root.findViewById(R.id.comp_passenger_forbid_message);
            link = root.findViewById(R.id.comp_passenger_forbid_link);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on setPresenter having been called before any click reaches the link.
                    presenter.onLinkClick();
                }
            });
        }

        /**
         * Called only while an available ban is held; the link's label is the ban's button title.
         */
        void show(String text, String linkTitle) {
            message.setText(text);
            link.setText(linkTitle);
            root.setVisibility(View.VISIBLE);
        }

        void hide() {
            root.setVisibility(View.GONE);
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        public void setPresenter(PassengerForbidPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
