/*
 * Converts between search-history rows and places in four ways: rows to a place list, a place to a
 * stored copy carrying an icon, a place to a row, and rows to a JSON array string for batch sync.
 * One shared Gson does all the JSON work. Each row keeps the full place as JSON in poiJson next to
 * its flat columns. Reading falls back to those columns when the JSON is absent, cannot be parsed,
 * or has no base info.
 */
package com.sdk.poibase.data.storage;

import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史表的行与地点之间的转换。
 */
final class RecPoiConverter {

    /**
     * One Gson instance, reused by every method here.
     */
    private static final Gson GSON = new Gson();
    /**
     * Two icons for the stored copies: the first for the BUSINESS_DOLPHIN business, the second for
     * every other business id, null included.
     */
    private static final String ICON_DOLPHIN = "https://images.example/static/img/QDKEyf7FwI1627973501749.png";
    private static final String ICON_OTHER = "https://images.example/static/img/3mMOPK40ju1611284582857.png";

    private RecPoiConverter() {
    }

    /**
     * 地点的 JSON 优先；没有或损坏时由行里的名称、地址与城市拼出
     */
    static ArrayList<RpcPoi> toRpcPoiList(List<RecPoiEntity> entities) {
        ArrayList<RpcPoi> list = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (entities == null) {
            return list;
        }
        for (RecPoiEntity entity : entities) {
            RpcPoi poi = null;
            // Null or empty JSON skips parsing and goes straight to the fallback below.
            if (!TextUtils.isEmpty(entity.getPoiJson())) {
                try {
                    poi = GSON.fromJson(entity.getPoiJson(), RpcPoi.class);
                } catch (JsonParseException ignored) {
                }
            }
            // A parse that fails, or gives a place without base_info, is rebuilt from the id,
            // name, address and city columns, so any other fields in the JSON are lost.
            if (poi == null || poi.base_info == null) {
                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.poi_id = entity.getPoiId();
                info.displayname = entity.getDisplayName();
                info.address = entity.getAddress();
                info.city_id = entity.getCityId();
                poi = new RpcPoi(info);
            }
            list.add(poi);
        }
        return list;
    }

    /**
     * 存入历史的地点副本，带上历史记录的左侧图标
     */
    static RpcPoi prepareRpcPoi(RpcPoi rpcPoi, String businessId) {
        // Serializing and then parsing builds new objects, so setting the icon below leaves the
        // caller's place untouched; fields that Gson does not serialize are dropped from the copy.
        RpcPoi copy = GSON.fromJson(GSON.toJson(rpcPoi), RpcPoi.class);
        if (copy.extend_info == null) {
            copy.extend_info = new RpcPoiExtendInfo();
        }
        // Any icon already on the place is replaced.
        copy.extend_info.poi_left_icon = RecPoiDataManager.BUSINESS_DOLPHIN.equals(businessId) ? ICON_DOLPHIN : ICON_OTHER;
        return copy;
    }

    /**
     * syncStatus 为开时记为已同步（1），否则待同步（0）
     */
    static RecPoiEntity toRecPoiEntity(RpcPoi rpcPoi, String userId, int addressType, String businessId, boolean syncStatus) {
        // A place without base info gives no row, and callers get null.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        RecPoiEntity entity = new RecPoiEntity();
        entity.setPoiId(rpcPoi.base_info.poi_id);
        entity.setDisplayName(rpcPoi.base_info.displayname);
        entity.setAddress(rpcPoi.base_info.address);
        entity.setCityId(rpcPoi.base_info.city_id);
        entity.setBusinessId(businessId);
        entity.setAddressType(addressType);
        // The save time is the current wall-clock time in milliseconds, not a time taken from the
        // place.
        entity.setSaveTime(System.currentTimeMillis());
        entity.setUserId(userId);
        // recId repeats the poi id.
        entity.setRecId(rpcPoi.base_info.poi_id);
        entity.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
        entity.setStatus(syncStatus ? 1 : 0);
        // The whole place is stored as JSON so toRpcPoiList can restore fields beyond the flat
        // columns.
        entity.setPoiJson(GSON.toJson(rpcPoi));
        return entity;
    }

    /**
     * 批量同步请求里的记录：JSON 数组，每项一个地点及其状态
     */
    static String toPoiInfo(List<RecPoiEntity> entities) {
        // Only the flat columns are sent; poiJson, recId, language, user and id are left out. A
        // null or empty list gives the string "[]", and one row gives an array with one object
        // holding its eight values.
        JsonArray array = new JsonArray();
        if (entities != null) {
            for (RecPoiEntity entity : entities) {
                JsonObject item = new JsonObject();
                item.addProperty("poi_id", entity.getPoiId());
                item.addProperty("displayname", entity.getDisplayName());
                item.addProperty("address", entity.getAddress());
                item.addProperty("city_id", entity.getCityId());
                item.addProperty("address_type", entity.getAddressType());
                item.addProperty("business_id", entity.getBusinessId());
                item.addProperty("save_time", entity.getSaveTime());
                item.addProperty("status", entity.getStatus());
                array.add(item);
            }
        }
        return array.toString();
    }
}
