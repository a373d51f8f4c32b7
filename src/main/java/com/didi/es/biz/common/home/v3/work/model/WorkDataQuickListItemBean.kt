/*
 * Describes one quick entry: an icon given as a resource id or a URL string, a display name, a
 * schema, a tip count string and an integer category. Each entry is filled by Gson or rebuilt from
 * a parcel. The CREATOR companion builds items from parcels and is also passed directly to
 * createTypedArrayList when an item list is read.
 */
package com.didi.es.biz.common.home.v3.work.model

import android.os.Parcel
import android.os.Parcelable

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.google.gson.annotations.SerializedName

class WorkDataQuickListItemBean() : BaseObject() {

    companion object CREATOR : Parcelable.Creator<WorkDataQuickListItemBean> {
        override fun createFromParcel(parcel: Parcel): WorkDataQuickListItemBean {
            return WorkDataQuickListItemBean(parcel)
        }

        override fun newArray(size: Int): Array<WorkDataQuickListItemBean?> {
            return arrayOfNulls(size)
        }
    }

    var iconResource : Int? = null

    var icon : String? = null

    @SerializedName("display_name")
    var displayName : String? = null

    var schema : String? = null

    @SerializedName("tip_num")
    var tipNum : String? = null

    /**
     * Unlike MenuEntrance.category, this field is an Int, so it goes through writeValue and
     * readValue to keep a null value.
     */
    var category : Int? = null

    constructor(parcel: Parcel) : this() {
        iconResource = parcel.readValue(Int::class.java.classLoader) as? Int
        icon = parcel.readString()
        displayName = parcel.readString()
        schema = parcel.readString()
        tipNum = parcel.readString()
        category = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(iconResource)
        parcel.writeString(icon)
        parcel.writeString(displayName)
        parcel.writeString(schema)
        parcel.writeString(tipNum)
        parcel.writeValue(category)
    }

    override fun describeContents(): Int {
        return 0
    }
}
