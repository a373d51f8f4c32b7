/*
 * Stage settings for waiting to be picked up: every boolean flag except isOnTrip returns true, so
 * this stage caches routes, shows car info, all four markers and the refresh button, and lets the
 * SDK move the view and draw the lines itself.
 */
package com.didi.sdk.psgroutechooser.ui.state;

/**
 * 接乘中的差异类
 */
public class WaitPickStage implements IStage {

    @Override
    public boolean isOnTrip() {
        return false;
    }

    @Override
    public boolean isSaveRouteCache() {
        return true;
    }

    @Override
    public boolean isShowCarInfo() {
        return true;
    }

    /**
     * Reports this as the order-check stage, the opposite of OnTripStage, which returns false
     * here.
     */
    @Override
    public boolean isCheckOrderStage() {
        return true;
    }

    @Override
    public boolean isNeedStartNameMarker() {
        return true;
    }

    @Override
    public boolean isNeedEndNameMarker() {
        return true;
    }

    @Override
    public boolean isNeedStartPointMarker() {
        return true;
    }

    @Override
    public boolean isNeedEndPointMarker() {
        return true;
    }

    @Override
    public boolean isShowRefreshBtn() {
        return true;
    }

    @Override
    public boolean isSelfModifyBestView() {
        return true;
    }

    @Override
    public boolean isNeedSelfAddLine() {
        return true;
    }

    @Override
    public boolean isNeedEtaEdaData() {
        return true;
    }

    @Override
    public boolean isNeedNotifyEntranceChanged() {
        return true;
    }

    @Override
    public String getTitleName() {
        return "行程路线选择";
    }
}
