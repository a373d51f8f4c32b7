// Stand-in for the third-party pay SDK's Alipay channel (billing, not rebuilt): whether Alipay is
// installed, and the hand-over of a bind address to it.
package com.didi.payment.thirdpay.api;

import android.app.Activity;

public interface AlipayApi {

    boolean isAlipayInstalled();

    void openBindUrl(Activity activity, String bindUrl);
}
