package com.sdk.address.util;

import android.text.TextUtils;

import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * 打开地址页和常用地址请求之前检查参数，缺少时抛 AddressException，不发起跳转或请求。
 */
public final class ParamChecker {

    private ParamChecker() {
    }

    /** The address pages read the user (uid, token) from getUserInfoCallback. */
    public static void checkAddressParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("param is null");
        }
        if (param.getUserInfoCallback == null) {
            throw new AddressException("param.getUserInfoCallback is null");
        }
    }

    /** 设置家或公司：addressType 3 为家，4 为公司 */
    public static void checkCommonAddressParam(AddressParam param) throws AddressException {
        checkAddressParam(param);
        if (param.addressType != 3 && param.addressType != 4) {
            throw new AddressException("param.addressType is not home or company: " + param.addressType);
        }
    }

    public static void checkCommonAddressFetchParam(AddressParam param) throws AddressException {
        checkAddressParam(param);
    }

    public static void checkPoiParam(AddressParam param, RpcPoi poi) throws AddressException {
        checkCommonAddressParam(param);
        if (poi == null || poi.base_info == null) {
            throw new AddressException("poi is empty");
        }
    }

    public static void checkNameParam(AddressParam param, String displayName) throws AddressException {
        checkCommonAddressParam(param);
        if (TextUtils.isEmpty(displayName)) {
            throw new AddressException("displayName is empty");
        }
    }

    /** A select param names its user by getUserInfoCallback or by userId, so only null is refused. */
    public static void checkPoiSelectParam(PoiSelectParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("param is null");
        }
    }
}
