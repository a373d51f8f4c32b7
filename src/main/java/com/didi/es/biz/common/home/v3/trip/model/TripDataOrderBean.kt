/*
 * Holds one order in a trip group. The serviceCategory string decides which of the four detail
 * beans applies. The type property turns the category into an int. getCityId and getCityName read
 * the city from the matching detail bean.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.google.gson.annotations.SerializedName

 class TripDataOrderBean : TripDataEntity {

     override val priority: Int
         get() = 0

     /**
      * Trace: "1" or "2" gives 0, "3" gives 2, "4" gives 1, "6" gives 3. Null or any other value
      * falls to 0.
      */
     override val type: Int get() {
         return when(serviceCategory){
             "1", "2" -> {
                 0
             }
             "3" -> {
                 2
             }
             "4" -> {
                 1
             }
             "6" -> {
                 3
             }
             else -> 0
         }
     }

     @field:SerializedName("service_category")
     var serviceCategory: String? = null

     @field:SerializedName("call_car_order_detail")
     var callCarOrderDetail: TripDataCarBean? = null

     @field:SerializedName("hotel_order_detail")
     var hotelOrderDetail: TripDataHotelBean? = null

     @field:SerializedName("train_order_detail")
     var trainOrderDetail: TripDataTrainBean? = null

     @field:SerializedName("flight_order_detail")
     var flightOrderDetail: TripDataFlightBean? = null

     /**
      * For "3", returns trainOrderDetail?.cityId. The answer is null if that detail is missing.
      * Category "6" and any unknown or null category read callCarOrderDetail.
      */
     fun getCityId(): String?{
         return when(serviceCategory){
             "1", "2" -> {
                 return callCarOrderDetail?.cityId
             }
             "3" -> {
                 return trainOrderDetail?.cityId
             }
             "4" -> {
                 return hotelOrderDetail?.cityId
             }
             else ->
                 return callCarOrderDetail?.cityId
         }
     }

     /**
      * Uses the same category routing as getCityId. Keep the two methods in step, so that the ID
      * and the name come from the same detail bean.
      */
     fun getCityName(): String?{
         return when(serviceCategory){
             "1", "2" -> {
                 return callCarOrderDetail?.cityName
             }
             "3" -> {
                 return trainOrderDetail?.cityName
             }
             "4" -> {
                 return hotelOrderDetail?.cityName
             }
             else ->
                 return callCarOrderDetail?.cityName
         }
     }
 }
