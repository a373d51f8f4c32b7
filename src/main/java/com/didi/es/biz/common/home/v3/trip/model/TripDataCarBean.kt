/*
 * A car trip entry that Gson fills from JSON. Most fields bind to snake_case keys through
 * @SerializedName, while status and icon use their own names as keys. The nested DriverInfo holds
 * the driver and vehicle details and joins some of them into one display line.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.google.gson.annotations.SerializedName

class TripDataCarBean : TripDataEntity {
    // 车型名称
    @SerializedName("use_car_type")
    var useCarType: String? = null

    // 上车地点名称
    @SerializedName("addr_from")
    var addrFrom: String? = null

    // 下车地点名称
    @SerializedName("addr_to")
    var addrTo: String? = null

    // 城市名称
    @SerializedName("city_name")
    var cityName: String? = null

    // 城市id
    @SerializedName("city_id")
    var cityId: String? = null

    // 订单号
    @SerializedName("order_id")
    var orderId: String? = null

    // 司机电话
    @SerializedName("driver_phone")
    var driverPhone: String? = null

    // 订单状态
    var status: String? = null

    // 状态描述
    @SerializedName("status_value")
    var statusValue: String? = null

    // 状态描述颜色
    @SerializedName("status_color")
    var statusColor: String? = null
    var icon: String? = null

    // 第一个标题
    @SerializedName("show_title")
    var showTitle: String? = null

    // 第二个标题
    @SerializedName("show_sub_title")
    var showSubTitle: String? = null

    // 展示的时间
    @SerializedName("show_time")
    var showTime: String? = null

    /**
     * Stays null when the response has no driver_info object.
     */
    @SerializedName("driver_info")
    var driverInfo: DriverInfo? = null
    /**
     * Returns the literal 0, which equals TripDataBean.TYPE_CAR but is not written as that
     * constant.
     */
    override val type: Int
        get() = 0
    /**
     * Priority is fixed at 0.
     */
    override val priority: Int
        get() = 0

    class DriverInfo {
        // 头像
        @SerializedName("avatar_url")
        var avatarUrl: String? = null

        // 车牌号
        @SerializedName("car_license")
        var carLicense: String? = null

        // 车颜色
        @SerializedName("car_color")
        var carColor: String? = null

        // 车型
        @SerializedName("car_version")
        var carVersion: String? = null

        // 车图片
        @SerializedName("car_image")
        var carImage: String? = null

        // 星级
        @SerializedName("star_level")
        var starLevel: String? = null

        // 手机号
        @SerializedName("phone")
        var phone: String? = null
        /**
         * Builds "license color·version", for example "AB123", "white", "Sedan" gives "AB123
         * white·Sedan". A null field is printed as the text "null".
         */
        fun carMessage(): String {
            return "$carLicense $carColor·$carVersion"
        }
    }
}
