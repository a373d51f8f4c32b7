package com.didi.biz.manager;

import android.view.View;

import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorItemView;
import com.didi.biz.order.creator.CreatorItemView.ItemType;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.es.psngr.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lays out the order form's rows for a service: the form's row slots, top down, get the items of
 * the service (rule, passenger, time, then its places); slots left over are hidden. An airport
 * pickup also gets the form's booking/now tab (3011) and its delay-after-landing row (3010), which
 * shows once a flight is picked. The rows are handed back by their request codes, in the form's
 * order, so that checks run top down.
 */
public class CreatorItemsManager {

    private final MakeOrderConditionsView conditionsView;
    private final CreatorItemView[] slots;

    public CreatorItemsManager(MakeOrderConditionsView conditionsView, CreatorItemView... slots) {
        this.conditionsView = conditionsView;
        this.slots = slots;
    }

    private static ItemType[] itemsOf(ServiceType serviceType) {
        switch (serviceType) {
            case Booking:
                return new ItemType[]{ItemType.IT_FROM_AUTHORITY, ItemType.IT_WHO_USE_CAR, ItemType.IT_USE_TIME,
                        ItemType.IT_FROM_ADDR, ItemType.IT_TO_ADDR};
            case PickupAtAirport:
                return new ItemType[]{ItemType.IT_FROM_AUTHORITY, ItemType.IT_WHO_USE_CAR, ItemType.IT_FLIGHT_SELECT,
                        ItemType.IT_USE_TIME, ItemType.IT_FROM_ADDR_PICKUP_AIRPORT, ItemType.IT_TO_ADDR};
            case SendToAirport:
                return new ItemType[]{ItemType.IT_FROM_AUTHORITY, ItemType.IT_WHO_USE_CAR, ItemType.IT_USE_TIME,
                        ItemType.IT_FROM_ADDR, ItemType.IT_TO_ADDR_SEND_TO_AIRPORT};
            case RentCar:
                return new ItemType[]{ItemType.IT_FROM_AUTHORITY, ItemType.IT_WHO_USE_CAR, ItemType.IT_USE_TIME,
                        ItemType.IT_FROM_ADDR, ItemType.IT_RENT_TIME};
            default:
                return null;
        }
    }

    /** The rows of the service by request code, or null for a service the form has no rows for. */
    public Map<Integer, CreatorItemView> getItemsForServiceType(ServiceType serviceType) {
        ItemType[] items = serviceType == null ? null : itemsOf(serviceType);
        if (items == null) {
            return null;
        }
        Map<Integer, CreatorItemView> views = new LinkedHashMap<>();
        CreatorItemView pickupTab = (CreatorItemView) conditionsView.findViewById(R.id.pickupTabCreatorItemView);
        CreatorItemView delayTime = (CreatorItemView) conditionsView.findViewById(R.id.delayTimeCreatorItemView);
        boolean pickup = serviceType == ServiceType.PickupAtAirport;
        if (pickupTab != null) {
            pickupTab.setVisibility(pickup ? View.VISIBLE : View.GONE);
            if (pickup) {
                views.put(3011, pickupTab);
            }
        }
        for (int i = 0; i < slots.length; i++) {
            CreatorItemView slot = slots[i];
            if (slot == null) {
                continue;
            }
            if (i < items.length) {
                slot.bindItem(items[i], serviceType);
                slot.setVisibility(View.VISIBLE);
                views.put(items[i].requestCode(), slot);
            } else {
                slot.setVisibility(View.GONE);
            }
        }
        if (delayTime != null) {
            delayTime.setVisibility(View.GONE);
            if (pickup) {
                views.put(ItemType.IT_DELAY_TIME.requestCode(), delayTime);
            }
        }
        conditionsView.requestLayout();
        return views;
    }
}
