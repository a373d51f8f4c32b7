/*
 * Holds everything needed to open a place-picking page, from user and city identity to display
 * flags and host callbacks. getUid prefers the host's user-info callback over the stored userId.
 * The two pair checks report whether a start or end place has base info. getParamMap copies a few
 * fields into an AddressParam to build the shared request map, then adds the place type and
 * passenger id.
 */
package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 打开选点、确认上车点、常用地址等页面的参数。可随 Intent 传递，clone 得到浅拷贝。
 */
public class PoiSelectParam<T, E> implements Serializable, Cloneable {

    /**
     * Fixed, so params written by one build of this class still deserialize after compatible
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 地址类型：1 起点，2 终点，3 家，4 公司，5 途经点
     */
    public int addressType;
    public int isSearch;
    public int productid;
    public int businessType;
    public String accKey;
    public String callerId;
    public String userId;
    public String phoneNum;
    /**
     * Starts at -1 instead of the int default 0.
     */
    public int city_id = -1;
    public String city_name;
    public String lang;
    public String mapType;
    public String coordinateType;
    public String requesterType;
    public String entrancePageId;
    /**
     * 1 从首页进确认页，2 从确认页进
     */
    public int entranceDepartureConfirmPageType;
    public String extendParam;
    public String flightNo;
    public String query;
    public String mansearch;
    public String textSearchSessionID;
    public String searchHint;
    public String departure_time;
    public int selectTime;
    public int placeType;
    public String primaryId;
    public int isNeedCommon;
    public int requestPageNum;
    public int isHomeAndCompanySet;
    public int isHomeAndCompanyMore;
    /**
     * Starts at -1 instead of the int default 0.
     */
    public int wayPointMaxNum = -1;
    public float fontScale;
    public RpcPoiBaseInfo currentAddress;
    public RpcPoiBaseInfo searchTargetAddress;
    public PoiSelectPointPair startPoiAddressPair;
    public PoiSelectPointPair endPoiAddressPair;
    /**
     * 途经点页的各项（途经点与终点）
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList;
    public CommonAddressControlType commonAddressControlType;
    public boolean isGlobalRequest;
    public boolean isShowLocation;
    public boolean isShowCommonAddress;
    public boolean showCommonAddress;
    public boolean showSelectCity;
    public boolean canSelectCity;
    public boolean showAllCity;
    public boolean showAddressSwitch;
    public boolean isSearchCityMode;
    public boolean isShowCityIndexControlView;
    public boolean isNeedEnableClickCityTopTab;
    public boolean hideHomeCompany;
    public boolean hidePoiTag;
    public boolean hideAllTips;
    public boolean isVoiceAssistant;
    public boolean isSupportRespectOldMode;
    public boolean isUseStationCardInConfirmPage;
    public boolean is80BubblePageInto;
    public boolean isDispalyDestinationMapEntranceV6;
    public boolean isDisplayTrafficReport;
    public boolean isShowWayPointCompleteButton;
    public boolean isShowWayPointNewGuidebubble;
    public boolean isAutoAddWayPoint;
    /**
     * When non-null, getUid reads the user id from it instead of from userId.
     */
    public UserInfoCallback getUserInfoCallback;
    public ManagerCallback managerCallback;
    public SearchTextCallback searchTextCallback;
    public SearchChannelCallback searchChannelCallback;
    private ArrayList<RpcCity> cities;

    /**
     * 可选的城市列表；没有限定时为 null
     */
    public ArrayList<RpcCity> getCities() {
        return cities;
    }

    public String getUid() {
        // Example: with a callback set, a filled userId is ignored; with none, userId is returned
        // as it is, even if null.
        return getUserInfoCallback == null ? userId : getUserInfoCallback.getUid();
    }

    public boolean isStartPoiAddressPairNotEmpty() {
        // False when the pair is missing or when its place fails isRpcPoiNotempty.
        return startPoiAddressPair != null && startPoiAddressPair.isRpcPoiNotempty();
    }

    public boolean isEndPoiAddressPairNotEmpty() {
        return endPoiAddressPair != null && endPoiAddressPair.isRpcPoiNotempty();
    }

    /**
     * 与搜索请求相同的共用参数，用户位置取 currentAddress，目标点取 searchTargetAddress；另带地址类型和用户
     */
    public Map<String, Object> getParamMap(Context context) {
        AddressParam param = new AddressParam();
        param.addressType = addressType;
        param.productid = productid;
        param.accKey = accKey;
        param.callerId = callerId;
        param.currentAddress = currentAddress;
        param.targetAddress = searchTargetAddress;
        // The coordinate type follows the user's current address and is null when there is none.
        param.coordinate_type = currentAddress == null ? null : currentAddress.coordinate_type;
        // The shared keys come from AddressParam.getParamMap; the two puts after it overwrite any
        // place_type or passenger_id it already set.
        Map<String, Object> map = AddressParam.getParamMap(context, param);
        // The address set (3 home, 4 company) and the user whose common addresses these are
        map.put("place_type", addressType);
        // Goes through getUid, so a host callback's uid wins over userId.
        map.put("passenger_id", getUid());
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PoiSelectParam<T, E> clone() {
        // Object.clone copies each field value, so the clone shares wayPointDataPairList, cities,
        // the pairs, the addresses and the callbacks with this object; changing an element through
        // one is seen through the other.
        try {
            return (PoiSelectParam<T, E>) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; it is rethrown as an error so
            // that clone need not declare the exception.
            throw new AssertionError(e);
        }
    }
}
