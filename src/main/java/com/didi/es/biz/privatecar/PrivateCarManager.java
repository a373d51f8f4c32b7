/*
 * A singleton whose init clears the fixed-price state and resets the upgrade parameters; the
 * Context passed in is not read.
 */
package com.didi.es.biz.privatecar;

import android.content.Context;

/**
 * 私车公用: 回到首页时上一单的支付状态(一口价结算、升舱提醒)已用完, 清掉, 下一单从头来
 */
public final class PrivateCarManager {

    private static final PrivateCarManager INSTANCE = new PrivateCarManager();

    private PrivateCarManager() {
    }

    public static PrivateCarManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        FixedPriceManager.getInstance().clear();
        UpgradeParamManager.getInstance().reset();
    }
}
