// Stand-in for the QQ wallet open SDK (a billing service, not rebuilt): QQ's answer to a request.
package com.tencent.mobileqq.openpay.data.base;

import android.os.Bundle;

public class BaseResponse {
    public static final String KEY_RET_CODE = "qqpay_ret_code";

    public int retCode = -1;
    public String retMsg;
    public String apiName;
    public String serialNumber;

    public boolean isSuccess() {
        return retCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_RET_CODE, retCode);
        bundle.putString("qqpay_ret_msg", retMsg);
        bundle.putString("qqpay_api_name", apiName);
        bundle.putString("qqpay_serial_number", serialNumber);
    }

    public void fromBundle(Bundle bundle) {
        retCode = bundle.getInt(KEY_RET_CODE, -1);
        retMsg = bundle.getString("qqpay_ret_msg");
        apiName = bundle.getString("qqpay_api_name");
        serialNumber = bundle.getString("qqpay_serial_number");
    }
}
