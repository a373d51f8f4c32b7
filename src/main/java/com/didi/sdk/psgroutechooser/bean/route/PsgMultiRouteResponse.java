package com.didi.sdk.psgroutechooser.bean.route;

import java.util.List;

/**
 * The routes the server offers for an order, as the route chooser shows them. Numbers that the
 * answer lacks are -1 and texts "".
 */
public class PsgMultiRouteResponse {
    public int ret;
    public String msg;
    public long logId;
    public long routeNum;
    public int updateReason;
    public long groupId;
    public String tipsContent;
    public boolean isFromCache;
    public boolean isNeedRefresh;
    public boolean isNeedRouteInfo;
    public MDriverLocation driverLocation;
    public PsgSelectedRouteInfo selectedRouteInfo;
    public List<MRoute> routes;

    @Override
    public String toString() {
        return "PsgMultiRouteResponse{ret=" + ret + ", msg=" + msg + ", logId=" + logId + ", routeNum=" + routeNum
                + ", updateReason=" + updateReason + ", groupId=" + groupId + ", isFromCache=" + isFromCache
                + ", routes=" + (routes == null ? 0 : routes.size()) + "}";
    }
}
