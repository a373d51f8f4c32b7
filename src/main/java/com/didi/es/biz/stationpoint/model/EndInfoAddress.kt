/*
 * Carries a destination lookup response: Gson maps the snake_case JSON keys given in
 * @SerializedName onto these fields, which include reverse-geocode results, recommended end
 * points, the hit fence and parking info. For Parcel transport the object writes its base-class
 * state and then its scalar fields in a fixed order, which the Parcel constructor reads back one
 * for one. The class is also marked Serializable.
 */
package com.didi.es.biz.stationpoint.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.endInfor.DestationParkInfor
import com.sdk.poibase.model.poi.FenceInfo
import java.io.Serializable

class EndInfoAddress() : BaseResult(), Serializable {

    var errno: Int? = null

    @SerializedName(value = "rgeo_result")
    var rgeoResult: ArrayList<RpcPoi>? = null

    @SerializedName(value = "country_id")
    var countryId:Int? = null

    @SerializedName(value = "country_code")
    var countryCode:String? = null

    @SerializedName(value = "city_id")
    var cityId:Int? = null

    var city:String? = null

    var lang:String? = null

    /**
     * Starts as false and crosses the Parcel as a single byte.
     */
    @SerializedName(value = "is_trigger")
    var isTrigger = false

    @SerializedName(value = "search_id")
    var searchId: String? = null

    @SerializedName(value = "hit_end_fence_info")
    var hitEndFenceInfo: FenceInfo? = null

    @SerializedName(value = "park_info")
    var parkInfo: DestationParkInfor? = null

    @SerializedName(value = "rec_end_points")
    var recEndPoints: ArrayList<RpcPoi>? = null

    constructor(parcel: Parcel) : this() {
        errno = parcel.readValue(Int::class.java.classLoader) as? Int
        // countryId and cityId go through writeValue and readValue instead of writeInt, so a null
        // survives the round trip; as? turns any non-Int value into null.
        countryId = parcel.readValue(Int::class.java.classLoader) as? Int
        countryCode = parcel.readString()
        cityId = parcel.readValue(Int::class.java.classLoader) as? Int
        city = parcel.readString()
        lang = parcel.readString()
        searchId = parcel.readString()
        // Read last because it was written last; any nonzero byte counts as true, so the 1 written
        // for true and the 0 written for false round-trip.
        isTrigger = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(errno)
        parcel.writeValue(countryId)
        parcel.writeString(countryCode)
        parcel.writeValue(cityId)
        parcel.writeString(city)
        parcel.writeString(lang)
        parcel.writeString(searchId)
        parcel.writeByte(if (isTrigger) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EndInfoAddress> {
        override fun createFromParcel(parcel: Parcel): EndInfoAddress {
            return EndInfoAddress(parcel)
        }

        override fun newArray(size: Int): Array<EndInfoAddress?> {
            return arrayOfNulls(size)
        }
    }
}
