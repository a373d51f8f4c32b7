/*
 * Builds the list of car types shown to the rider, pairing each one with its price estimate and
 * answering the view's per-position questions about names, icons, prices and payment. loadCarTypes
 * reads the car type list and estimate result from the shared FormStore singleton, patches luxury
 * prices, filters the types into displayedCarTypes, and writes that list back to FormStore. Every
 * position-based getter indexes displayedCarTypes and finds its price through getEstimatePrice, so
 * loadCarTypes must run before them. Two event listeners registered in onAdd record luxury
 * sub-car-type and driver-type changes and hide the content. The next loadCarTypes call then
 * merges in the matching luxury prices.
 */
package com.didi.es.comp.compCarTypesContainer.compCarTypes.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.ordercreator.CarTypeChecker;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesContract;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.TailoredFixedPricePopup;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.detailweb.PriceDetailWebActivity;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.orderAgent.model.ENotice;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.pay.Settlement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarTypesPresenter extends CarTypesContract.Presenter {

    /**
     * Full car type list taken from FormStore. displayedCarTypes is the filtered subset whose
     * indexes are the view positions used by every getter.
     */
    private List<CarTypeInfo> carTypeList = new ArrayList<>();
    private List<CarTypeInfo> displayedCarTypes = new ArrayList<>();

    /**
     * Price entries from FormStore's estimate result. It stays null until loadCarTypes finds a
     * result, and getEstimatePrice iterates it without a null check.
     */
    private List<EstimatePrice> estimatePrices;

    /**
     * Set to the driver level on a driver-type change and reset to 0 on a sub-car-type change.
     */
    private int selectedLevel;

    /**
     * Require level of the luxury sub car type last picked, or an empty string after a driver-type
     * change. mergeLuxuryPrices uses it to find the sub price to copy.
     */
    private String selectedRequireLevel;

    public CarTypesPresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public int getCarTypeCount() {
        return displayedCarTypes.size();
    }

    @Override
    public String getCarName(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        // A position with no matching price shows an empty name rather than null.
        return ePriceInfo == null ? "" : ePriceInfo.carName;
    }

    @Override
    public String getCarIconUrl(int position) {
        // Icons come from the displayed car type, not from the price, so they reflect the icon
        // URLs that carTypeChangeListener may have replaced.
        return UrlUtils.addHttpsIfMissing(displayedCarTypes.get(position).getCarIconUrl());
    }

    @Override
    public String getCarIconUrlSelected(int position) {
        return UrlUtils.addHttpsIfMissing(displayedCarTypes.get(position).getCarIconUrlSelect());
    }

    @Override
    public String getPayTypeText(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        if (ePriceInfo == null) {
            // Without a price, the text falls back to the company-pay string.
            return context.getResources().getString(R.string.pay_type_company);
        } else {
            return context.getResources().getString(getPayStyleRes(ePriceInfo));
        }
    }

    //ePriceInfo 不能为null
    public int getPayStyleRes(EstimatePrice ePriceInfo) {
        String payType = ePriceInfo.getPayStyle();
        if ("0".equals(payType)) {
            return R.string.settlement_type_company;
        } else if ("1".equals(payType)) {
            return R.string.settlement_type_business;
        } else {
            return R.string.settlement_type_mix;
        }
    }

    @Override
    public String getCompanyPay(int position) {
        // getEstimatePrice runs twice here, once for the null check and once for the value. Both
        // calls return the same entry while the lists are unchanged.
        return getEstimatePrice(position) == null ? "" : getEstimatePrice(position).getDynamicPrice().companyPay;
    }

    @Override
    public String getPersonalPay(int position) {
        return getEstimatePrice(position) == null ? "" : getEstimatePrice(position).getDynamicPrice().personalPay;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Both subscriptions are undone in onRemove with the same listener instances, which is why
        // the listeners are final fields rather than inline objects.
        subscribe("event_luxury_sub_car_type_change", carTypeChangeListener);
        subscribe("event_luxury_driver_type_change", driverTypeChangeListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Error messages held in FormStore are cleared when this component leaves the page.
        FormStore.getInstance().clearErrorMessages();
        unsubscribe("event_luxury_sub_car_type_change", carTypeChangeListener);
        unsubscribe("event_luxury_driver_type_change", driverTypeChangeListener);
    }

    @Override
    protected void onPageResult(int requestCode, int resultCode, Intent intent) {
        super.onPageResult(requestCode, resultCode, intent);

        // Request code 101 is the one openPriceDetail passes to the price detail page. When the
        // user backs out of that page, the content is hidden.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 101) {
            view.hideContent();
        }
    }

    private final BaseEventPublisher.OnEventListener<CarTypeInfo> carTypeChangeListener = new BaseEventPublisher.OnEventListener<CarTypeInfo>() {
        @Override
        public void onEvent(String key, CarTypeInfo carTypeInfo) {
            // Change type 1 marks a sub-car-type change, so mergeLuxuryPrices takes its first
            // branch on the next load.
            LuxuryCarHelper.getInstance().setChangeType(1);
            selectedLevel = 0;
            for (int i = 0; i < displayedCarTypes.size(); i++) {
                CarTypeInfo type = displayedCarTypes.get(i);
                // The icon swap applies only when both the picked type and the displayed type are
                // merged levels. In that case every merged-level displayed type takes the picked
                // type's icons, and the picked level is remembered for price merging.
                if (CarTypeChecker.isMergedLevel(Integer.parseInt(carTypeInfo.getRequireLevel()))
                        && CarTypeChecker.isMergedLevel(Integer.parseInt(type.getRequireLevel()))) {
                    type.setCarIconUrl(carTypeInfo.getCarIconUrl());
                    type.setCarIconUrlSelect(carTypeInfo.getCarIconUrlSelect());
                    selectedRequireLevel = carTypeInfo.getRequireLevel();
                }
            }
            view.hideContent();
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> driverTypeChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer driverLevel) {
            // Change type 2 marks a driver-type change. The sub car type and its remembered level
            // are cleared, so prices come from the secondary estimate result instead.
            LuxuryCarHelper.getInstance().setChangeType(2);
            selectedLevel = driverLevel;
            selectedRequireLevel = "";
            LuxuryCarHelper.getInstance().clearSubCarType();
            view.hideContent();
        }
    };

    /**
     * Overwrites the price fields of the first merged-level entry in estimatePrices, so that entry
     * carries the price of the chosen luxury variant. The source is chosen by what LuxuryCarHelper
     * says has changed.
     */
    private void mergeLuxuryPrices() {
        // The sub-car-type branch runs only when the currently selected car type is itself a
        // merged level and a sub level has been recorded.
        if (LuxuryCarHelper.getInstance().isSubCarTypeChanged()
                && CarTypeChecker.isMergedLevel(Integer.parseInt(FormStore.getInstance().getSelectedCarType().getRequireLevel()))
                && selectedRequireLevel != null) {
            for (EstimatePrice e : estimatePrices) {
                if (CarTypeChecker.isMergedLevel(Integer.parseInt(e.requireLevel))) {
                    String requireLevel = selectedRequireLevel;
                    ECarPriceRequestResult dynamicPrice = FormStore.getInstance().getPrimaryEstimateResult();
                    if (dynamicPrice != null && dynamicPrice.getEDyamicPrice() != null) {
                        Iterator<EstimatePrice> subPriceIterator = dynamicPrice.getEDyamicPrice().iterator();

                        while (subPriceIterator.hasNext()) {
                            EstimatePrice p = subPriceIterator.next();
                            // The inner loop does not stop at a match, so if several primary
                            // entries share the level, the last one's fields win.
                            if (TextUtils.equals(p.requireLevel, requireLevel)) {
                                e.estimateFee = p.estimateFee;
                                e.personalPay = p.personalPay;
                                e.companyPay = p.companyPay;
                                e.comboType = p.comboType;
                                e.estimateId = p.estimateId;
                                e.payMethod = p.payMethod;
                                e.priceAll = p.priceAll;
                                e.distance = p.distance;
                                e.dynamicPrice = p.dynamicPrice;
                                e.timeCost = p.timeCost;
                                e.estimateFee_num = p.estimateFee_num;
                                e.dataForDetailpage = p.dataForDetailpage;
                            }
                        }
                    }
                    // This break ends the outer loop after the first merged-level entry, whether
                    // or not a matching sub price was found.
                    break;
                }
            }
        }

        // A driver-type change is checked separately, so if both flags are set, this branch runs
        // second and its values replace those from the sub-car-type branch.
        if (LuxuryCarHelper.getInstance().isDriverTypeChanged()) {
            Iterator<EstimatePrice> priceIterator = estimatePrices.iterator();

            while (priceIterator.hasNext()) {
                EstimatePrice e = priceIterator.next();
                if (CarTypeChecker.isMergedLevel(Integer.parseInt(e.requireLevel))) {
                    ECarPriceRequestResult driverTypeList = FormStore.getInstance().getSecondaryEstimateResult();
                    if (driverTypeList != null && driverTypeList.getEDyamicPrice() != null) {
                        Iterator<EstimatePrice> driverPriceIterator = driverTypeList.getEDyamicPrice().iterator();

                        // 只取第一个司机类型的价格
                        //noinspection LoopStatementThatDoesntLoop
                        while (driverPriceIterator.hasNext()) {
                            EstimatePrice p = driverPriceIterator.next();
                            e.estimateFee = p.estimateFee;
                            e.personalPay = p.personalPay;
                            e.companyPay = p.companyPay;
                            e.comboType = p.comboType;
                            e.estimateId = p.estimateId;
                            e.payMethod = p.payMethod;
                            e.priceAll = p.priceAll;
                            e.distance = p.distance;
                            e.dynamicPrice = p.dynamicPrice;
                            e.timeCost = p.timeCost;
                            e.estimateFee_num = p.estimateFee_num;
                            e.dataForDetailpage = p.dataForDetailpage;
                            break;
                        }
                    }
                    // As above, only the first merged-level entry in estimatePrices is patched.
                    break;
                }
            }
        }

    }

    @Override
    public void loadCarTypes() {
        // When FormStore has no model or no result, the previous list and prices are kept instead
        // of being cleared.
        if (FormStore.getInstance().getCarTypeListModel() != null) {
            this.carTypeList = FormStore.getInstance().getCarTypeListModel().getCarList();
        }
        if (FormStore.getInstance().getEstimateResult() != null) {
            this.estimatePrices = FormStore.getInstance().getEstimateResult().getEDyamicPrice();
        }

        // Luxury prices are merged before filtering, so the display list and getEstimatePrice both
        // see the patched values.
        mergeLuxuryPrices();

        // The display list is cleared even if either source list is empty, in which case nothing
        // is shown except the view's empty state.
        displayedCarTypes.clear();
        if (carTypeList != null && carTypeList.size() > 0
                && estimatePrices != null && estimatePrices.size() > 0) {
            for (EstimatePrice ePriceInfo : estimatePrices) {
                for (CarTypeInfo carType : carTypeList) {
                    // Prices at level 600 must match a car type on level, levelType and comboType.
                    // All other levels match on level and levelType only.
                    if (ePriceInfo.requireLevel.equals(String.valueOf(600))) {
                        if (ePriceInfo.requireLevel.equals(carType.getRequireLevel())
                                && ePriceInfo.levelType == carType.getLevelType()
                                && ePriceInfo.comboType == carType.getComboType()) {
                            // Inside this branch the level is always 600, so the condition comes
                            // down to comboType not being 4. Such entries are added straight away,
                            // while combo 4 entries go through the hidden check below.
                            if (ePriceInfo.comboType != 4  || !ePriceInfo.requireLevel.equals(String.valueOf(600))) {
                                displayedCarTypes.add(carType);
                                break;
                            }
                            // A combo 4 entry is shown only when hidden is 0. It is then also
                            // stored as the combo price and as FormStore's hidden estimate price.
                            // With hidden set to 1, nothing is added, but the break still stops
                            // the scan.
                            if( 0 == ePriceInfo.hidden ){//0代表显示，1代表不显示
                                displayedCarTypes.add(carType);
                                CarTypesListManager.setComboPrice(ePriceInfo);
                                FormStore.getInstance().setHiddenEstimatePrice(ePriceInfo);
                            }
                            break;
                        }
                    } else {
                        if (ePriceInfo.requireLevel.equals(carType.getRequireLevel())
                                && ePriceInfo.levelType == carType.getLevelType()) {
                            // There is no break here, so every car type whose level and levelType
                            // both match is added for this price.
                            displayedCarTypes.add(carType);
                        }
                    }
                }
            }
        }

        for (Iterator<CarTypeInfo> it = displayedCarTypes.iterator(); it.hasNext(); ) {
            CarTypeInfo info = it.next();
            // Merged-level types are dropped when they have no sub cars to choose from. The
            // iterator's remove is used so the list can be changed during the loop.
            if (CarTypeChecker.isMergedLevel(Integer.parseInt(info.getRequireLevel())) && (info.getSubCarList() == null || info.getSubCarList().isEmpty())) {
                it.remove();
            }
        }

        // Scans the displayed types in order and stops at the first pay method with a positive
        // nearestRemainTime. For example, values of 0, then 30, then 10 publish 30. If none is
        // positive, no delayed request is scheduled.
        int time = 0;
        for (int j = 0; j < displayedCarTypes.size(); j++) {
            EstimatePrice ePriceInfo = getEstimatePrice(j);
            if (ePriceInfo != null && ePriceInfo.payMethod != null) {
                time = ePriceInfo.payMethod.nearestRemainTime;
            }
            if (time > 0) {
                break;
            }
        }
        if (time > 0) {
            doPublish("event_on_start_delayed_request_estimate_price_task", Integer.valueOf(time));
        }
        // FormStore receives the filtered list itself, so CarTypesListManager.selectCar and later
        // readers see the same instance this presenter indexes.
        FormStore.getInstance().setCarTypeList(displayedCarTypes);
        CarTypesListManager.selectCar();
        view.showContent();
    }

    @Override
    public void openPriceDetail() {
        // The combo type comes from the price stored for the current selection, and defaults to 0
        // when none is stored. A selected combo 4 price, for example, opens the URL with
        // "?combo_type=4".
        EstimatePrice ePriceInfo = FormStore.getInstance().getEstimatePrice();
        int comboType = 0;
        if (ePriceInfo != null) {
            comboType = ePriceInfo.comboType;
        }
        // Request code 101 brings the cancel result back to onPageResult.
        PriceDetailWebActivity.start(componentContext.getActivity(), ApiConstants.PRICE_DETAIL_URL
                + "?combo_type=" + comboType
                , requestCodeForHost(101));

        // Leaving for the web page sends the app to the background. This event tells listeners to
        // skip the next foreground event.
        doPublish("event_ignore_foreground_event_once");
    }

    @Override
    public boolean isUpgrade(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        if (ePriceInfo == null || ePriceInfo.upgradeRemind == null) {
            return false;
        }
        // Compares the currently selected car type's level, falling back to this price's own
        // level, with the remind's upgrade target. For example, a selected level "200" with
        // mUpgradeCarTypes "200" and isUpgrade 1 returns true.
        String currentLevel = ePriceInfo.requireLevel;
        if (FormStore.getInstance().getSelectedCarType() != null) {
            currentLevel = FormStore.getInstance().getSelectedCarType().getRequireLevel();
        }
        EUpgradeRemind remind = ePriceInfo.upgradeRemind;
        String upgradeCarType = remind.mUpgradeCarTypes;
        if (!StringUtils2.isEmpty(upgradeCarType)
                && currentLevel.equals(upgradeCarType)
                && remind.isUpgrade == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasCoupon(int index) {
        EstimatePrice ePriceInfo = getEstimatePrice(index);
        // A coupon counts only when its secret is non-empty and couponType is 0.
        return ePriceInfo != null && !StringUtils2.isEmpty(ePriceInfo.couponSecret) && ePriceInfo.couponType == 0;
    }

    /**
     * 接送场景下从车型列表中移除豪华车（等级1000）
     */
    private void removeLuxuryForTransfer() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        // The same removal appears in three branches: replace or pickup-or-send scenes always,
        // travel scenes only for pickup or send service, and other scenes only when
        // resolveServiceType gives an airport pickup or drop-off.
        if (sceneId == SceneId.PICKUP_OR_SEND || sceneId == SceneId.REPLACE) {
            //送机的时候 是不显示这个和豪华车的这个选项的
            for (CarTypeInfo carTypeInfo : carTypeList) {
                if (Integer.parseInt(carTypeInfo.getRequireLevel()) == 1000) {
                    // Breaking right after the removal means only the first level-1000 entry is
                    // dropped, and the for-each iterator is never advanced over the changed list.
                    carTypeList.remove(carTypeInfo);
                    break;
                }
            }
        } else if (sceneId == SceneId.TRAVEL) {
            ServiceType serviceType = FormStore.getInstance().getServiceType();
            if (serviceType == ServiceType.PickupService
                    || serviceType == ServiceType.SendService) {
                for (CarTypeInfo carTypeInfo : carTypeList) {
                    if (Integer.parseInt(carTypeInfo.getRequireLevel()) == 1000) {
                        carTypeList.remove(carTypeInfo);
                        break;
                    }
                }
            }
        } else {
            if (FormStore.getInstance().resolveServiceType() == ServiceType.PickupAtAirport
                    || FormStore.getInstance().resolveServiceType() == ServiceType.SendToAirport) {
                for (CarTypeInfo carTypeInfo : carTypeList) {
                    if (Integer.parseInt(carTypeInfo.getRequireLevel()) == 1000) {
                        carTypeList.remove(carTypeInfo);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCarIconRes(int pos, boolean checked) {
        CarTypeInfo info = displayedCarTypes.get(pos);
        int comboType = info.getComboType();
        // The switch is keyed on the car type id, not on the require level string. Ids not listed
        // fall back to the generic car_nor icons.
        int requireLevel = info.getCarTypeId();
        switch (requireLevel) {
            case 100:
                if (checked) {
                    return R.drawable.car_shushi;
                } else {
                    return R.drawable.car_shushi_0;
                }
            case 200:
                if (checked) {
                    return R.drawable.car_xingzheng;
                } else {
                    return R.drawable.car_xingzheng_0;
                }
            case 400:
                if (checked) {
                    return R.drawable.car_shangwu;
                } else {
                    return R.drawable.car_shangwu_0;
                }
            case 600:
                // Id 600 with combo type 4 uses the same drawables as id 900. Other combo types at
                // 600 get their own pair.
                boolean cheap = 4 == comboType;
                if (cheap) {
                    if (checked) {
                        return R.drawable.car_youxiang;
                    } else {
                        return R.drawable.car_youxiang_0;
                    }
                } else {
                    if (checked) {
                        return R.drawable.car_kuaiche;
                    } else {
                        return R.drawable.car_kuaiche_0;
                    }
                }
            case 900:
                if (checked) {
                    return R.drawable.car_youxiang;
                } else {
                    return R.drawable.car_youxiang_0;
                }
            case 1000:
                if (checked) {
                    return R.drawable.car_haohua;
                } else {
                    return R.drawable.car_haohua_0;
                }
        }
        if (checked) {
            return R.drawable.car_nor;
        } else {
            return R.drawable.car_nor_0;
        }
    }

    @Override
    public void onCarTypeClick(int position) {
        // The selection is saved first, and the pick is recorded with the level, combo and
        // levelType of the position's price. This expects a price to exist for the clicked
        // position.
        saveSelectItem(position);
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        ConfigManager.recordSelection(Integer.parseInt(ePriceInfo.requireLevel),ePriceInfo.comboType, ePriceInfo.levelType );
    }

    @Override
    public void saveSelectItem(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        FormStore.getInstance().setEstimatePrice(ePriceInfo);

        CarTypeInfo info = displayedCarTypes.get(position);
        FormStore.getInstance().setSelectedCarType(info);

        TraceLogger.log("CarTypesPresenter", "saveSelectItem", "ePrice=" + ePriceInfo + ",carType=" + info);

        // Only combo 4 types keep their carpool type code. Any other selection resets it to 0.
        if (info != null && info.getComboType() != 4) {
            FormStore.getInstance().setCarpoolTypeCode(0);
        }
        //如果切换车型，就要清除掉企业支付的提示
        CarPreferences.getInstance().setCompanyPayNotice(null);
        if (ePriceInfo != null) {
            if (ePriceInfo.getPayMethod() != null) {
                ENotice notice = ePriceInfo.getPayMethod().notice;
                if (notice != null && !StringUtils2.isEmpty(notice.getMessage())) {
                    // The notice is kept only when the pay style equals the company-pay settlement
                    // value. Otherwise it stays cleared from the line above.
                    if (ePriceInfo.getPayStyle().equals(String.valueOf(Settlement.COMPANY_PAY.value()))) {
                        CarPreferences.getInstance().setCompanyPayNotice(notice.getMessage());
                    }
                }
            }
        }

        BaseEventPublisher.getPublisher().publish("event_cartype_select");

        // When carpool is enabled and shown, the express combo is hidden after a new selection.
        if (CarpoolHelper.isCarpoolEnabled() && FormStore.getInstance().isCarpoolShown()) {
            BaseEventPublisher.getPublisher().publish("event_on_estimate_express_combo_show", Boolean.valueOf(false));
        }

        // The tailored fixed-price popup appears at most once. It is marked shown only after show
        // returns, so a failure leaves it eligible to appear on a later selection.
        if(ePriceInfo != null
                && ePriceInfo.countPriceType == 11
                && !CarPreferences.getInstance().isTailoredShow()){
            try {
                new TailoredFixedPricePopup().show(componentContext.getActivity().getSupportFragmentManager(), "tailored_tag");
                CarPreferences.getInstance().markTailoredShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Like the checks above, nothing is reported without a price and its pay method. Only the
        // balancePower values "0", "1" and "2" are reported.
        if (ePriceInfo == null || ePriceInfo.getPayMethod() == null) {
            return;
        }
        if ("0".equals(ePriceInfo.getPayMethod().balancePower)) {
            RoadMonitor.getInstance().report(null, "PRE_ORDER_COMPANY_PAY");
        } else if ("1".equals(ePriceInfo.getPayMethod().balancePower)) {
            RoadMonitor.getInstance().report(null, "PRE_ORDER_PERSONAL_PAY");
        } else if ("2".equals(ePriceInfo.getPayMethod().balancePower)) {
            RoadMonitor.getInstance().report(null, "PRE_ORDER_MIX_PAY");
        }
    }

    @Override
    public boolean isSelected(int position) {
        // Positions past the end of the list return false instead of throwing.
        if (displayedCarTypes != null && displayedCarTypes.size() >= position + 1) {
            CarTypeInfo info = displayedCarTypes.get(position);
            return info.getHasSelected() == 1;
        }
        return false;
    }

    @Override
    public String getEstimateFee(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        return ePriceInfo == null ? "" : ePriceInfo.estimateFee;
    }

    @Override
    public String getFeeMsg(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        return ePriceInfo == null ? "" : ePriceInfo.feeMsg;
    }

    @Override
    public boolean isCombinePay(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        return ePriceInfo != null && ePriceInfo.isCombinePay();
    }

    @Override
    public boolean isCompanyPay(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        // With no price, both isCompanyPay and isPersonalPay return true, while isCombinePay
        // returns false.
        return ePriceInfo == null || ePriceInfo.isCompanyPay();
    }

    @Override
    public boolean isShowIconInfo(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        return ePriceInfo != null && ePriceInfo.isShowIconInfo();
    }

    @Override
    public void notifyAnyCarSelected(int carType) {
        CarTypeInfo info = displayedCarTypes.get(carType);
        // Car type id 2300 is the only id for which isAnyCar is true and the published flag is
        // true.
        if (info.getCarTypeId() == 2300) {
            BaseEventPublisher.getPublisher().publish("event_any_car_selected", Boolean.valueOf(true));
        } else {
            BaseEventPublisher.getPublisher().publish("event_any_car_selected", Boolean.valueOf(false));
        }
    }

    @Override
    public boolean isAnyCar(int position) {
        CarTypeInfo info = displayedCarTypes.get(position);
        return info.getCarTypeId() == 2300;
    }

    @Override
    public String getPriceTip(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        // A missing price shows the no-estimate string instead of an empty tip.
        return ePriceInfo == null ? ResourceUtil.getString(R.string.no_car_estimate_price)
                : ePriceInfo.priceTip;
    }

    @Override
    public boolean isPersonalPay(int position) {
        EstimatePrice ePriceInfo = getEstimatePrice(position);
        return ePriceInfo == null || ePriceInfo.isPersonalPay();
    }

    @Override
    public EstimatePrice getEstimatePrice(int position) {
        CarTypeInfo typeInfo = displayedCarTypes.get(position);
        if (typeInfo != null) {
            if (typeInfo.getRequireLevel().equals(String.valueOf(600))
                    && typeInfo.getComboType() == 4) {
                for (EstimatePrice ePriceInfo : estimatePrices) {
                    if (typeInfo.getRequireLevel().equals(ePriceInfo.requireLevel)
                            && ePriceInfo.comboType == 4) {
                        return ePriceInfo;
                    }
                }
            } else {
                for (EstimatePrice ePriceInfo : estimatePrices) {
                    if (typeInfo.getRequireLevel().equals(ePriceInfo.requireLevel) && ePriceInfo.comboType != 4 && typeInfo.getLevelType() == ePriceInfo.levelType) {
                        return ePriceInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public CarTypeInfo getCarTypeInfo(int pos) {
        return displayedCarTypes.get(pos);
    }

    /**
     * 计价类型是否为 11 或 105
     * @param position 车型所在列表位置
     */
    @Override
    public boolean isFixedPriceType(int position) {
        EstimatePrice estimatePrice = getEstimatePrice(position);
        // A position without a price is never a fixed-price type.
        return estimatePrice != null
                && (estimatePrice.countPriceType == 11
                || estimatePrice.countPriceType == 105);
    }
}
