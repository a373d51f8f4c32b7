/*
 * Holds one train booking parsed by Gson, with fields for the ticket, stations, times, seat and
 * passenger. It implements TripDataEntity with priority 0 and type 2. Type 2 is also the value
 * TripDataOrderBean.type gives for category "3", the category that reads trainOrderDetail for its
 * city.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel
import com.google.gson.annotations.SerializedName

 class TripDataTrainBean : TripDataEntity {

     override val priority: Int
         get() = 0

     /**
      * Always 2, matching an order bean with service category "3".
      */
     override val type: Int
         get() = 2

     @field:SerializedName("travel_id")
     var travelId: String? = null

     @field:SerializedName("order_id")
     var orderId: String? = null

     @field:SerializedName("show_title")
     var showTitle: String? = null

     @field:SerializedName("show_time")
     var showTime: String? = null

     @field:SerializedName("status_color")
     var statusColor: String? = null

     @field:SerializedName("status_value")
     var statusValue: String? = null

     @field:SerializedName("city_id")
     var cityId: String? = null

     @field:SerializedName("city_name")
     var cityName: String? = null

     @field:SerializedName("train_code")
     var trainCode: String? = null

     @field:SerializedName("from_station_name")
     var fromStationName: String? = null

     @field:SerializedName("to_station_name")
     var toStationName: String? = null

     @field:SerializedName("start_time")
     var startTime: String? = null

     /**
      * The property name arriveAime is tied to the JSON key only through this annotation. The
      * property can be renamed safely, but the key string must stay "arrive_time".
      */
     @field:SerializedName("arrive_time")
     var arriveAime: String? = null

     @field:SerializedName("passenger_name")
     var passengerName: String? = null

     @field:SerializedName("passenger_phone")
     var passengerPhone: String? = null

     @field:SerializedName("check_in")
     var checkIn: String? = null

     @field:SerializedName("seat_name")
     var seatName: String? = null

     @field:SerializedName("coach_name")
     var coachName: String? = null

     /**
      * The status and duration fields have no annotation, so Gson matches them to keys of the same
      * names, or code fills them after parsing.
      */
     var status: String? = null

     var duration: String? = null

     /**
      * Nullable Int with no annotation; it stays null unless a key named "trainIconResource" is
      * present or code sets it.
      */
     var trainIconResource: Int? = null

     /**
      * Same type as TripList.recommendInfo in TripDataModel.
      */
     var recommendInfoModel: ERecommendTripInfoModel? = null

 }
