/*
 * Copies fields one by one between the select-page param and the search param, so any field a
 * converter does not name is left at its default in the result. References such as the addresses
 * and callbacks are shared, not copied, so changing one param's current address object changes the
 * other's. The several convert, from and get methods all delegate to the two converters.
 * fillCountryInfo and toBatchUpdateParam are separate helpers.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * 选点参数 PoiSelectParam 与搜索参数 AddressParam 之间的互转。
 */
public final class ParamConverter {

    private ParamConverter() {
    }

    public static AddressParam toAddressParam(PoiSelectParam param) {
        // Null in gives null out, in both directions.
        if (param == null) {
            return null;
        }
        AddressParam addressParam = new AddressParam();
        addressParam.addressType = param.addressType;
        addressParam.productid = param.productid;
        addressParam.accKey = param.accKey;
        addressParam.callerId = param.callerId;
        addressParam.city_id = param.city_id;
        addressParam.city_name = param.city_name;
        addressParam.query = param.query;
        addressParam.mansearch = param.mansearch;
        addressParam.searchHint = param.searchHint;
        addressParam.departure_time = param.departure_time;
        addressParam.selectTime = param.selectTime;
        // Some fields change name across the two types: entrancePageId becomes entrance, and
        // searchTargetAddress becomes targetAddress.
        addressParam.entrance = param.entrancePageId;
        addressParam.wayPointMaxNum = param.wayPointMaxNum;
        addressParam.fontScale = param.fontScale;
        addressParam.currentAddress = param.currentAddress;
        addressParam.targetAddress = param.searchTargetAddress;
        // The coordinate type comes from the current address and is null when there is none.
        addressParam.coordinate_type = param.currentAddress == null ? null : param.currentAddress.coordinate_type;
        addressParam.isGlobalRequest = param.isGlobalRequest;
        addressParam.isShowLocation = param.isShowLocation;
        addressParam.isHomeAndCompanyMore = param.isHomeAndCompanyMore;
        addressParam.getUserInfoCallback = param.getUserInfoCallback;
        addressParam.managerCallback = param.managerCallback;
        return addressParam;
    }

    /**
     * convert is overloaded by argument type, and the two overloads run in opposite directions; a
     * bare null argument would not compile without a cast.
     */
    public static AddressParam convert(PoiSelectParam param) {
        return toAddressParam(param);
    }

    public static PoiSelectParam convert(AddressParam param) {
        return toPoiSelectParam(param);
    }

    public static AddressParam getAddressFromPoiSelectParam(PoiSelectParam param) {
        return toAddressParam(param);
    }

    public static PoiSelectParam toPoiSelectParam(AddressParam param) {
        if (param == null) {
            return null;
        }
        PoiSelectParam selectParam = new PoiSelectParam();
        selectParam.addressType = param.addressType;
        selectParam.productid = param.productid;
        selectParam.accKey = param.accKey;
        selectParam.callerId = param.callerId;
        // The user id is read through the user-info callback, so it is null when that callback is
        // unset.
        selectParam.userId = param.getUid();
        selectParam.city_id = param.city_id;
        selectParam.city_name = param.city_name;
        selectParam.query = param.query;
        selectParam.mansearch = param.mansearch;
        selectParam.searchHint = param.searchHint;
        selectParam.departure_time = param.departure_time;
        selectParam.selectTime = param.selectTime;
        selectParam.entrancePageId = param.entrance;
        selectParam.wayPointMaxNum = param.wayPointMaxNum;
        selectParam.fontScale = param.fontScale;
        selectParam.currentAddress = param.currentAddress;
        // The page lists the places of the start, which the caller sends as its current address.
        if (param.currentAddress != null) {
            // Without a current address no start pair is built, and the field stays at its
            // default.
            selectParam.startPoiAddressPair = new PoiSelectPointPair(new RpcPoi(param.currentAddress));
        }
        selectParam.searchTargetAddress = param.targetAddress;
        selectParam.isGlobalRequest = param.isGlobalRequest;
        selectParam.isShowLocation = param.isShowLocation;
        selectParam.isHomeAndCompanyMore = param.isHomeAndCompanyMore;
        selectParam.getUserInfoCallback = param.getUserInfoCallback;
        selectParam.managerCallback = param.managerCallback;
        return selectParam;
    }

    public static PoiSelectParam fromAddressParam(AddressParam param) {
        return toPoiSelectParam(param);
    }

    public static PoiSelectParam convertParam(AddressParam param) {
        return toPoiSelectParam(param);
    }

    /**
     * 常用地址类型即地址类型：3 家，4 公司
     */
    public static int getCommonType(PoiSelectParam param) {
        // Returns addressType unchanged; no mapping is applied.
        return param.addressType;
    }

    /**
     * 把响应的国家信息补进各列表里缺少国家的地点
     */
    @SafeVarargs
    public static void fillCountryInfo(int countryId, String countryCode, String lang, List<RpcPoi>... lists) {
        // Null lists, null places and places without base info are skipped.
        for (List<RpcPoi> list : lists) {
            if (list == null) {
                continue;
            }
            for (RpcPoi poi : list) {
                if (poi == null || poi.base_info == null) {
                    continue;
                }
                // Only gaps are filled: a country id of 0 or a null code is replaced, and set
                // values stay; e.g. with countryId 7, a place holding 0 gets 7 and one holding 3
                // keeps 3.
                if (poi.base_info.countryId == 0) {
                    poi.base_info.countryId = countryId;
                }
                if (poi.base_info.countryCode == null) {
                    poi.base_info.countryCode = countryCode;
                }
            }
        }
    }

    public static BatchUpdateParam toBatchUpdateParam(PoiSelectParam param) {
        // param must not be null; only these six fields are copied, and userId is read through the
        // callback.
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        batchUpdateParam.productid = param.productid;
        batchUpdateParam.accKey = param.accKey;
        batchUpdateParam.callerId = param.callerId;
        batchUpdateParam.userId = param.getUid();
        batchUpdateParam.lang = param.lang;
        batchUpdateParam.getUserInfoCallback = param.getUserInfoCallback;
        return batchUpdateParam;
    }
}
