/*
 * Holds the list of selectable drivers and the selected index, loads the list through the
 * LuxuryCarHelper singleton, and moves the view between loading, error and content states.
 * Choosing a driver stores it in the helper and publishes an estimate request with the confirm
 * button disabled. When the matching estimate result arrives as an event, the price goes on the
 * selected tile and confirm is enabled again. Subscriptions are made in onAdd and dropped in
 * onRemove, which also resets the helper. The view reads all tile data by index through the
 * getters at the bottom, so those getters need a loaded list.
 */
package com.didi.es.comp.luxurycar.carDriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.luxury.LuxuryDriverInfo;
import com.didi.es.car.model.luxury.LuxuryDriverModel;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.comp.luxurycar.LuxuryCarView;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.List;

public class LuxuryDriverPresenter extends IPresenter<LuxuryCarView> {

    /**
     * Null until the first non-empty load succeeds; each later success replaces the whole list.
     */
    private List<LuxuryDriverInfo> drivers;
    private int selectedIndex;

    private final BaseEventPublisher.OnEventListener<ECarPriceRequestResult> estimateResultListener = new BaseEventPublisher.OnEventListener<ECarPriceRequestResult>() {
        @Override
        public void onEvent(String key, ECarPriceRequestResult result) {
            DebugLogger.d("LuxuryCarDriverPresenter", "onEvent..." + result);
            handleEstimateResult(result);
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> estimateEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            // Re-requests the driver list only when the current valid car types include one whose
            // require level is "1000"; when there is no car-type model, it does nothing.
            if (!hasLuxuryCarLevel()) {
                return;
            }
            requestDriverListSilently();
        }

    };

    protected void updateConfirmButton(boolean enable) {
        // Broadcasts the flag on the shared publisher; this presenter never touches the button
        // directly.
        BaseEventPublisher.getPublisher().publish("event_update_luxury_confirm_button", enable);
    }

    public void setViewVisible(boolean isVisible) {
        view.getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public LuxuryDriverPresenter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onShow2() {
        AppLogger.log("LuxuryDriverPresenter", "onShow()");
        loadDrivers();
    }

    private void loadDrivers() {
        requestDriverList();
    }

    /**
     * A load with visible states: onStart shows the spinner and disables confirm, a non-empty
     * result rebuilds the tiles, and any other outcome ends in the retry state.
     */
    private void requestDriverList() {
        LuxuryCarHelper.getInstance().requestLuxuryDrivers(new HttpCallback2() {

            @Override
            public void onSuccess(Object object) {
                LuxuryDriverModel model = (LuxuryDriverModel) object;
                handleSuccess(model);
            }

            @Override
            public void onError(Object object) {
                LuxuryDriverModel model = (LuxuryDriverModel) object;
                handleError(model);
            }

            @Override
            public void onFail(Object object) {
                LuxuryDriverModel model = (LuxuryDriverModel) object;
                handleFail(model);
            }

            @Override
            public void onStart() {
                view.hideLuxuryCar();
                updateConfirmButton(false);
            }

            public void handleSuccess(LuxuryDriverModel model) {
                // A null model or an empty driver list is handled as an error, so the user sees
                // the retry option instead of an empty row.
                if (model == null || model.getData() == null || model.getData().getDriverList() == null
                        || model.getData().getDriverList().size() <= 0) {
                    handleError(model);
                    return;
                }
                drivers = model.getData().getDriverList();
                view.resetLuxuryCar();
                // Confirm stays disabled after a reload until an estimate for the selected driver
                // arrives.
                updateConfirmButton(false);
            }

            public void handleFail(LuxuryDriverModel model) {
                handleError(model);
            }

            public void handleError(LuxuryDriverModel model) {
                // Runs HttpCallback2's own onError before switching the view to the error message
                // with retry.
                super.onError(model);
                view.refreshLuxuryCar();
            }
        });
    }

    private void requestDriverListSilently() {
        LuxuryCarHelper.getInstance().requestLuxuryDrivers(new HttpCallback2<LuxuryDriverModel>() {
            @Override
            public void onSuccess(LuxuryDriverModel model) {
            }
        });
    }

    private void showContentAndEnableConfirm() {
        view.resetLuxuryCar();
        updateConfirmButton(true);
    }

    private void requestEstimateWithLoading() {
        publishEvent("event_on_request_estimate_price_luxury_driver");
        view.hideLuxuryCar();
        updateConfirmButton(false);
    }

    private void handleEstimateResult(ECarPriceRequestResult estimateResult) {
        // Stored before validation, so FormStore also receives empty or null results.
        FormStore.getInstance().setSecondaryEstimateResult(estimateResult);
        if (estimateResult == null || estimateResult.data == null || estimateResult.data.priceInfo == null || estimateResult.data.priceInfo.dynamicPrice == null || estimateResult.data.priceInfo.dynamicPrice.size() <= 0 || estimateResult.data.priceInfo.dynamicPrice.get(0) == null) {
            return;
        }
        if (LuxuryCarHelper.getInstance().getDriverInfo() == null) {
            return;
        }
        // Drops an estimate for any driver other than the one the helper currently holds: if the
        // user picks driver 12 and then driver 15, a late result carrying id 12 only disables
        // confirm.
        if (estimateResult.luxury_driver_id != LuxuryCarHelper.getInstance().getDriverInfo().getDriverIdInt()) {
            updateConfirmButton(false);
            return;
        }
        ((LuxuryDriverView) view).setItemPrice(estimateResult.data.priceInfo.dynamicPrice.get(0).estimateFee);
        updateConfirmButton(true);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Both subscriptions must be undone in onRemove with the same listener instances, which is
        // why those instances are kept in final fields.
        subscribe("event_on_request_estimate_price", estimateEventListener);
        subscribe("event_luxury_driver_estimate_result", estimateResultListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_request_estimate_price", estimateEventListener);
        unsubscribe("event_luxury_driver_estimate_result", estimateResultListener);
        // Clears the helper singleton's state when the component is removed.
        LuxuryCarHelper.getInstance().reset();
    }

    private boolean hasLuxuryCarLevel() {
        if (FormStore.getInstance().getValidCarTypeListModel() == null) {
            return false;
        }
        for (CarTypeInfo info : FormStore.getInstance().getValidCarTypeListModel().getCarList()) {
            if ("1000".equals(info.getRequireLevel()))
                return true;
        }
        return false;
    }

    private void publishEstimateRequest() {
        // Sends the helper's current driver with the estimate request; confirm stays disabled
        // until handleEstimateResult matches the reply.
        publish("event_on_request_estimate_price_luxury_driver", LuxuryCarHelper.getInstance().getDriverInfo());
        updateConfirmButton(false);
    }

    public String getProfileLink2(int index) {
        return drivers.get(index).getProfileLink();
    }

    public void confirmSelection() {
        // Copies the chosen driver into FormStore and clears any car type chosen there.
        FormStore.getInstance().setLuxuryDriverInfo(drivers.get(selectedIndex));
        FormStore.getInstance().setLuxuryCarType((CarTypeInfo) null);
    }

    /**
     * 车型选择回调
     */
    public void selectDriver(int select, final int lastSelect) {
        // select is the previously chosen index and lastSelect the new one: selectDriver(0, 2)
        // clears driver 0's flag, sets driver 2's flag and makes 2 the selected index. When the
        // two are equal, the flag ends up set.
        selectedIndex = lastSelect;
        drivers.get(select).setSelected(false);
        drivers.get(lastSelect).setSelected(true);
        // The helper's driver is what the estimate request carries and what incoming results are
        // matched against.
        LuxuryCarHelper.getInstance().setDriverInfo(drivers.get(lastSelect));
        publishEstimateRequest();
    }

    /**
     * 车型是否选中
     */
    public boolean isDriverSelected(int index) {
        // Reads the flag stored on the driver object rather than comparing against selectedIndex.
        return drivers.get(index).isSelected();
    }

    /**
     * 重试回调
     */
    public void retryLoad() {
        // Reruns the visible load, including the loading state and disabling confirm.
        requestDriverList();
    }

    public CarTypeInfo getSelectedCarInfo() {
        throw new UnsupportedOperationException("DriverType no selected car info!!");
    }

    public boolean isEstimateValid(EstimatePrice estimateResult) {
        return false;
    }

    public String getSelectedProfile() {
        return drivers.get(selectedIndex).getProfile();
    }

    /**
     * 获取页面展示车型数量
     */
    public int getDriverCount() {
        // Throws a NullPointerException if called before the list is loaded.
        return drivers.size();
    }

    /**
     * 获取车型描述信息
     */
    public String getProfile2(int index) {
        return drivers.get(index).getProfile();
    }

    /**
     * 获取车型提示信息
     */
    public String getFeature2(int index) {
        return drivers.get(index).getFeature();
    }

    /**
     * 获取车型落标图片
     */
    public String getHeadImgUrl(int index) {
        return drivers.get(index).getHeadImg();
    }

}
