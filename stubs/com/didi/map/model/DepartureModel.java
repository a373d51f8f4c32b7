// Stand-in for com.didi.map.model.DepartureModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.model;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;

/**
 * 大头针上车点的结果：地址、是否推荐点，以及围栏、车站、推荐终点和各种提示文字。
 */
public class DepartureModel {

    public Address address;
    public RpcPoi rpcPoi;
    public String displayName;
    public boolean isRecommendPoi;
    /**
     * 是否吸附到了推荐点
     */
    public boolean isAbsorbed;
    /**
     * 结果来源：0 为大头针反查，1 为上车点服务
     */
    public int sourceType;
    public ArrayList<Address> recommendDestinations;
    public ArrayList<String> geofenceTags;
    public AboardInfo aboardInfo;
    /**
     * 定位精度差时的提示
     */
    public String lowAccuracyTip;
    public String startParkingProperty;
    public String bubbleDesc;
    public String startRightSideDesc;
    public String startBottomSideDesc;
    public int showStationInfo;
    public FenceInfo fenceInfo;
    public StationInfo stationInfo;
    public StationV2Info stationV2Info;
    public int countryId;
    public String countryCode;
    public PickUpShiftBoxInfo departureRecCardInfo;
    public boolean showDepartureCard;
    public String carPoolExtraMsg;

    public DepartureModel(Address address, boolean isRecommendPoi, boolean isAbsorbed, String displayName) {
        this(address, isRecommendPoi, isAbsorbed, displayName, 0);
    }

    public DepartureModel(Address address, boolean isRecommendPoi, boolean isAbsorbed, String displayName, int sourceType) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.isAbsorbed = isAbsorbed;
        this.displayName = displayName;
        this.sourceType = sourceType;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    /**
     * 地址的坐标，没有地址时为 null
     */
    public LatLng getLatLng() {
        return address == null ? null : new LatLng(address.latitude, address.longitude);
    }
}
