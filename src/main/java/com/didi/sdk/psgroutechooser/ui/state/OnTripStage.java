/*
 * Stage settings for a trip already under way: isOnTrip is true, and of the caching, car-info,
 * marker, refresh, view, line-drawing, ETA/EDA and entrance flags only isNeedEndPointMarker
 * returns true, so the SDK draws just the end point and leaves the rest to its caller.
 */
package com.didi.sdk.psgroutechooser.ui.state;

/**
 * 行中的差异类
 */
public class OnTripStage implements IStage {

    @Override
    public boolean isOnTrip() {
        return true;
    }

    @Override
    public boolean isCheckOrderStage() {
        return false;
    }

    @Override
    public boolean isSaveRouteCache() {
        return false;
    }

    @Override
    public boolean isShowCarInfo() {
        return false;
    }

    @Override
    public boolean isNeedStartNameMarker() {
        return false;
    }

    @Override
    public boolean isNeedEndNameMarker() {
        return false;
    }

    @Override
    public boolean isNeedStartPointMarker() {
        return false;
    }

    /**
     * The only marker kept on a trip; the start, start-name and end-name markers all stay hidden
     * in this stage.
     */
    @Override
    public boolean isNeedEndPointMarker() {
        return true;
    }

    @Override
    public boolean isShowRefreshBtn() {
        return false;
    }

    @Override
    public boolean isSelfModifyBestView() {
        return false;
    }

    @Override
    public boolean isNeedSelfAddLine() {
        return false;
    }

    @Override
    public boolean isNeedEtaEdaData() {
        return false;
    }

    @Override
    public boolean isNeedNotifyEntranceChanged() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "行程路线选择";
    }
}
