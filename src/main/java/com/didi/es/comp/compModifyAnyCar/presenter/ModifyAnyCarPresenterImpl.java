/*
 * Drives the any-car selector popup used to change an order's car choice. A confirm event stores
 * an AnyCarState and calls setEnabled(true), while the view's click calls setEnabled(false). Both
 * paths replace any open popup with a new confirm popup filled from the estimate held in
 * FormStore. Choices made in the popup are written into FormStore and announced with
 * event_cartypes_show. The price result comes back on the seat-changed event and is passed to the
 * popup. The popup field is shared by these callbacks and is cleared when the popup reports its
 * dismissal.
 */
package com.didi.es.comp.compModifyAnyCar.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarContract;
import com.didi.es.comp.compModifyAnyCar.model.AnyCarState;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.widget.AnyCarSelectorPopup;
import com.didi.es.orderflow.widget.AnyCarSelectorPopupConfirm;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.List;

public class ModifyAnyCarPresenterImpl extends ModifyAnyCarContract.ModifyAnyCarPresenter {

    /**
     * The popup currently shown, or null once it has reported onDismiss. The seat-changed handler
     * drops price results while it is null.
     */
    AnyCarSelectorPopup popup;

    /**
     * The last state received from the confirm event. setEnabled reads it only when it is called
     * with true.
     */
    AnyCarState state;

    /**
     * Shows or hides the whole view from the any-car-selected event, which is how the view becomes
     * visible after onAdd hides it.
     */
    BaseEventPublisher.OnEventListener<Boolean> selectedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isSelected) {
            view.setChecked(isSelected);
        }
    };

    private final BaseEventPublisher.OnEventListener<AnyCarState> confirmListener = new BaseEventPublisher.OnEventListener<AnyCarState>() {
        @Override
        public void onEvent(String key, AnyCarState pair) {
            state = pair;
            // State is assigned before setEnabled(true) runs, so the match-title step there sees
            // the values from this event.
            setEnabled(true);
        }
    };

    private final AnyCarSelectorPopup.AnyCarSelectorListener popupCallback = new AnyCarSelectorPopup.AnyCarSelectorListener() {
        @Override
        public void onSelected(int selectedSeat, String seatDescription, String name, boolean isLowPriority) {
            FormStore.getInstance().setAnyCarSelected(isLowPriority);
            FormStore.getInstance().setEndCityName(seatDescription);
            FormStore.getInstance().setPassengerCount(selectedSeat);
            FormStore.getInstance().setStartCityName(name);
            FormStore.getInstance().setBookingEnabled(false);
            FormStore.getInstance().setRealtimeEnabled(false);
            BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }

        @Override
        public void onSeatChanged(int passengCnt, String cityName) {
            view.setTipText(ResourceUtil.getString(R.string.dialog_loading_common_text));
            FormStore.getInstance().setStartCityName(cityName);
            FormStore.getInstance().setPassengerCount(passengCnt);
            BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }

        @Override
        public void onReload() {
            view.setTipText(ResourceUtil.getString(R.string.dialog_loading_common_text));
            BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }

        @Override
        public void onDismiss() {
            // Clearing the field makes later price results skip the popup instead of touching a
            // closed one.
            popup = null;
        }
    };

    BaseEventPublisher.OnEventListener<ECarPriceRequestResult> seatChangedListener = new BaseEventPublisher.OnEventListener<ECarPriceRequestResult>() {
        @Override
        public void onEvent(String key, ECarPriceRequestResult rst) {
            // The loading dialog is closed first, so it goes away even when the popup is already
            // gone.
            view.showDefault();
            if (null == popup) {
                return;
            }

            if (null != rst) {
                List<EstimatePrice> estimatePrices = rst.getEDyamicPrice();
                if (null != estimatePrices) {
                    for (EstimatePrice ep : estimatePrices) {
                        // Only the first entry whose requireLevel is "2300" and that has
                        // anyCarInfo is used. A match returns even if setDetails throws, because
                        // the return follows the catch. onPriceLoadFailed therefore runs only when
                        // rst is null, the list is null, or no entry qualifies.
                        if (ep.requireLevel.equals(String.valueOf(2300)) && null != ep.anyCarInfo) {
                            try {
                                popup.setDetails(ep.anyCarInfo.copy());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
            }

            popup.onPriceLoadFailed();
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_any_car_selected", selectedListener);
        subscribe("event_confirm_any_car_can_make_order", confirmListener);
        subscribe("event_any_car_carpool_seat_changed", seatChangedListener);
        // The view stays hidden until the selected event passes true to view.setChecked.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Removes the same three listeners that onAdd registered, so a removed component stops
        // reacting to these keys.
        unsubscribe("event_any_car_selected", selectedListener);
        unsubscribe("event_confirm_any_car_can_make_order", confirmListener);
        unsubscribe("event_any_car_carpool_seat_changed", seatChangedListener);
    }

    public ModifyAnyCarPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public void setEnabled(boolean modifiable) {
        // Closes the tip that the view may have shown before the popup opens.
        DialogUtils.dismissTip();
        if (null != popup) {
            // The old popup's listener is detached before it is dismissed, so a late onDismiss
            // from it cannot null the field that will hold the new popup.
            popup.setListener(null);
            popup.dismiss();
        }
        popup = new AnyCarSelectorPopupConfirm();
        popup.show(componentContext.getActivity().getSupportFragmentManager(), "");
        FormStore.getInstance().setOrderSource("2");
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        if (null != estimatePrice && null != estimatePrice.anyCarInfo) {
            EAnyCarEstimatedPrice.AnyCarEstimateDetails detail = estimatePrice.anyCarInfo.copy();
            if (null != detail) {
                // Titles are matched only on the confirm path. For example, a state with seatCount
                // 1 and all flags false still qualifies through 1 >= seatCount, while seatCount 3
                // with all flags false leaves the details untouched.
                if (modifiable) {
                    boolean bestCar = state.lowPriority;
                    int seatCount = state.seatCount;
                    boolean carpool = state.isCarpool;
                    boolean special = state.isSpecial;
                    if (true == bestCar || true == carpool || true == special || 1 >= seatCount) {
                        EAnyCarEstimatedPrice.PriceSummaryUtils.applyMatchTitles(bestCar, special, carpool, seatCount, detail);
                    }
                }
                // The listener is attached only after the details are set. When the stored
                // estimate or its anyCarInfo is null, the popup stays open with no details and no
                // listener.
                CarPreferences.getInstance3().clearAnyCarFirstPop();
                popup.setDetails(detail);
                popup.setListener(popupCallback);
            }
        }
    }

}
