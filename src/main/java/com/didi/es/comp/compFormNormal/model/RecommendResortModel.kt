/*
 * Wraps a server result that carries a list of resort destinations, and makes it Parcelable so it
 * can be written to and rebuilt from a Parcel. RecommendResortModel holds an optional
 * ResortDestListModel, which holds a list of ResortAddressModel. Each level delegates its list or
 * child to the next level's CREATOR.
 */
package com.didi.es.comp.compFormNormal.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class RecommendResortModel() : BaseResult() {

    var data: ResortDestListModel? = null

    constructor(parcel: Parcel) : this() {
        // readParcelable needs the nested class's loader to find its CREATOR. If writeParcelable
        // wrote a null, data reads back as null.
        data = parcel.readParcelable(ResortDestListModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ResortDestListModel() : BaseResult() {
        /**
         * Gson fills this field from the dest_list key. It starts as an empty list, so it is
         * non-null before any parse.
         */
        @SerializedName("dest_list")
        var destList: MutableList<ResortAddressModel> = ArrayList()


        constructor(parcel: Parcel) : this() {
            // createTypedArrayList rebuilds each element through ResortAddressModel's CREATOR. The
            // !! throws if the parcel holds a null list marker.
            destList = parcel.createTypedArrayList(ResortAddressModel)!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeTypedList(destList)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR because Android finds Parcelable creators by that static
         * field name. readParcelable in the outer class's constructor reaches this creator.
         */
        companion object CREATOR : Parcelable.Creator<ResortDestListModel> {
            override fun createFromParcel(parcel: Parcel): ResortDestListModel {
                return ResortDestListModel(parcel)
            }

            override fun newArray(size: Int): Array<ResortDestListModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is the creator the framework uses to rebuild the top-level result from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecommendResortModel> {
        override fun createFromParcel(parcel: Parcel): RecommendResortModel {
            return RecommendResortModel(parcel)
        }

        override fun newArray(size: Int): Array<RecommendResortModel?> {
            return arrayOfNulls(size)
        }
    }
}
