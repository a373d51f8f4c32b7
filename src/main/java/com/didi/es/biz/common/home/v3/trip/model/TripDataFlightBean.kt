/*
 * A flight trip entry that Gson fills from JSON. It holds the order and status, the display titles
 * and time, and the airline and flight number. It also holds the departure and arrival airport
 * details, the passengers and any change information. Numeric fields are nullable Ints, so a key
 * that is missing stays null instead of becoming 0. recommendInfoModel has no @SerializedName, so
 * Gson reads it from the key "recommendInfoModel".
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindModel
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel
import com.google.gson.annotations.SerializedName

class TripDataFlightBean : TripDataEntity {
    /**
     * Every field starts as null, so a key that is absent from the response leaves that field
     * unset.
     */
    @SerializedName("travel_id")
    var travelId: String? = null

    // 订单ID
    @SerializedName("order_id")
    var orderId: String? = null

    /**
     * Left as a raw Int exactly as the server sent it.
     */
    @SerializedName("is_intl")
    var isIntl: Int? = null

    // 订单状态
    var status: Int? = null

    // 状态描述
    @SerializedName("status_value")
    var statusValue: String? = null

    // 状态描述颜色
    @SerializedName("status_color")
    var statusColor: String? = null

    // 第一个标题
    @SerializedName("show_title")
    var showTitle: String? = null

    // 第二个标题
    @SerializedName("show_sub_title")
    var showSubTitle: String? = null

    // 展示的时间
    @SerializedName("show_time")
    var showTime: String? = null

    // 航空公司
    @SerializedName("airline_simple_name")
    var airlineSimpleName: String? = null

    // 航班号
    @SerializedName("flight_number")
    var flightNumber: String? = null

    // 起飞时间
    @SerializedName("departure_time")
    var departureTime: String? = null

    // 飞机起飞编号
    @SerializedName("departure_airport_code")
    var departureAirportCode: String? = null

    // 飞机起飞机场名
    @SerializedName("departure_airport_simple_name")
    var departureAirportSimpleName: String? = null

    // 飞机起飞航站楼
    @SerializedName("departure_terminal")
    var departureTerminal: String? = null

    // 抵达时间
    @SerializedName("arrival_time")
    var arrivalTime: String? = null

    // 飞机降落编号
    @SerializedName("arrival_airport_code")
    var arrivalAirportCode: String? = null

    // 飞机降落机场名
    @SerializedName("arrival_airport_simple_name")
    var arrivalAirportSimpleName: String? = null

    // 飞机抵达航站楼
    @SerializedName("arrival_terminal")
    var arrivalTerminal: String? = null

    // 日期
    @SerializedName("departure_date")
    var departureDate: String? = null

    /**
     * 星期
     */
    @SerializedName("departure_weekday")
    var departureWeekday: String? = null

    /**
     * Null when cost_days is absent.
     */
    @SerializedName("cost_days")
    var costDays: Int? = null

    /**
     * 出行人集合
     */
    @SerializedName("passenger_name_list")
    var passengerNameList: Array<String>? = null

    /**
     * Null when booking_type is absent.
     */
    @SerializedName("booking_type")
    var bookingType: Int? = null

    /**
     * 航班改签信息
     */
    @SerializedName("flight_change_info")
    var flightChangeInfo: ETravelRemindModel.ChangeInfo? = null

    // 推荐信息
    var recommendInfoModel: ERecommendTripInfoModel? = null

    /**
     * Reports TYPE_FLIGHT (3), which is how list code can tell this entry apart from the car
     * entry, whose type is 0.
     */
    override val type: Int
        get() = TripDataBean.TYPE_FLIGHT
    /**
     * Priority is fixed at 0, the same as the car entry.
     */
    override val priority: Int
        get() = 0
}
