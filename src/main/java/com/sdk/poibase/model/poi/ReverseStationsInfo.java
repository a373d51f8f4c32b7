/*
 * Response of the pick-up reverse lookup. It holds the reverse-geocoded places, the recommended
 * and greyed start points, the recommended destinations, fences, station data and the settings for
 * cards and guides. The getters return the stored lists themselves, not copies. The places carry
 * the station's type only after updateStationTypeInfo has run on the filled response, because that
 * call copies stationInfo.stationType onto them.
 */
package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 上车点反查应答：反查地点、推荐上车点、围栏、车站信息和推荐目的地。
 */
public class ReverseStationsInfo extends HttpResultBase {

    private static final long serialVersionUID = 1L;

    /**
     * 反查得到的地点，第一个是上车点
     */
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> recStartPoints;
    /**
     * 置灰（不可用）的推荐上车点
     */
    public ArrayList<RpcPoi> grayStartPoints;
    public ArrayList<RpcPoi> recDestination;
    public String searchId;
    public int countryId;
    public int cityId;
    public String city;
    public String language;
    /**
     * 特殊地点列表，JSON 文本
     */
    public String specialPoiList;
    public SpecialPoiGuidance specialPoiGuidance;
    public ArrayList<String> geofenceTags;
    public GeoFence geoFence;
    public FenceInfo startFenceInfo;
    public List<FenceInfo> fenceList;
    public StationInfo stationInfo;
    public StationV2Info stationInfoV2;
    public int showStationInfo;
    public PickUpShiftBoxInfo depatureRecCardInfor;
    public String carPoolExtraMsg;
    public String resetButtonText;
    /**
     * 1 表示在推荐点上画波纹
     */
    public int recomRipple;
    public int isShowPassengerGuide;
    public DragBorderInfo dragBorderInfo;

    public ArrayList<RpcPoi> getList() {
        return result;
    }

    public ArrayList<RpcPoi> getRecStartPoints() {
        return recStartPoints;
    }

    /**
     * 反查结果的第一个地点，没有时为 null
     */
    public RpcPoi getDepartureAddress() {
        // An empty result gives null, just as a missing one does.
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    /**
     * 把车站类型写到每个反查地点和推荐上车点上
     */
    public void updateStationTypeInfo() {
        // Without stationInfo, the places keep whatever station_type they already had.
        if (stationInfo == null) {
            return;
        }
        // One loop walks result and recStartPoints through a raw array; grayStartPoints and
        // recDestination are not touched. For example, stationType 2 with three results and two
        // recommended points sets station_type 2 on all five.
        for (List<RpcPoi> list : new List[]{result, recStartPoints}) {
            if (list == null) {
                continue;
            }
            for (RpcPoi poi : list) {
                poi.station_type = stationInfo.stationType;
            }
        }
    }

    /**
     * 行程中拖动上车点的范围：以 centerPos 为中心
     */
    public static class DragBorderInfo implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        public RpcPoi centerPos;

        /**
         * 可拖动范围的半径（米）
         */
        public float radius;
    }
}
