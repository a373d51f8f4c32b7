/*
 * Copies fields between RpcPoi, RpcCommonPoi, RpcCity and RpcPoiBaseInfo. toCommonPoi and toRpcPoi
 * are the two directions of the place/common-address mapping, and the aliases toRpcCommonPoi and
 * toPoi forward to them. toRpcCommon builds the home/company list from a recommendation result
 * through toCommonPoi. Converters return null on null input, except toBaseInfo.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;
import com.sdk.address.address.view.PoiSelectView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址页数据间的转换：地点与常用地址、地点与城市、推荐结果中的家和公司。
 */
public final class AddressConverter {

    private AddressConverter() {
    }

    /**
     * 推荐结果里的家和公司，name 分别为“家”“公司”的标签
     */
    public static RpcCommon toRpcCommon(Context context, RpcRecSug recSug) {
        // This overload and the next differ only in where the two label strings come from.
        return toRpcCommon(recSug, context.getString(R.string.poi_one_address_home_param),
                context.getString(R.string.poi_one_address_company_param));
    }

    public static RpcCommon toRpcCommon(PoiSelectView view, RpcRecSug recSug) {
        return toRpcCommon(recSug, view.getString(R.string.poi_one_address_home_param),
                view.getString(R.string.poi_one_address_company_param));
    }

    /**
     * Returns null for a null result. Otherwise it copies the header fields and adds home and then
     * company, each only if toCommonPoi gives a non-null value, so the list holds 0, 1 or 2
     * entries. For example, a result with only company_poi gives one entry named companyName.
     */
    private static RpcCommon toRpcCommon(RpcRecSug recSug, String homeName, String companyName) {
        if (recSug == null) {
            return null;
        }
        RpcCommon common = new RpcCommon();
        common.errno = recSug.errno;
        common.errmsg = recSug.errmsg;
        common.search_id = recSug.search_id;
        common.lang = recSug.lang;
        common.commonAddresses = new ArrayList<>();
        RpcCommonPoi home = toCommonPoi(recSug.home_poi);
        if (home != null) {
            // The label replaces the displayname that toCommonPoi put into name.
            home.name = homeName;
            common.commonAddresses.add(home);
        }
        RpcCommonPoi company = toCommonPoi(recSug.company_poi);
        if (company != null) {
            company.name = companyName;
            common.commonAddresses.add(company);
        }
        return common;
    }

    public static RpcCommonPoi toCommonPoi(RpcPoi poi) {
        // A place without base_info gives null rather than a half-filled address.
        if (poi == null || poi.base_info == null) {
            return null;
        }
        RpcPoiBaseInfo info = poi.base_info;
        RpcCommonPoi commonPoi = new RpcCommonPoi();
        commonPoi.name = info.displayname;
        commonPoi.displayname = info.displayname;
        commonPoi.address = info.address;
        commonPoi.poi_id = info.poi_id;
        commonPoi.latitude = info.lat;
        commonPoi.longitude = info.lng;
        commonPoi.city_id = info.city_id;
        commonPoi.city_name = info.city_name;
        commonPoi.coordinate_type = info.coordinate_type;
        // Prefers the place-level search id and falls back to base_info's when the former is null
        // or empty.
        commonPoi.searchId = TextUtils.isEmpty(poi.searchId) ? info.searchId : poi.searchId;
        return commonPoi;
    }

    public static RpcCommonPoi toRpcCommonPoi(RpcPoi poi) {
        return toCommonPoi(poi);
    }

    /**
     * A round trip through toCommonPoi and back keeps the display name, address, id, coordinates,
     * city and coordinate type.
     */
    public static RpcPoi toRpcPoi(RpcCommonPoi commonPoi) {
        if (commonPoi == null) {
            return null;
        }
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.displayname = commonPoi.displayname;
        info.address = commonPoi.address;
        info.poi_id = commonPoi.poi_id;
        info.lat = commonPoi.latitude;
        info.lng = commonPoi.longitude;
        info.city_id = commonPoi.city_id;
        info.city_name = commonPoi.city_name;
        info.coordinate_type = commonPoi.coordinate_type;
        info.searchId = commonPoi.searchId;
        RpcPoi poi = new RpcPoi(info);
        // The search id is set on both the place and its base_info, so toCommonPoi finds it
        // whichever it checks.
        poi.searchId = commonPoi.searchId;
        return poi;
    }

    public static RpcPoi toPoi(RpcCommonPoi commonPoi) {
        return toRpcPoi(commonPoi);
    }

    public static RpcCity toRpcCity(RpcPoiBaseInfo info) {
        if (info == null) {
            return null;
        }
        RpcCity city = new RpcCity();
        city.cityId = info.city_id;
        city.name = info.city_name;
        city.lat = info.lat;
        city.lng = info.lng;
        city.coordinate_type = info.coordinate_type;
        return city;
    }

    public static boolean isSameCity(RpcCity first, RpcCity second) {
        // Compares city ids only. The result is false if either side is null, even if both are.
        return first != null && second != null && first.cityId == second.cityId;
    }

    /**
     * 只知道城市时的地点：城市中心，以城市名显示
     */
    public static RpcPoiBaseInfo toBaseInfo(RpcCity city, Context context) {
        // Unlike the other converters there is no null check, so city must be non-null. The place
        // sits at the city's coordinates, with the city name as its display name.
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.city_id = city.cityId;
        info.city_name = city.name;
        info.displayname = city.name;
        info.lat = city.lat;
        info.lng = city.lng;
        info.coordinate_type = city.coordinate_type;
        return info;
    }

    /**
     * A null list gives "null", an empty one "[]", and a list of a and b gives "[a, b]", each
     * element through its toString.
     */
    public static String toLogString(List<?> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(list.get(i));
        }
        return builder.append(']').toString();
    }
}
