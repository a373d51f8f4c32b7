/*
 * Keeps the carpool seat choice in the shared FormStore in step with the estimate data, and opens
 * the seat picker popup. On add it subscribes three listeners and derives an initial seat. A car
 * type selection re-derives the seat or hides the view, and a false reimbursement flag hides it.
 * showSeatPopup builds a popup with an adapter and, on confirm, writes the passenger count and
 * seat config to FormStore and publishes follow-up events, with separate branches for the submit
 * flow and inner carpool. onAdd and onRemove must stay paired so the same listener instances are
 * released.
 */
package com.didi.es.comp.compCarpoolSeat.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compCarpoolSeat.CarpoolSeatContract;
import com.didi.es.comp.compCarpoolSeat.view.CarpoolSeatAdapter;
import com.didi.es.comp.compCarpoolSeat.view.CarpoolSeatPopup;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatModule;
import com.didi.sdk.util.ToastHelper;

import java.util.ArrayList;

public class CarpoolSeatPresenterImpl extends CarpoolSeatContract.CarpoolSeatPresenter {

    private FormStore dataManager;
    private final Context context;
    private final ComponentContext componentContext;
    /**
     * Seat last chosen by updateSeatInfo or showSeatPopup; both methods write it and also push it
     * to FormStore.
     */
    private ECarpoolSeatConfig selectedSeat;

    public static final int DEFAULT_SEAT_COUNT = 4;  // default Seat Count

    public CarpoolSeatPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
        context = componentContext.context;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The listener fields are subscribed here, and the same instances must be passed to
        // unsubscribe in onRemove.
        subscribe("event_cartype_select", carTypeSelectListener);
        subscribe("event_on_from_carpool_seat_show", seatShowListener);
        subscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);
        // Passing null makes updateSeatInfo derive the seat from the stored passenger count rather
        // than from a caller's choice.
        updateSeatInfo(null);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_cartype_select", carTypeSelectListener);
        unsubscribe("event_on_from_carpool_seat_show", seatShowListener);
        unsubscribe("event_on_rule_reimbursement_state_changed", reimbursementListener);

    }

    private void updateSeatInfo(ECarpoolSeatConfig newSeatConfig) {
        // Hiding first means every early return below leaves the row hidden; only a completed run
        // shows it again, through setSeatInfo.
        view.hide();
        // This reads the general estimate, while showSeatPopup may switch to the carpool estimate,
        // so the two methods can see different seat modules.
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        if (estimatePrice == null) {
            return;
        }
        ECarpoolInfo carpoolInfo = estimatePrice.carpoolInfo;
        if (carpoolInfo == null) {
            return;
        }
        ECarpoolSeatModule seatModule = carpoolInfo.getCarpoolSeatModule();
        if (seatModule == null) {
            return;
        }
        ArrayList<Integer> carpoolSeatConfig = carpoolInfo.getCarpoolSeatConfig();
        // A missing or empty list also stops here, before FormStore is touched.
        if (carpoolSeatConfig == null || carpoolSeatConfig.size() <= 0) {
            return;
        }
        // The integer seat config list from carpoolInfo is stored as FormStore's selected car type
        // id list.
        FormStore.getInstance().setSelectedCarTypeIdList(carpoolSeatConfig);

        selectedSeat = newSeatConfig;

        int passengerCount;
        if (newSeatConfig == null) {
            // The fallback order is the stored passenger count, then the module's select value
            // when that count is zero or negative. For example, a stored 0 with select value 2
            // gives 2, and the loop then picks the seat whose value is 2.
            passengerCount = FormStore.getInstance().getPassengerCount();
            if (passengerCount <= 0) {
                passengerCount = seatModule.getSelectValue();
            }

            // 根据选择的座位数量 回强选中项
            ArrayList<ECarpoolSeatConfig> seatConfig = seatModule.getSeatConfig();
            // The first seat whose value equals the count wins; later seats with the same value
            // are ignored.
            for (ECarpoolSeatConfig seat : seatConfig) {
                if (passengerCount == seat.getValue()) {
                    selectedSeat = seat;
                    break;
                }
            }
            // selectedSeat was reset above, so this only catches a count with no matching seat;
            // passengerCount then follows the first seat.
            if (selectedSeat == null) {
                selectedSeat = seatConfig.get(0);
                passengerCount = selectedSeat.getValue();
            }
        } else {
            // A seat given by the caller is taken as is, and its value becomes the passenger count
            // without a check against the module's list.
            passengerCount = newSeatConfig.getValue();
        }

        // The count and the config both come from the same chosen seat here, so they agree when
        // this method returns.
        FormStore.getInstance().setPassengerCount(passengerCount);
        FormStore.getInstance().setCarpoolSeatConfig(selectedSeat);
        // setSeatInfo also shows the view, undoing the hide at the top.
        view.setSeatInfo(selectedSeat);
    }

    /**
     * The Boolean payload says whether the popup is opened from the submit flow; it is unboxed
     * when passed on.
     */
    BaseEventPublisher.OnEventListener<Boolean> seatShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean enterFromSubmit) {
            showSeatPopup(enterFromSubmit);
        }
    };
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> carTypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event flag) {
            // Only combo estimates get a seat row; other car type selections hide it without
            // touching FormStore.
            if (CommonUtil2.isComboEstimate()) {
                updateSeatInfo(null);
            } else {
                view.hide();
            }
        }
    };
    BaseEventPublisher.OnEventListener<Boolean> reimbursementListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String s, Boolean flag) {
            // Only a false flag hides the row; true leaves it as it is and does not show it again.
            if (!flag) {
                view.hide();
            }
        }
    };

    /**
     * Holds the seat FormStore had just before a submit-flow confirm overwrote it; it is compared
     * with the confirmed seat to choose between submitting and announcing a change.
     */
    private ECarpoolSeatConfig previousSeat;

    @Override
    public void showSeatPopup(final boolean submitFlow) {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        // The carpool estimate replaces the general one when a carpool estimate exists or inner
        // carpool is on.
        if (CarpoolHelper.hasCarpoolEstimate() || CarpoolHelper.isInnerCarpoolEnable()) {
            estimatePrice = FormStore.getInstance().getCarpoolEstimatePrice();
        }

        if (estimatePrice == null) {
            return;
        }
        if (estimatePrice.carpoolInfo == null) {
            return;
        }
        ECarpoolSeatModule carpoolSeatModule = estimatePrice.carpoolInfo.getCarpoolSeatModule();
        if (carpoolSeatModule == null) {
            return;
        }
        // The module's select value picks the preselected seat; unlike updateSeatInfo, the stored
        // passenger count is not consulted.
        int selectValue = carpoolSeatModule.getSelectValue();

        ArrayList<ECarpoolSeatConfig> seatConfigList = carpoolSeatModule.getSeatConfig();
        for (ECarpoolSeatConfig seatConfig : seatConfigList) {
            if (selectValue == seatConfig.getValue()) {
                selectedSeat = seatConfig;
                break;
            }
        }
        // selectedSeat is not cleared before the loop, so with no match it keeps its earlier value
        // unless that is null; inner carpool always starts from the first seat.
        if (selectedSeat == null || CarpoolHelper.isInnerCarpoolEnable()) {
            // select first as default
            selectedSeat = seatConfigList.get(0);
        }
        // Written before the popup opens because the popup takes FormStore's seat config as its
        // starting selection when it binds its views.
        FormStore.getInstance().setCarpoolSeatConfig(selectedSeat);

        final CarpoolSeatPopup carpoolSeatPopup = new CarpoolSeatPopup(carpoolSeatModule);
        CarpoolSeatAdapter seatAdapter = new CarpoolSeatAdapter(componentContext.getContext(), carpoolSeatModule);
        carpoolSeatPopup.setSeatAdapter(seatAdapter);
        carpoolSeatPopup.setSeatSelectListener(new CarpoolSeatPopup.SeatSelectListener() {
            @Override
            public void onSeatConfirmed(ECarpoolSeatConfig seatConfig) {
                // A null seat changes nothing and only shows a tip toast asking for a choice.
                if (seatConfig != null) {
                    if(submitFlow) {
                        // Captured before the overwrite on the next line, so previousSeat is the
                        // seat FormStore held when confirm was pressed.
                        previousSeat = FormStore.getInstance().getCarpoolSeatConfig();
                        FormStore.getInstance().setCarpoolSeatConfig(seatConfig);
                        // Under inner carpool only values 1 and 2 act; any other value only stores
                        // the seat config and returns with no event.
                        if (CarpoolHelper.isInnerCarpoolEnable()) {
                            // For value 1, the count is stored and the order is submitted at once.
                            if (seatConfig.getValue() == 1) {
                                FormStore.getInstance().setPassengerCount(seatConfig.getValue());
                                BaseEventPublisher.getPublisher().publish("event_on_order_submit");
                            }

                            if (seatConfig.getValue() == 2) {
                                // For value 2, the popup is dismissed and carpool is deselected;
                                // when the estimate is visible, the car type list is shown with
                                // car id 600 preset.
                                carpoolSeatPopup.dismiss();
                                BaseEventPublisher.getPublisher().publish("event_cartype_select_carpool", false);
                                if (FormStore.getInstance().isEstimateVisible()) {
                                    CarTypesListManager.setPresetCarId(600);
                                    BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
                                }
                                return;
                            }
                        } else {
                            FormStore.getInstance().setPassengerCount(seatConfig.getValue());
                            // Confirming the same seat as before submits the order, and a
                            // different seat only publishes a select-change event. For example,
                            // previous value 2 with confirmed 2 submits, while confirmed 3 signals
                            // the change.
                            if(previousSeat != null && previousSeat.equals(seatConfig)) {
                                BaseEventPublisher.getPublisher().publish("event_on_order_submit");
                            } else {
                                BaseEventPublisher.getPublisher().publish("event_on_from_carpool_seat_select_change");
                            }
                        }
                        // Submit-flow confirms end here, so they never update the row view.
                        return;
                    }
                    // Outside the submit flow, inner carpool value 2 deselects carpool. If the
                    // estimate is visible, the car type list is shown and the method returns;
                    // otherwise the change event below is still published.
                    if (CarpoolHelper.isInnerCarpoolEnable() && seatConfig.getValue() == 2) {
                        BaseEventPublisher.getPublisher().publish("event_cartype_select_carpool", false);

                        if (FormStore.getInstance().isEstimateVisible()) {
                            CarTypesListManager.setPresetCarId(600);
                            BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
                            return;
                        }
                    } else {
                        // Any other seat updates the count, the row text and FormStore before the
                        // change event is published.
                        FormStore.getInstance().setPassengerCount(seatConfig.getValue());
                        view.setSeatInfo(seatConfig);
                        FormStore.getInstance().setCarpoolSeatConfig(seatConfig);
                    }
                    BaseEventPublisher.getPublisher().publish("event_on_from_carpool_seat_select_change");
                } else {
                    ToastHelper.showLongInfo(componentContext.context, ResourceUtil.getString(R.string.carpool_seat_select_tip));
                }

            }

            @Override
            public void onSeatHighlighted(ECarpoolSeatConfig seatConfig) {
            }
        });
        // Carpool is marked available each time the popup is shown.
        FormStore.getInstance().setCarpoolAvailable(true);
        // The adapter and listener set above must be in place before this call, because the
        // popup's list and confirm button use them.
        carpoolSeatPopup.show(componentContext.getHost().getFragmentManager(), "tag");
    }
}
