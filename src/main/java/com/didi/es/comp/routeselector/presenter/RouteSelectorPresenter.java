/*
 * Opens a from/to address popup when the open-route-selector event arrives and publishes the
 * user's choice as the select-change event. The listener is subscribed in onAdd and removed in
 * onRemove, so events reach it only between those calls. The addresses come from the shared config
 * model.
 */
package com.didi.es.comp.routeselector.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.biz.ui.popwindow.FromToAddrSelectPopup;
import com.didi.es.data.ConfigManager;

public class RouteSelectorPresenter
        extends AbstractRouteSelectorPresenter {
    /**
     * Read once at construction; if it is null, open events are ignored.
     */
    private final TravelFormModel addressModel;
    private final ComponentContext component;
    public RouteSelectorPresenter(ComponentContext context) {
        super(context);
        this.component = context;
        //单例模型
        addressModel = ConfigManager.getInstance().getConfig();
    }
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> openListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            if (addressModel == null) {
                return;
            }
            // Addresses are read when the event arrives, not at construction, so later changes to
            // the model are shown.
            Address departAddress = addressModel.getDepartAddress();
            Address arriveAddress = addressModel.getArriveAddress();
            showAddressPopup(departAddress, arriveAddress);
        }
    };
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_on_open_route_selector", openListener);
    }

    /**
     * 起点终点选择弹窗
     */
    private void showAddressPopup(Address departAddr, Address arriveAddr) {
        // With neither address there is nothing to choose, so no popup is built.
        if (departAddr == null && arriveAddr == null) {
            return;
        }
        FromToAddrSelectPopup actionSheet = new FromToAddrSelectPopup();
        actionSheet.setAddresses(departAddr, arriveAddr);
        actionSheet.setSelectChangeListener(new FromToAddrSelectPopup.SelectChangeListener() {
            @Override
            public void onSelectChanged(int which) {
                // The chosen index is boxed and passed as the event payload to subscribers.
                publishEvent("event_on_from_to_addr_select_change", new Integer(which));
            }
        });
        // The popup is shown only through a fragment that exists and is not being removed.
        if (component != null && component.getFragment() != null && !component.getFragment().isRemoving()) {
            actionSheet.show(component.getFragment().getFragmentManager(), "addrSelPopup");
        }

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        //取消事件监听
        unsubscribe("event_on_open_route_selector", openListener);
    }
}
