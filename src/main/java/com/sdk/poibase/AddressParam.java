/*
 * Carries one address-search session's settings and builds request maps from them. getParamMap
 * supplies the fields shared by the place requests, and getBodyMap supplies the user's
 * credentials. Both read from this object and its user-info callback, so getUid and the body give
 * nothing useful until that callback is set. clone gives a shallow copy, so the copy shares the
 * addresses, the filter map and the callbacks with the original.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 打开地址搜索页和请求地点推荐、搜索时的参数。可随 Intent 传递。
 */
public class AddressParam implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * 地址类型：1 起点，2 终点，3 家，4 公司，5 途经点
     */
    public int addressType;
    public int productid;
    public String accKey;
    public String callerId;
    public String requester_type;
    public int city_id = -1;
    public String city_name;
    public String mapType;
    public String coordinate_type;
    /**
     * 用户当前位置
     */
    public RpcPoiBaseInfo currentAddress;
    /**
     * 搜索目标点（地图中心或已选地点）
     */
    public RpcPoiBaseInfo targetAddress;
    public String departure_time;
    public int selectTime;
    public String order_type;
    public String query;
    public String assist;
    public String mansearch;
    public int is_no_cache;
    public int is_test;
    public String entrance;
    public String callFrom;
    public String recId;
    public int recCount;
    public int resPolymerization;
    public boolean cityLimit;
    public boolean isNeedToolBar;
    public boolean isNeedLoading;
    public int requestSearchType = -1;
    public int startIndex;
    public HashMap<String, Object> searchFilter;
    /**
     * 0 普通搜索，1、2 为途经点选择模式
     */
    public int searchMode;
    public int wayPointMaxNum = -1;
    public boolean isGlobalRequest;
    public boolean isSupportHintFromServer;
    public boolean isSupportAddWayPoint;
    public boolean isSupportVoiceAssistant;
    public boolean isShowLocation;
    public boolean isShowCollection;
    public boolean isSearchResult;
    public boolean isEditingFavourite;
    public boolean isActivityMode;
    public boolean isClosePage;
    public String searchHint;
    public String favouritePageModel;
    public String currentPageId;
    public String lastPageId;
    public int requestCode;
    public int isHomeAndCompanyMore;
    public float fontScale;
    /**
     * 搜索页结果按这个 key 交回打开它的地方
     */
    public String openAddressKey;
    public UserInfoCallback getUserInfoCallback;
    public ManagerCallback managerCallback;
    public SugItemCallback searchCallback;
    public SearchResultReceiver resultCallback;
    public boolean is80BubblePageInto;
    public String lang;

    /**
     * Null when no user-info callback is set; otherwise whatever the callback returns.
     */
    public String getUid() {
        return getUserInfoCallback == null ? null : getUserInfoCallback.getUid();
    }

    /**
     * 已有的 key，没有时生成一个新的唯一 key
     */
    public String getOpenAddressKey() {
        // The generated key is not stored back, so while openAddressKey is empty each call returns
        // a different UUID, and a caller that needs one key must keep the first result.
        return TextUtils.isEmpty(openAddressKey) ? UUID.randomUUID().toString() : openAddressKey;
    }

    /**
     * 请求体：当前用户的凭证
     */
    public Map<String, Object> getBodyMap() {
        // Without a callback the map comes back empty; with one, both entries are put even if the
        // callback returns null for them.
        Map<String, Object> body = new HashMap<>();
        if (getUserInfoCallback != null) {
            body.put("token", getUserInfoCallback.getToken());
            body.put("phone", getUserInfoCallback.getPhoneNumber());
        }
        return body;
    }

    /**
     * 各地点接口共用的请求参数：业务、坐标系、语言、用户位置和目标点
     */
    public static Map<String, Object> getParamMap(Context context, AddressParam param) {
        Map<String, Object> map = new HashMap<>();
        map.put("productid", param.productid);
        map.put("acc_key", param.accKey);
        map.put("caller_id", param.callerId);
        map.put("requester_type", param.requester_type);
        map.put("map_type", param.mapType);
        map.put("coordinate_type", param.coordinate_type);
        // The language is read from the app-wide locale holder, not from this param's lang field.
        map.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        map.put("app_version", SystemUtil.getVersionName(context));
        // User and target coordinates are sent only when the matching address is set; with both
        // null the map holds just the eight fixed entries.
        if (param.currentAddress != null) {
            map.put("user_loc_lat", param.currentAddress.lat);
            map.put("user_loc_lng", param.currentAddress.lng);
        }
        if (param.targetAddress != null) {
            map.put("select_lat", param.targetAddress.lat);
            map.put("select_lng", param.targetAddress.lng);
        }
        return map;
    }

    @Override
    public AddressParam clone() {
        try {
            // Object.clone copies fields one for one, so reference fields point at the same
            // objects as in the original.
            return (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached.
            throw new AssertionError(e);
        }
    }
}
