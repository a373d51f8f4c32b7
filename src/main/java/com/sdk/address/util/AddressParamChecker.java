/*
 * One rule decides both reporting and adding addresses: param is non-null, the request is not
 * global, and a user-info callback returns a non-empty token. The PoiSelectParam overloads first
 * convert through ParamConverter.toAddressParam, and the other methods are aliases of canReport.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;

/**
 * 地址页能否纠错上报、能否新增地址：境内请求且用户已登录。
 */
public final class AddressParamChecker {

    private AddressParamChecker() {
    }

    public static boolean canReport(AddressParam param) {
        // The token is fetched from the callback on every check, so the result follows the current
        // login state.
        return param != null && !param.isGlobalRequest && param.getUserInfoCallback != null
                && !TextUtils.isEmpty(param.getUserInfoCallback.getToken());
    }

    public static boolean canReport(PoiSelectParam param) {
        return canReport(ParamConverter.toAddressParam(param));
    }

    public static boolean canAddAddress(AddressParam param) {
        return canReport(param);
    }

    public static boolean isReportEnabled(PoiSelectParam param) {
        return canReport(param);
    }
}
