package com.didi.es.comp.compSafetyConvoy.callback;

import android.text.TextUtils;

import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.sdk.safetyguard.api.ISceneParameters;

/**
 * What the safety shield on the home cards tells the safety service about the user: the signed-in
 * user's token, the city they are in, and the trip it is for (none on the home page).
 */
public class SafetyParametersCallback implements ISceneParameters {

    private final String orderId;

    public SafetyParametersCallback(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.STATUS_OTHER;
    }

    @Override
    public int getBusinessId() {
        return Product.ProductESP.getValue();
    }

    @Override
    public PageType getPageId() {
        return PageType.PAGE_HOME;
    }

    @Override
    public String getToken() {
        return ConfigManager.getInstance().getToken();
    }

    @Override
    public int getCityId() {
        try {
            return Integer.parseInt(LocationHelper.getCityId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getCarLevel() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return "zh-CN";
    }

    @Override
    public boolean is3rdParty() {
        return false;
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getBindData() {
        return null;
    }
}
