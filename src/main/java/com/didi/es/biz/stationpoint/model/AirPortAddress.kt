/*
 * Holds an airport lookup response: Gson fills the list of AirPort entries and the error number
 * from JSON, and both the response and each AirPort can travel through an Android Parcel. Each
 * type first writes its base-class state through super.writeToParcel and then its own fields. Its
 * Parcel constructor reads those fields back in a set order, so a type's writer and reader must
 * change together. The companion CREATOR objects are the factories the platform calls to rebuild
 * single instances and arrays.
 */
package com.didi.es.biz.stationpoint.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class AirPortAddress() : BaseResult() {

    var data: MutableList<AirPort>? = null
    var errno: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeValue and readValue carry a null errno as null, and the safe cast also gives null
        // if the stored value is not an Int.
        errno = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(errno)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * One airport point; its coordinates lat and lng are held as strings, not numbers.
     */
    class AirPort(): BaseObject() {

        var poiid: String? = null
        var displayname: String? = null
        var area: String? = null
        var address: String? = null
        var lat: String? = null
        var lng: String? = null
        var uid: String? = null
        var code: String? = null
        var terminal: String? = null
        @SerializedName(value = "city_name")
        var cityName: String? = null

        constructor(parcel: Parcel) : this() {
            // This order (area, address, code, displayname, lat, lng, terminal, uid, poiid,
            // cityName) must mirror writeToParcel exactly, because Parcel strings carry no names
            // and a swap would silently put values into the wrong fields.
            area = parcel.readString()
            address = parcel.readString()
            code = parcel.readString()
            displayname = parcel.readString()
            lat = parcel.readString()
            lng = parcel.readString()
            terminal = parcel.readString()
            uid = parcel.readString()
            poiid = parcel.readString()
            cityName = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeString(area)
            parcel.writeString(address)
            parcel.writeString(code)
            parcel.writeString(displayname)
            parcel.writeString(lat)
            parcel.writeString(lng)
            parcel.writeString(terminal)
            parcel.writeString(uid)
            parcel.writeString(poiid)
            parcel.writeString(cityName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The name CREATOR is where the platform looks for the Parcelable factory.
         */
        companion object CREATOR : Parcelable.Creator<AirPort> {
            override fun createFromParcel(parcel: Parcel): AirPort {
                return AirPort(parcel)
            }

            override fun newArray(size: Int): Array<AirPort?> {
                // Returns an array of the requested size holding only nulls, for the caller to
                // fill.
                return arrayOfNulls(size)
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<AirPortAddress> {
        override fun createFromParcel(parcel: Parcel): AirPortAddress {
            return AirPortAddress(parcel)
        }

        override fun newArray(size: Int): Array<AirPortAddress?> {
            return arrayOfNulls(size)
        }
    }
}
