package com.didi.es.comp.compInnerCarPooling;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.data.FormStore;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.LinkProduct;

/**
 * Reads the carpool offer of the current estimate in {@link FormStore}: whether the company's
 * inner carpool is on, the carpool price (express car, level 600, combo 4) and how it is priced.
 * Combo 4 is carpool, combo 0 the plain express ride.
 */
public final class CarpoolHelper {

    static final int COMBO_EXPRESS = 0;
    static final int COMBO_CARPOOL = 4;
    /** carpool_price_type: a fixed price, or one that slides with the seats taken. */
    static final int PRICE_TYPE_FIXED = 1;
    static final int PRICE_TYPE_SLIDING = 2;

    /** Whether the form still selects carpool by default; the form resets it on each new form. */
    private static boolean enabled = true;

    private CarpoolHelper() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean needDefaultSelect() {
        return enabled;
    }

    /** The company's inner carpool, as the current estimate states it. */
    public static boolean isInnerCarpoolEnable() {
        ECarPriceRequestResult result = FormStore.getInstance().getEstimateResult();
        return result != null && result.getIsInnerCarpoolEnable();
    }

    public static boolean isInnerCarpoolEnabled() {
        return isInnerCarpoolEnable();
    }

    /** Inner carpool offered to this user ahead of the company: the estimate brings its texts. */
    public static boolean isInnerCarpoolGrayEnabled() {
        EstimatePrice price = carpoolPrice();
        return price != null && price.eInnerCarpoolInfo != null;
    }

    private static EstimatePrice carpoolPrice() {
        return FormStore.getInstance().getCarpoolEstimatePrice();
    }

    public static boolean hasCarpoolEstimate() {
        return carpoolPrice() != null;
    }

    /** Carpool can be offered: the form allows it and there is inner carpool or a carpool price. */
    public static boolean isCarpoolAvailable() {
        return FormStore.getInstance().isCarpoolAvailable() && (isInnerCarpoolEnable() || hasCarpoolEstimate());
    }

    public static boolean isAvailable() {
        return isCarpoolAvailable();
    }

    /** The user has turned carpool on in the form. */
    public static boolean isCarpoolEnabled() {
        return FormStore.getInstance().isCarpoolEnabled();
    }

    private static int selectedCombo() {
        CarTypeInfo carType = FormStore.getInstance().getSelectedCarType();
        return carType == null ? -1 : carType.getComboType();
    }

    public static boolean isExpressCombo() {
        return selectedCombo() == COMBO_EXPRESS;
    }

    public static boolean isCarpoolCombo() {
        return selectedCombo() == COMBO_CARPOOL;
    }

    /** The carpool entry's texts: those of the carpool price, else of the selected price. */
    public static LinkProduct getLinkProduct() {
        EstimatePrice price = carpoolPrice();
        if (price != null && price.linkProduct != null) {
            return price.linkProduct;
        }
        EstimatePrice selected = FormStore.getInstance().getEstimatePrice();
        return selected == null ? null : selected.linkProduct;
    }

    public static boolean isSlidingScalePrice() {
        EstimatePrice price = carpoolPrice();
        return price != null && price.carpoolPriceType == PRICE_TYPE_SLIDING;
    }

    public static boolean isFixedPrice() {
        EstimatePrice price = carpoolPrice();
        return price != null && price.carpoolPriceType == PRICE_TYPE_FIXED;
    }

    /** The fixed carpool price; "" without one. */
    public static String getFixedPrice() {
        EstimatePrice price = carpoolPrice();
        return price == null || price.estimateFee == null ? "" : price.estimateFee;
    }

    /** The promotion of the carpool ride among the estimate's products; null without one. */
    public static EstimatePrice.ActivityInfo getActivityInfo() {
        EstimatePrice[] prices = {carpoolPrice(), FormStore.getInstance().getEstimatePrice()};
        for (EstimatePrice price : prices) {
            if (price == null || price.anyCarInfo == null || price.anyCarInfo.product_list == null) {
                continue;
            }
            for (EAnyCarEstimatedPrice.CarTypeEstimateInfo product : price.anyCarInfo.product_list) {
                if (product != null && product.isCarpoolType()) {
                    return product.activityInfo;
                }
            }
        }
        return null;
    }

    /** The estimate id of the carpool price; "" without one. */
    public static String getEstimateId() {
        EstimatePrice price = carpoolPrice();
        return price == null || price.estimateId == null ? "" : price.estimateId;
    }

    /** The pickup station of a carpool order: the one the estimate proposes. */
    public static String getCarpoolPoiId(EstimatePrice estimate) {
        EstimatePrice price = estimate != null && estimate.carpoolInfo != null ? estimate : carpoolPrice();
        if (price == null || price.carpoolInfo == null || price.carpoolInfo.getCarpoolStationInfo() == null) {
            return "";
        }
        return price.carpoolInfo.getCarpoolStationInfo().getPoiId();
    }
}
