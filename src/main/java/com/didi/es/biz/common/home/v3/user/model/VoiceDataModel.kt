/*
 * Response model whose data carries a permission status code, a hint message and a permission URL;
 * VoiceData is Parcelable, is rebuilt through its CREATOR and reads its fields in write order.
 */
package com.didi.es.biz.common.home.v3.user.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class VoiceDataModel() : BaseResult() {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceDataModel> {
        override fun createFromParcel(parcel: Parcel): VoiceDataModel {
            return VoiceDataModel(parcel)
        }

        override fun newArray(size: Int): Array<VoiceDataModel?> {
            return arrayOfNulls(size)
        }
    }

    var data: VoiceData? = null

    class VoiceData() : Parcelable {
        constructor(parcel: Parcel) : this() {
            // readValue returns null when null was written, and as? Int yields null rather than
            // throwing for any other type.
            this.permissionStatus = parcel.readValue(Int::class.java.classLoader) as? Int
            // Order must mirror writeToParcel, with status first, then hint message, then URL;
            // swapping either string read would put each value into the other's field.
            this.hintMsg = parcel.readString()
            this.permissionUrl = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeValue records a type tag, so a null status survives the round trip.
            parcel.writeValue(this.permissionStatus)
            parcel.writeString(this.hintMsg)
            parcel.writeString(this.permissionUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VoiceData> {
            override fun createFromParcel(parcel: Parcel): VoiceData {
                return VoiceData(parcel)
            }

            override fun newArray(size: Int): Array<VoiceData?> {
                return arrayOfNulls(size)
            }
        }

        @SerializedName("permission_status")
        var permissionStatus: Int? = null

        @SerializedName("hint_msg")
        var hintMsg: String? = null

        @SerializedName("permission_url")
        var permissionUrl: String? = null
    }
}
