/*
 * Static checks on car levels and car type ids. One scans the valid car list in FormStore,
 * including each entry's sub-cars, for a level whose use-car type is "5". Another reads the
 * current order from OrderStore and tests its car type id against a fixed pair of ids. No state is
 * kept here, so each call reads the shared stores afresh.
 */
package com.didi.es.biz.ordercreator;

import android.text.TextUtils;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * 和车型校验相关的类
 */

public class CarTypeChecker {

    /** The level under which the estimates of several car levels are merged into one. */
    public static final int MERGED_LEVEL = 1000;

    /**
     * Only an exact match with MERGED_LEVEL counts: 1000 gives true, 1001 gives false.
     */
    public static boolean isMergedLevel(int carLevelId) {
        return carLevelId == MERGED_LEVEL;
    }

    /**
     * 可用车型列表（含子车型）中是否有该级别且 useCarType 为 "5" 的车型
     * @param carLevelId 车型级别
     */
    public static boolean isSpecialCarLevel(int carLevelId) {
        // A null model or a null car list gives false instead of throwing.
        if (FormStore.getInstance().getValidCarTypeListModel() != null && FormStore.getInstance().getValidCarTypeListModel().getCarList() != null) {
            for (CarTypeInfo carTypeInfo : FormStore.getInstance().getValidCarTypeListModel().getCarList()) {
                // Levels are stored as strings, so the int is compared as decimal text: 600
                // matches "600" but not "0600". A top-level match returns at once; otherwise this
                // entry's sub-cars are searched before the next entry.
                if (TextUtils.equals(carTypeInfo.getRequireLevel(), String.valueOf(carLevelId)) && StringUtils2.isEqual(carTypeInfo.getUseCarType(), "5")) {
                    return true;
                } else {
                    if (carTypeInfo.getSubCarList() != null && carTypeInfo.getSubCarList().size() > 0) {
                        for (CarTypeInfo subCarInfo: carTypeInfo.getSubCarList()) {
                            if (TextUtils.equals(subCarInfo.getRequireLevel(), String.valueOf(carLevelId)) && StringUtils2.isEqual(subCarInfo.getUseCarType(), "5")) {
                                return true;
                            }
                        }
                    }
                }

            }
        }

        return false;
    }

    /**
     * 当前订单详情中的车型 id 是否满足 {@link #isSpecialCarTypeId(int)}
     */
    public static boolean isCurrentCarTypeSpecial() {
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();

        // With no order or no order detail the answer is false, so callers need not check first
        // whether an order exists.
        if (orderInfoModel == null || orderInfoModel.getOrderDetail() == null) {
            return false;
        }

        return isSpecialCarTypeId(orderInfoModel.getOrderDetail().getCarTypeId());
    }

    /**
     * Only ids 1100 and 2000 count; every other id gives false.
     */
    public static boolean isSpecialCarTypeId(int carTypeId) {
        return carTypeId == 1100 || carTypeId == 2000;
    }
}
