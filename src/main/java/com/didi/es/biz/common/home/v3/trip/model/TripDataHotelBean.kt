/*
 * Holds one hotel booking in the trip list, filled by Gson from snake_case keys through
 * @field:SerializedName. It implements TripDataEntity with fixed values: priority 0 and type 1.
 * Type 1 is also what TripDataOrderBean.type returns for service category "4", the category whose
 * getCityId and getCityName read hotelOrderDetail.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel
import com.google.gson.annotations.SerializedName

class TripDataHotelBean : TripDataEntity {

    @field:SerializedName("travel_id")
    var travelId: String? = null

    /**
     * Always 0, whatever the booking data holds.
     */
    override val priority: Int
        get() = 0

    /**
     * Always 1, so a hotel bean and a category "4" order bean report the same type.
     */
    override val type: Int
        get() = 1

    @field:SerializedName("order_id")
    var orderId: String? = null

    @field:SerializedName("status_value")
    var statusValue: String? = null

    @field:SerializedName("show_title")
    var showTitle: String? = null

    @field:SerializedName("show_sub_title")
    var showSubTitle: String? = null

    @field:SerializedName("travel_type")
    var travelType: String? = null

    /**
     * The initializer applies only when the key is absent from the JSON, because Gson runs the
     * no-arg constructor; an explicit null still sets null.
     */
    @field:SerializedName("is_intl")
    var isIntl: Int? = 0

    @field:SerializedName("show_time")
    var showTime: String? = null

    @field:SerializedName("status_color")
    var statusColor: String? = null

    @field:SerializedName("city_id")
    var cityId: String? = null

    @field:SerializedName("city_name")
    var cityName: String? = null

    @field:SerializedName("room_labels")
    var roomLabels: String? = null

    @field:SerializedName("hotel_name")
    var hotelName: String? = null

    @field:SerializedName("hotel_name_en")
    var hotelNameEn: String? = null

    @field:SerializedName("hotel_address")
    var hotelAddress: String? = null

    @field:SerializedName("hotel_phone")
    var hotelPhone: String? = null

    @field:SerializedName("hotel_latitude")
    var hotelLatitude: String? = null

    @field:SerializedName("hotel_longitude")
    var hotelLongitude: String? = null

    @field:SerializedName("hotel_map_schema")
    var hotelMapSchema: String? = null

    @field:SerializedName("booking_type")
    var bookingType: Int? = null

    /**
     * This field and the three below have no annotation, so Gson matches them by their Kotlin
     * names, or code sets them after parsing.
     */
    var icon: String? = null

    var status: String? = null

    var hotelType: String? = null

    var recommendInfoModel: ERecommendTripInfoModel? = null
}
