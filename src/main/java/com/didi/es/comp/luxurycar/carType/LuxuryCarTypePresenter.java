/*
 * Holds the luxury car type list and its selected entry, and drives the estimate request cycle for
 * the list view. onShow3 loads the list from FormStore, remembers the first entry flagged as
 * selected and publishes an estimate request; the view then shows loading and the confirm button
 * is disabled. The result arrives through an event subscribed in onCreate and is stored in
 * FormStore for the item views to read. It then either shows the cards with confirm enabled or
 * shows the error with retry. The selection flag lives on each CarTypeInfo (1 means selected), and
 * selectCarType keeps it, selectedIndex and LuxuryCarHelper in step.
 */
package com.didi.es.comp.luxurycar.carType;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.comp.luxurycar.LuxuryCarView;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.logging.AppLogger;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.List;

/**
 * 尊享车型
 */
public class LuxuryCarTypePresenter extends IPresenter<LuxuryCarView> {

    private int selectedIndex;
    private List<CarTypeInfo> carTypeList;
    private final String urlFormat = "https://page.service.example/m/hccartype.html?type=%s";
    /**
     * Receives estimate results published under the luxury car type key; it is registered in
     * onCreate and removed in onDestroy.
     */
    private final BaseEventPublisher.OnEventListener<ECarPriceRequestResult> estimateCallback = new BaseEventPublisher.OnEventListener<ECarPriceRequestResult>() {

        @Override
        public void onEvent(String key, ECarPriceRequestResult result) {
            DebugLogger.log("LuxuryCarTypePresenter", "onEvent..." + result);
            handleEstimateResult(result);
        }
    };

    public LuxuryCarTypePresenter(Context context) {
        super(context);
    }

    public void setViewVisible(boolean visible) {
        view.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    protected void updateConfirmButton(boolean enable) {
        BaseEventPublisher.getPublisher().publish("event_update_luxury_confirm_button", enable);
    }

    /**
     * Must run before any position getter below, since they all index carTypeList. If no entry is
     * flagged, selectedIndex keeps its previous value (0 on first use).
     */
    public void onShow3() {
        AppLogger.log("LuxuryCarPresenter", "onShow()");
        // 获取尊享车型信息
        carTypeList = FormStore.getInstance().getLuxuryCarTypes();
        if (carTypeList != null) {
            for (int i = 0; i < carTypeList.size(); i++) {
                if (isSelected(i)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        requestEstimatePrice();
    }

    private void requestEstimatePrice() {
        doPublish("event_on_request_estimate_price_luxury_car");
        view.hideLuxuryCar();
        updateConfirmButton(false);
    }

    /**
     * The result is stored before the view is refreshed because item views read prices from
     * FormStore while binding. A null or failed result is stored too, and leads to the error
     * message with the retry button.
     */
    private void handleEstimateResult(ECarPriceRequestResult result) {
        //将尊享车型的返回设置到全局
        FormStore.getInstance().setPrimaryEstimateResult(result);
        //刷新车型
        if (result != null && result.isSuccess()) {
            view.resetLuxuryCar();
            updateConfirmButton(true);
        } else {
            view.refreshLuxuryCar();
            updateConfirmButton(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("event_luxury_car_type_estimate_result", estimateCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LuxuryCarHelper.getInstance().reset();
        unsubscribe("event_luxury_car_type_estimate_result", estimateCallback);
    }

    private boolean hasSubCarTypes() {
        if (FormStore.getInstance().getValidCarTypeListModel() == null) {
            return false;
        }
        List<CarTypeInfo> carList = FormStore.getInstance().getValidCarTypeListModel().getCarList();
        if (carList != null) {
            for (CarTypeInfo model : carList) {
                if ("1000".equals(model.getRequireLevel())) {
                    if (model.getSubCarList() != null && model.getSubCarList().size() > 0)
                        return true;
                }
            }
        }
        return false;
    }

    private void showContent() {
        view.resetLuxuryCar();
    }

    public String getSelectedTitle() {
        return carTypeList.get(selectedIndex).getCarTitle();
    }

    public int getCarTypeCount() {
        return carTypeList.size();
    }

    public String getCarTitle2(int position) {
        return carTypeList.get(position).getCarTitle();
    }

    public String getCarIconUrl(int position) {
        return carTypeList.get(position).getCarIconUrlSelect();
    }

    public boolean isSelected(int position) {
        return carTypeList.get(position).getHasSelected() == 1;
    }

    public String getCarDescribe2(int position) {
        return carTypeList.get(position).getCarDescribe();
    }

    /**
     * Clears the flag on formPosition before setting it on nextPosition, so passing the same index
     * for both still leaves that entry selected. For example, with entry 0 selected,
     * selectCarType(0, 2) leaves only entry 2 flagged and hands it to LuxuryCarHelper.
     */
    public void selectCarType(int formPosition, int nextPosition) {
        //切换尊享车型的时候需要更新本地缓存
        this.selectedIndex = nextPosition;
        carTypeList.get(formPosition).setHasSelected(0);
        carTypeList.get(nextPosition).setHasSelected(1);
        LuxuryCarHelper.getInstance().setCarTypeInfo(carTypeList.get(nextPosition));
    }

    public void retryRequest() {
        requestEstimatePrice();
    }

    /**
     * Fills the type's require level into the detail page URL template.
     */
    public String getCarTypeUrl(int position) {
        return String.format(urlFormat, carTypeList.get(position).getRequireLevel());
    }

    /**
     * Clears any stored driver info and records the selected type as the chosen luxury car type.
     */
    public void confirmCarType() {
        FormStore.getInstance().setLuxuryDriverInfo(null);
        FormStore.getInstance().setLuxuryCarType(carTypeList.get(selectedIndex));
    }

    public CarTypeInfo getSelectedCarType() {
        return carTypeList.get(selectedIndex);
    }

    /**
     * True only when the entry's upgrade reminder names exactly this entry's own require level and
     * its isUpgrade flag is 1; a null entry or a null reminder gives false.
     */
    public boolean hasUpgradeRemind(EstimatePrice model) {
        //判断是否有升舱提醒
        if (model != null && model.upgradeRemind != null) {
            String currentCarType = model.requireLevel;
            EUpgradeRemind eUpgradeRemind = model.upgradeRemind;
            String upgradeCarTypes = eUpgradeRemind.mUpgradeCarTypes;
            boolean result =  !StringUtils2.isEmpty(upgradeCarTypes) && currentCarType.equals(upgradeCarTypes) && eUpgradeRemind.isUpgrade == 1;
            return result;
        }
        return false;
    }
}
