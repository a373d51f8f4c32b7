/*
 * Describes an institution scene parsed by Gson: identifying and display strings at the top level,
 * a nested Icon, and a UseCarConfig that holds a list of CallCarTabs. The nested classes are plain
 * static nested classes, so Gson can build them without an outer instance. Every field is nullable
 * and defaults to null, so any missing key leaves null behind.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.google.gson.annotations.SerializedName

class TripDataInstitutionSceneInfo {
    class Icon {
        @field:SerializedName("background_color")
        var backgroundColor: String? = null
        var id: String? = null
        var url: String? = null
    }

    /**
     * The enableGuest and enableSelf flags arrive as strings, so callers compare text values, not
     * booleans.
     */
    class UseCarConfig {
        @field:SerializedName("call_car_tabs")
        var callCarTabs: List<CallCarTabs>? = null
        @field:SerializedName("enable_guest")
        var enableGuest: String? = null
        @field:SerializedName("enable_self")
        var enableSelf: String? = null
    }

    class CallCarTabs {
        @field:SerializedName("tab_id")
        var tabId: String? = null
        @field:SerializedName("tab_name")
        var tabName: String? = null
        @field:SerializedName("use_scene")
        var useScene: String? = null
    }

    @field:SerializedName("service_category")
    var serviceCategory: String? = null

    @field:SerializedName("institution_id")
    var institutionId: String? = null

    @field:SerializedName("institution_source")
    var institutionSource: String? = null

    @field:SerializedName("institution_name")
    var institutionName: String? = null

    @field:SerializedName("institution_detail_name")
    var institutionDetailName: String? = null

    @field:SerializedName("institution_detail_url")
    var institutionDetailUrl: String? = null

    /**
     * The icon, schema and content fields have no annotation, so Gson matches them to the keys
     * "icon", "schema" and "content".
     */
    var icon: Icon? = null

    var schema: String? = null

    var content: String? = null

    @field:SerializedName("use_car_config")
    var useCarConfig: UseCarConfig? = null

}
