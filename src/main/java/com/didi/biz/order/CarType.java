/*
 * Car type codes, plus a fallback for picking car type info for a city. getDefaultCarTypeInfo asks
 * CarTypeManager for the address's city and uses a built-in express configuration when there is no
 * address or no entry for that city.
 */
package com.didi.biz.order;

import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.psngr.esbase.protobuf.Product;

public enum CarType {
    ExpressType(600),//特快
    EconomicType(100),//经济型
    BusinessType(400),//商务型
    LuxuryType(200),//豪华型
    ButterType(900),
    ExpressAllRelfType(832)//快车-全部
    ;
    private int value;

    private CarType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 直接返回传入的车型ID
     *
     * @param carTypeId 车型ID
     * @return 车型ID
     */
    public static int getCarTypeRelfId(int carTypeId) {
        return carTypeId;
    }

    public static CarTypeInfo getDefaultCarTypeInfo(Address address){
        CarTypeInfo info = null;
        // The lookup runs twice for the same city id; the null check below still ends in the
        // default if the second call returns null.
        if(address != null && CarTypeManager.getCityCarTypeInfo(address.getCityId()) != null){
            info = CarTypeManager.getCityCarTypeInfo(address.getCityId());
        } else {
            info = createDefaultCarTypeInfo();
        }
        if(info == null){
            info = createDefaultCarTypeInfo();
        }
        return info;
    }

    private static CarTypeInfo createDefaultCarTypeInfo() {
        CarTypeInfo carInfo = new CarTypeInfo();
        // Default is ExpressType (600) as car type, ExpressAllRelfType (832) as relf id, and the
        // fast product id.
        carInfo.setCarTypeId(CarType.ExpressType.getValue());
        carInfo.setCarTypeRelfId(CarType.ExpressAllRelfType.getValue());
        carInfo.setProductId(Product.ProductFast.getValue());
        return carInfo;
    }

}
