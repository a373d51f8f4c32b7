/*
 * Response model for a voice cancel call: data holds a VoiceData with a nullable success code and
 * optional PopInfo popup texts. VoiceData and PopInfo are Parcelable. Each reads its fields in its
 * parcel constructor in the same order that its writeToParcel writes them, and each exposes a
 * CREATOR companion that Android uses to rebuild it.
 */
package com.didi.es.biz.common.home.v3.user.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class VoiceCancelDataModel() : BaseResult() {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<VoiceCancelDataModel> {
        override fun createFromParcel(parcel: Parcel): VoiceCancelDataModel {
            return VoiceCancelDataModel(
                parcel)
        }

        override fun newArray(size: Int): Array<VoiceCancelDataModel?> {
            return arrayOfNulls(size)
        }
    }

    var data: VoiceData? = null

    class VoiceData() : Parcelable {
        constructor(parcel: Parcel) : this() {
            // readValue returns the boxed value or null, and the safe cast returns null instead of
            // throwing on a non-Int, so a null isSuccess round-trips as null.
            this.isSuccess = parcel.readValue(Int::class.java.classLoader) as? Int
            // Must follow isSuccess to match the write order; a null popInfo is written as a null
            // marker and reads back as null.
            this.popInfo = parcel.readParcelable<PopInfo>(PopInfo::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeValue tags the value's type, which lets a null Int be written and read back.
            parcel.writeValue(this.isSuccess)
            parcel.writeParcelable(this.popInfo, flags)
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

        @SerializedName("is_success")
        var isSuccess: Int? = null

        @SerializedName("pop_info")
        var popInfo: PopInfo? = null
    }

    class PopInfo() : Parcelable {
        constructor(parcel: Parcel) : this() {
            // Reads title, content, confirm title and cancel title in the order writeToParcel
            // writes them; reordering either side shifts every value.
            this.title = parcel.readString()
            this.content = parcel.readString()
            this.confirmBtnTitle = parcel.readString()
            this.cancelBtnTitle = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.title)
            parcel.writeString(this.content)
            parcel.writeString(this.confirmBtnTitle)
            parcel.writeString(this.cancelBtnTitle)
        }

        companion object CREATOR : Parcelable.Creator<PopInfo> {
            override fun createFromParcel(parcel: Parcel): PopInfo {
                return PopInfo(parcel)
            }

            override fun newArray(size: Int): Array<PopInfo?> {
                return arrayOfNulls(size)
            }
        }

        var title: String? = null
        var content: String? = null

        @SerializedName("confirm_btn_title")
        var confirmBtnTitle: String? = null

        @SerializedName("cancel_btn_title")
        var cancelBtnTitle: String? = null
    }
}
