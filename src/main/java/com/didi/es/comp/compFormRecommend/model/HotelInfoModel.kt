/*
 * Holds one hotel's name, address, city id, city name and coordinates as nullable strings, filled
 * from JSON through the Gson keys and passed between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the parcel constructor, which reads the six strings in the same
 * order writeToParcel writes them.
 */
package com.didi.es.comp.compFormRecommend.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.google.gson.annotations.SerializedName

/**
 * Hotel information model
 */
class HotelInfoModel() : BaseObject() {
    // 酒店名称
    @SerializedName("hotel_name")
    var hotelName: String? = null
    // 酒店地址
    @SerializedName("hotel_address")
    var hotelAddress: String? = null
    // 酒店所在城市ID
    @SerializedName("city_id")
    var cityId: String? = null
    // 酒店所在城市名称
    @SerializedName("city_name")
    var cityName: String? = null
    // 经度
    var lng: String? = null
    //纬度
    var lat: String? = null

    /**
     * The named companion acts as the static CREATOR field that the Parcelable mechanism looks up
     * to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<HotelInfoModel> {
        override fun createFromParcel(parcel: Parcel): HotelInfoModel {
            return HotelInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<HotelInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reordering either these reads or the writes below would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        hotelName = parcel.readString()
        hotelAddress = parcel.readString()
        cityId = parcel.readString()
        cityName = parcel.readString()
        lng = parcel.readString()
        lat = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        with(parcel) {
            writeString(hotelName)
            writeString(hotelAddress)
            writeString(cityId)
            writeString(cityName)
            writeString(lng)
            writeString(lat)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
