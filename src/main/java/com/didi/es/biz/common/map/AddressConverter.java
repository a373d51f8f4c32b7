package com.didi.es.biz.common.map;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Turns what the address search returns, and the city and point of a travel rule, into the
 * order form's Address.
 */
public class AddressConverter {

    /** The address the search picked, or null when it returned none. */
    public static Address fromAddressResult(AddressResult result) {
        if (result == null || result.address == null) {
            return null;
        }
        return fromPoi(result.address);
    }

    public static Address convert(AddressResult result) {
        return fromAddressResult(result);
    }

    public static Address toAddress(AddressResult result) {
        return fromAddressResult(result);
    }

    /** The address of the map's departure point, or null without one. */
    public static Address toAddress(DepartureAddress departure) {
        return departure == null || departure.getAddress() == null ? null : fromPoi(departure.getAddress());
    }

    /** The address of a point; the point itself is kept as the address's RPC point. */
    public static Address fromPoi(RpcPoi poi) {
        Address address = new Address();
        RpcPoiBaseInfo info = poi.base_info;
        if (info != null) {
            address.setPoiId(info.poi_id);
            address.setPoiType(String.valueOf(info.poiType));
            address.setDisplayname(info.displayname);
            address.setAddress(info.address);
            address.setAddressAll(info.addressAll);
            address.setCityId(String.valueOf(info.city_id));
            address.setCityName(info.city_name);
            address.setLat(info.lat);
            address.setLng(info.lng);
            address.setSrctag(info.srctag);
            address.setSearchId(info.searchId);
            address.setWeight(info.weight);
            address.setIsRecommendAbsorb(info.is_recommend_absorb);
        }
        address.setStationType(poi.station_type);
        address.setRpcPoi(poi);
        return address;
    }

    /** The address of a named point in a city; null where it has neither a name nor a point. */
    public static Address createAddress(String cityId, String cityName, double lat, double lng, String name,
                                        String addr) {
        if (android.text.TextUtils.isEmpty(name) && lat == 0 && lng == 0) {
            return null;
        }
        Address address = new Address();
        address.setCityId(cityId);
        address.setCityName(cityName);
        address.setLat(lat);
        address.setLng(lng);
        address.setDisplayname(name);
        address.setAddress(addr);
        address.setAddressAll(addr);
        return address;
    }
}
