/*
 * Wraps the recommended-hotel response: RecommendHotelModel extends BaseResult and carries one
 * ListHotelInfoModel in data, which in turn holds the list of HotelInfoModel entries. Parceling
 * nests the same way, with the outer class writing data as a Parcelable and the inner class
 * writing its entries as a typed list. Each level has its own CREATOR companion to rebuild it.
 */
package com.didi.es.comp.compFormRecommend.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult

/**
 *
 * Recommendation hotel list wrapper entity.
 *
 */
class RecommendHotelModel() : BaseResult() {
    var data: ListHotelInfoModel? = null

    companion object CREATOR : Parcelable.Creator<RecommendHotelModel> {
        override fun createFromParcel(parcel: Parcel): RecommendHotelModel {
            return RecommendHotelModel(parcel)
        }

        override fun newArray(size: Int): Array<RecommendHotelModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Recommendation hotel list entity.
     */
    class ListHotelInfoModel() : BaseObject() {
        // Hotel list.
        var list: List<HotelInfoModel>? = null

        companion object CREATOR : Parcelable.Creator<ListHotelInfoModel> {
            override fun createFromParcel(parcel: Parcel): ListHotelInfoModel {
                return ListHotelInfoModel(parcel)
            }

            override fun newArray(size: Int): Array<ListHotelInfoModel?> {
                return arrayOfNulls(size)
            }
        }

        constructor(parcel: Parcel) : this() {
            // HotelInfoModel here refers to its companion CREATOR, which builds each element; a
            // null list written by writeTypedList comes back as null rather than empty.
            list = parcel.createTypedArrayList(HotelInfoModel)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(list)
        }

        override fun describeContents(): Int {
            return 0
        }

    }

    constructor(parcel: Parcel) : this() {
        // The nested class's loader is passed so the ListHotelInfoModel type can be resolved when
        // the parcel is read.
        data = parcel.readParcelable(ListHotelInfoModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
