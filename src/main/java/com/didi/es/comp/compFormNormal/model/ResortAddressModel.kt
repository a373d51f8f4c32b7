/*
 * Holds one resort location whose fields, coordinates included, are all strings. It can be written
 * to a Parcel and rebuilt from one, and it is the element type of ResortDestListModel's
 * destination list.
 */
package com.didi.es.comp.compFormNormal.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject

class ResortAddressModel() : BaseObject() {
    /*
    * 场地名称
    * */
    var name: String? = null

    /*
    * 场地地址
    * */
    var address: String? = null

    /*
    * 类型
    * */
    var type: String? = null

    /*
    * 经度
    * */
    var lng: String? = null

    /*
    * 纬度
    * */
    var lat: String? = null

    /**
     * Reads the five strings in the same order that writeToParcel writes them after the base part.
     * Reordering one side without the other would swap the fields on restore.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        address = parcel.readString()
        type = parcel.readString()
        lng = parcel.readString()
        lat = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(type)
        parcel.writeString(lng)
        parcel.writeString(lat)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a debug string in which null fields print as null.
     */
    override fun toString(): String {
        return "ResortAddrInfoModel(name=$name, address=$address, type=$type, lng=$lng, lat=$lat)"
    }

    /**
     * createTypedArrayList in ResortDestListModel uses this creator for each list element.
     */
    companion object CREATOR : Parcelable.Creator<ResortAddressModel> {
        override fun createFromParcel(parcel: Parcel): ResortAddressModel {
            return ResortAddressModel(parcel)
        }

        override fun newArray(size: Int): Array<ResortAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
