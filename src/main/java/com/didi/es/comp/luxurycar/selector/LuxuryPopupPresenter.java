/*
 * Drives the luxury selector popup, which has a car type tab and a driver tab backed by two child
 * components looked up in the host group. Events open the popup and toggle the confirm button. Tab
 * clicks from the view call switchTab, and the confirm button calls confirmSelection. Confirming
 * copies price fields from the primary or secondary estimate result into the entry with require
 * level "1000" in the FormStore estimate result, publishes a change event, publishes the chosen
 * title for the preference and closes the popup. selectedIndex links these steps: switchTab sets
 * it, confirmSelection branches on it, and dismissing the popup sets it back to -1.
 */
package com.didi.es.comp.luxurycar.selector;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentGroup;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.ui.widget.SimplePopup;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.luxurycar.carDriver.LuxuryDriverComponent;
import com.didi.es.comp.luxurycar.carDriver.LuxuryDriverPresenter;
import com.didi.es.comp.luxurycar.carType.LuxuryCarTypeComponent;
import com.didi.es.comp.luxurycar.carType.LuxuryCarTypePresenter;
import com.didi.es.data.FormStore;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.List;

public class LuxuryPopupPresenter extends IPresenter<LuxuryPopupView> {
    public static final int TYPE_CAR_TYPE = 0;
    public static final int TYPE_DRIVER = 1;

    /**
     * -1 means no tab has been shown yet; it matches neither tab constant, so the first switchTab
     * after opening always runs.
     */
    private int selectedIndex = -1;

    /**
     * Held as components; their presenters are read through getPresenter and cast on each use.
     */
    private LuxuryCarTypeComponent carTypePresenter;
    private LuxuryDriverComponent driverPresenter;

    private final ComponentGroup host;
    private final ComponentContext componentContext;
    private SimplePopup popup;

    public LuxuryPopupPresenter(ComponentContext componentContext, ComponentGroup host) {
        super(componentContext.context);
        this.componentContext = componentContext;
        this.host = host;
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);

        // onRemove unsubscribes these same listener instances, which is why they are final fields:
        // unsubscribe needs the exact object.
        subscribe("event_show_luxury_container", showListener);
        subscribe("event_update_luxury_confirm_button", preferenceListener);

        // Null when the host holds no component under that key; switchTab then returns without
        // doing anything.
        carTypePresenter = (LuxuryCarTypeComponent) host.findComponent("luxuryCarType");
        driverPresenter = (LuxuryDriverComponent) host.findComponent("luxuryDriver");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_luxury_container", showListener);
        unsubscribe("event_update_luxury_confirm_button", preferenceListener);
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> showListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent data) {
            showPopup();
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> preferenceListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean enable) {
            // A false value also blocks tab switching, because the view's tab clicks return early
            // while confirm is disabled.
            mView.setConfirmEnabled(enable);
        }
    };

    /**
     * The popup is created once and reused. Its dismiss listener resets selectedIndex, so
     * selectCarType(true) on the next opening reaches switchTab and shows the car type tab again
     * instead of being skipped as the current tab.
     */
    private void showPopup() {
        if (popup == null) {
            popup = new SimplePopup(mView.getView());
            popup.setOnDismissListener(new SimplePopup.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetSelection();
                }
            });
        }
        mView.selectCarType(true);
        popup.show(componentContext.getFragment().getFragmentManager(), null);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void resetSelection() {
        selectedIndex = -1;
    }

    public void switchTab(int index) {
        // Both children must have been found in onAdd; otherwise tab switches are ignored and
        // selectedIndex is left unchanged.
        if (carTypePresenter == null || driverPresenter == null) {
            return;
        }
        // Repeated clicks on the visible tab do nothing, so onShow3 or onShow2 runs once per
        // switch.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;

        ((LuxuryCarTypePresenter) carTypePresenter.getPresenter()).setViewVisible(index == TYPE_CAR_TYPE);
        ((LuxuryDriverPresenter) driverPresenter.getPresenter()).setViewVisible(index == TYPE_DRIVER);

        // Visibility is set on both children first, then only the newly visible one gets its show
        // call.
        if (index == TYPE_CAR_TYPE) ((LuxuryCarTypePresenter)carTypePresenter.getPresenter()).onShow3();
        else ((LuxuryDriverPresenter)driverPresenter.getPresenter()).onShow2();
    }

    /**
     * The branch follows the last tab switched to: TYPE_CAR_TYPE confirms the car type, and any
     * other value confirms the driver. In both cases the preference event and the dismissal happen
     * at the end, even when no estimate entry was updated.
     */
    public void confirmSelection() {
        String selectedTitle;
        if (selectedIndex == TYPE_CAR_TYPE) {
            selectedTitle = ((LuxuryCarTypePresenter)carTypePresenter.getPresenter()).getSelectedTitle();
            ((LuxuryCarTypePresenter)carTypePresenter.getPresenter()).confirmCarType();
            // Read after confirmCarType, so it reflects the confirmed choice.
            CarTypeInfo carTypeInfo = ((LuxuryCarTypePresenter)carTypePresenter.getPresenter()).getSelectedCarType();
            ECarPriceRequestResult result = FormStore.getInstance().getEstimateResult();
            if(result != null && result.data != null && result.data.priceInfo != null ){
                // Only the first dynamic price entry with require level "1000" is changed; the
                // break after publishing ends the scan.
                for(EstimatePrice estimatePrice : result.data.priceInfo.dynamicPrice){
                    if(String.valueOf(1000).equals(estimatePrice.requireLevel)){
                        // The selected car type in FormStore takes the chosen sub car's icon.
                        FormStore.getInstance().getSelectedCarType().setCarIconUrl(carTypeInfo.getCarIconUrl());
                        String luxuryCarLevel = carTypeInfo.getRequireLevel();
                        ECarPriceRequestResult billpriceResult = FormStore.getInstance().getPrimaryEstimateResult();
                        if(billpriceResult != null && billpriceResult.getEDyamicPrice() != null){
                            List<EstimatePrice> priceList = billpriceResult.getEDyamicPrice();
                            for (EstimatePrice item: priceList) {
                                // Matches on the chosen sub car's require level and has no break,
                                // so with several matches the last one's values remain. Example: a
                                // sub car with level X and primary entries [X with fee a, Y, X
                                // with fee b] leave the "1000" entry with fee b.
                                if (TextUtils.equals(item.requireLevel, luxuryCarLevel)) {
                                    estimatePrice.estimateFee = item.estimateFee;
                                    estimatePrice.personalPay = item.personalPay;
                                    estimatePrice.companyPay = item.companyPay;
                                    estimatePrice.comboType = item.comboType;
                                    estimatePrice.estimateId = item.estimateId;
                                    estimatePrice.payMethod = item.payMethod;
                                    estimatePrice.priceAll = item.priceAll;
                                    estimatePrice.distance = item.distance;
                                    estimatePrice.dynamicPrice = item.dynamicPrice;
                                    estimatePrice.timeCost = item.timeCost;
                                    estimatePrice.estimateFee_num = item.estimateFee_num;
                                    estimatePrice.dataForDetailpage = item.dataForDetailpage;
                                    estimatePrice.upgradeRemind = item.upgradeRemind;
                                }
                            }

                        }
                        // Published whenever a "1000" entry exists, even if no primary price entry
                        // matched and no fields were copied.
                        BaseEventPublisher.getPublisher().publish("event_luxury_sub_car_type_change", carTypeInfo);
                        break;
                    }
                }
            }

        } else {
            selectedTitle = ((LuxuryDriverPresenter)driverPresenter.getPresenter()).getSelectedProfile();
            ((LuxuryDriverPresenter)driverPresenter.getPresenter()).confirmSelection();

            ECarPriceRequestResult result = FormStore.getInstance().getEstimateResult();
            if(result != null && result.data != null && result.data.priceInfo != null ){
                for(EstimatePrice estimatePrice : result.data.priceInfo.dynamicPrice){
                    if(String.valueOf(1000).equals(estimatePrice.requireLevel)){
                        // The driver branch takes the first entry of the secondary estimate result
                        // instead of matching by level.
                        ECarPriceRequestResult priceResult = FormStore.getInstance().getSecondaryEstimateResult();
                        if(priceResult != null && priceResult.getEDyamicPrice() != null && priceResult.getEDyamicPrice().size() > 0){
                            EstimatePrice item = priceResult.getEDyamicPrice().get(0);
                            if(item != null){
                                estimatePrice.estimateFee = item.estimateFee;
                                estimatePrice.personalPay = item.personalPay;
                                estimatePrice.companyPay = item.companyPay;
                                estimatePrice.comboType = item.comboType;
                                estimatePrice.estimateId = item.estimateId;
                                estimatePrice.payMethod = item.payMethod;
                                estimatePrice.priceAll = item.priceAll;
                                estimatePrice.distance = item.distance;
                                estimatePrice.dynamicPrice = item.dynamicPrice;
                                estimatePrice.timeCost = item.timeCost;
                                estimatePrice.estimateFee_num = item.estimateFee_num;
                                estimatePrice.dataForDetailpage = item.dataForDetailpage;
                                estimatePrice.upgradeRemind = item.upgradeRemind;
                                // Carries the secondary result's luxury_driver_id. The break sits
                                // inside the null check, so with a null first item the scan moves
                                // on to later "1000" entries and no event is published.
                                BaseEventPublisher.getPublisher().publish("event_luxury_driver_type_change", priceResult.luxury_driver_id);
                                break;
                            }

                        }

                    }
                }
            }

        }
        // 切换偏好
        BaseEventPublisher.getPublisher().publish("event_update_cartype_preference", selectedTitle);
        // Dismissing fires the popup's dismiss listener, which resets selectedIndex to -1.
        dismissPopup();
    }
}
