// Stand-in for the QQ wallet open SDK (a billing service, not rebuilt): the app's entry to QQ wallet.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    /** Hands a request to QQ; false when QQ can't take it. */
    boolean execApi(BaseApi api);

    /** Reads QQ's answer from the intent it sent back; false when the intent holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
