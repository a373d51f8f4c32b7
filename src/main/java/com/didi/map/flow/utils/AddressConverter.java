/*
 * Turns a picked departure address and its recommendation data into the map flow's DepartureModel
 * and Address objects. buildAddressInfo is the entry point. It converts the main POI through
 * departureToAddress and each recommended destination through toAddress. It then copies geofence
 * tags, boarding guidance, extend-info texts, station and fence data and card info onto the model.
 * It also reads the last location fix and DepartureManager's user-selected flag to decide on a
 * low-accuracy tip, and sends an Omega event when a bottom-side parking description is present.
 */
package com.didi.map.flow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.util.CollectionUtils;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址转换
 */
public class AddressConverter {

    /**
     * Accuracy limit in metres for the low-accuracy tip; a fix with accuracy 250 is above it and
     * gets the tip, while 150 does not.
     */
    private static final float ACCURACY_THRESHOLD_M = 200.0f;

    /**
     * 构建地址信息
     *
     * @param context context
     * @param address address
     * @return DepartureModel
     */
    public static DepartureModel buildAddressInfo(Context context, DepartureAddress address) {
        // All three checks are needed because departureToAddress reads base_info fields directly
        // with no null checks of its own.
        if (address == null || address.getAddress() == null || address.getAddress().base_info == null) {
            return null;
        } else {
            Address addressInfo = departureToAddress(address);
            boolean recommendPoi = address.isRecommendPoi();
            ArrayList<Address> recommendDepartures = new ArrayList<>();
            if (!CollectionUtils.isEmpty(address.getRecommendDestinations())) {
                for (RpcPoi rpcPoi : address.getRecommendDestinations()) {
                    // Each recommended destination takes the main address's searchId and language,
                    // and toAddress marks it with isRecommendTag = 1.
                    recommendDepartures.add(toAddress(rpcPoi, address.getAddress().searchId, address.getLanguage()));
                }
            }

            // Tags go into a new list, so the model does not hold the DepartureAddress's own list
            // object.
            ArrayList<String> fenceTagList = new ArrayList<>();
            ArrayList<String> tempAddr = address.getGeofenceTags();
            if (!CollectionUtils.isEmpty(tempAddr)) {
                fenceTagList.addAll(tempAddr);
            }

            DepartureModel departureModel = new DepartureModel(addressInfo, recommendPoi, recommendPoi, addressInfo.displayName, 1);

            departureModel.isRecommendPoi = recommendPoi;
            // recommendDestinations and geofenceTags are assigned only when non-empty; otherwise
            // they keep whatever DepartureModel's constructor set.
            if (!CollectionUtils.isEmpty(recommendDepartures)) {
                departureModel.recommendDestinations = recommendDepartures;
            }
            if (!CollectionUtils.isEmpty(fenceTagList)) {
                departureModel.geofenceTags = fenceTagList;
            }
            if (address.getSpecialPoiGuidance() != null) {
                departureModel.aboardInfo = buildAboardInfo(address);
            }

            // The tip is set only when an effective last fix exists and DepartureManager says the
            // user did not pick the departure. For example, an effective fix with accuracy 350 on
            // an automatically chosen departure gets the tip string.
            DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
            if (location != null && location.isEffective() && !DepartureManager.getInstance().isUserSelected()) {
                if (location.getAccuracy() > ACCURACY_THRESHOLD_M) {
                    departureModel.lowAccuracyTip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
                }
            }

            if (address.getAddress().extend_info != null) {
                RpcPoiExtendInfo extendInfo = address.getAddress().extend_info;
                if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                    departureModel.startParkingProperty = extendInfo.start_parking_property;
                }

                if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                    departureModel.bubbleDesc = extendInfo.bubble_desc;
                }

                if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                    departureModel.startRightSideDesc = extendInfo.start_right_side_desc;
                }
                // A non-empty bottom-side description is stored on the model and also reported as
                // a parking_violation Omega event, keyed by the address's searchId and the shown
                // message.
                if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                    departureModel.startBottomSideDesc = extendInfo.start_bottom_side_desc;
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("from_searchid", departureModel.address.searchId);
                    maps.put("show_msg", extendInfo.start_bottom_side_desc);
                    Omega.trackEvent("parking_violation", maps);
                }

            }
            departureModel.showStationInfo = address.getShowStationInfo();
            departureModel.fenceInfo = address.getFenceInfo();
            StationInfo stationInfo = address.getStationInfo();
            // Station info is kept only if it has function areas. Its showStationInfo flag is
            // overwritten on that same object with the value read just above; otherwise the
            // model's stationInfo is cleared to null.
            if (stationInfo != null && !CollectionUtils.isEmpty(stationInfo.functionAreas)) {
                departureModel.stationInfo = stationInfo;
                departureModel.stationInfo.showStationInfo = departureModel.showStationInfo;
            } else {
                departureModel.stationInfo = null;
            }

            StationV2Info info = address.getStationv2Info();
            // The v2 station data follows the same rule: it is kept only when its stationList is
            // non-empty, else set to null.
            if (info != null && !CollectionUtils.isEmpty(info.stationList)) {
                departureModel.stationV2Info = address.getStationv2Info();
            } else {
                departureModel.stationV2Info = null;
            }

            if (address.getAddress() != null && address.getAddress().base_info != null) {
                departureModel.countryId = address.getAddress().base_info.countryId;
                departureModel.countryCode = address.getAddress().base_info.countryCode;
            }

            departureModel.departureRecCardInfo = address.getDepartureRecCardInfor();
            // A null card info yields false; the card shows only when isShowDeparureCard equals 1.
            departureModel.showDepartureCard = departureModel.departureRecCardInfo != null && departureModel.departureRecCardInfo.isShowDeparureCard == 1;
            departureModel.carPoolExtraMsg = address.getCarPoolExtraMsg();
            // The raw RpcPoi is kept next to the converted Address.
            departureModel.rpcPoi = address.getAddress();
            return departureModel;
        }
    }

    /**
     * Copies the five guidance fields one by one into a new AboardInfo. getSpecialPoiGuidance()
     * must be non-null, which buildAddressInfo checks before calling.
     */
    public static AboardInfo buildAboardInfo(DepartureAddress address) {
        AboardInfo specialPoiGuidance = new AboardInfo();
        specialPoiGuidance.type = address.getSpecialPoiGuidance().type;
        specialPoiGuidance.title = address.getSpecialPoiGuidance().title;
        specialPoiGuidance.icon = address.getSpecialPoiGuidance().icon;
        specialPoiGuidance.description = address.getSpecialPoiGuidance().description;
        specialPoiGuidance.guidance = address.getSpecialPoiGuidance().guidance;
        return specialPoiGuidance;
    }


    /**
     * @param rpcPoi rpcPoi
     * @return Address
     */
    public static Address toAddress(RpcPoi rpcPoi, String searchId, String language) {
        // Builds an Address from a recommended POI's base info and always tags it isRecommendTag =
        // 1. searchId and language come from the caller, not the POI. rpcPoi and its base_info
        // must be non-null, and the geofence array is assigned as the same reference.
        Address maskAddress = new Address();
        maskAddress.uid = rpcPoi.base_info.poi_id;
        maskAddress.displayName = rpcPoi.base_info.displayname;
        maskAddress.address = rpcPoi.base_info.address;
        maskAddress.fullName = rpcPoi.base_info.addressAll;
        maskAddress.latitude = rpcPoi.base_info.lat;
        maskAddress.longitude = rpcPoi.base_info.lng;
        maskAddress.srcTag = rpcPoi.base_info.srctag;
        maskAddress.cotype = MapUtils.coordTypeCode(rpcPoi.base_info.coordinate_type);
        maskAddress.weight = rpcPoi.base_info.weight;
        maskAddress.cityId = rpcPoi.base_info.city_id;
        maskAddress.cityName = rpcPoi.base_info.city_name;
        maskAddress.language = language;
        maskAddress.isRecommendTag = 1;
        maskAddress.geofence = rpcPoi.geofence;
        maskAddress.searchId = searchId;
        return maskAddress;
    }

    /**
     * Converts the main departure POI, so getAddress() and base_info must be non-null.
     * isRecommendTag is 1 when isRecommendPoi() is true and 0 otherwise.
     */
    public static Address departureToAddress(DepartureAddress source) {
        Address address = new Address();
        address.uid = source.getAddress().base_info.poi_id;
        address.displayName = source.getAddress().base_info.displayname;
        address.address = source.getAddress().base_info.address;
        address.fullName = source.getAddress().base_info.addressAll;
        address.latitude = source.getAddress().base_info.lat;
        address.longitude = source.getAddress().base_info.lng;
        address.srcTag = source.getAddress().base_info.srctag;
        address.isRecommendTag = source.isRecommendPoi() ? 1 : 0;
        address.cotype = MapUtils.coordTypeCode(source.getAddress().base_info.coordinate_type);
        address.weight = source.getAddress().base_info.weight;
        address.cityId = source.getAddress().base_info.city_id;
        address.cityName = source.getAddress().base_info.city_name;
        address.language = source.getLanguage();
        address.airportStr = source.getAddress().specialPoiList;
        address.searchId = source.getAddress().searchId;
        address.category = source.getAddress().base_info.category;
        address.categoryCode = source.getAddress().base_info.categoryCode;
        // rawtag is set only when extend_info exists; otherwise it keeps Address's default.
        if (source.getAddress().extend_info != null) {
            address.rawtag = source.getAddress().extend_info.rawtag;
        }
        // The geofence array is copied element by element, so the Address does not share the
        // source array; {3, 7} becomes a new {3, 7}. A null or empty array leaves address.geofence
        // unset.
        int[] geoFence = source.getAddress().geofence;
        if (geoFence != null && !CollectionUtils.isEmptyArray(geoFence)) {
            int size = geoFence.length;
            int[] tmp = new int[size];
            for (int i = 0; i < size; i++) {
                tmp[i] = geoFence[i];
            }
            address.geofence = tmp;
        }
        return address;
    }

}
