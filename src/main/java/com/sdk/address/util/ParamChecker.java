/*
 * Validates parameters before the address page opens or common addresses are read or written, and
 * throws AddressException with a message at the first failed check. The checks build on one
 * another: the common-address, fetch, place and name checks all run the login check, and that
 * check first runs the basic address-param check. A null param is therefore reported before any
 * field is read. The select-page check stands apart and takes a PoiSelectParam.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * 打开地址页、读写常用地址前的参数检查：地址页与请求都要读取用户信息回调，缺了就拒绝。
 */
public final class ParamChecker {

    private ParamChecker() {
    }

    public static void checkAddressParam(AddressParam param) throws AddressException {
        // This check comes first so the callback field below can be read without a null pointer.
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }
        if (param.getUserInfoCallback == null) {
            throw new AddressException("AddressParam.getUserInfoCallback is null");
        }
    }

    /**
     * 常用地址属于登录用户，编辑前要已登录
     */
    public static void checkCommonAddressParam(AddressParam param) throws AddressException {
        checkAddressParam(param);
        // A null token and an empty token both count as not logged in.
        if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("user is not logged in");
        }
    }

    /**
     * Runs exactly the login check and nothing more.
     */
    public static void checkCommonAddressFetchParam(AddressParam param) throws AddressException {
        checkCommonAddressParam(param);
    }

    public static void checkPoiParam(AddressParam param, RpcPoi poi) throws AddressException {
        checkCommonAddressParam(param);
        // A place whose base_info is null is rejected in the same way as a null place.
        if (poi == null || poi.base_info == null) {
            throw new AddressException("poi is empty");
        }
    }

    public static void checkNameParam(AddressParam param, String displayName) throws AddressException {
        checkCommonAddressParam(param);
        // The name is checked only after the login check passes, and null and empty names are both
        // rejected.
        if (TextUtils.isEmpty(displayName)) {
            throw new AddressException("displayName is empty");
        }
    }

    public static void checkPoiSelectParam(PoiSelectParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("PoiSelectParam is null");
        }
        if (param.getUserInfoCallback == null) {
            throw new AddressException("PoiSelectParam.getUserInfoCallback is null");
        }
    }
}
