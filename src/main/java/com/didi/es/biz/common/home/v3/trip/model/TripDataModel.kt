/*
 * Wraps the trip response on top of BaseResult. Its data holds an md5 string and a list of
 * TripList groups, and each group pairs its order beans with an apply entrance and recommend info.
 * The Parcelable CREATOR builds instances through the Parcel constructor.
 */
package com.didi.es.biz.common.home.v3.trip.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class TripDataModel() : BaseResult() {

    /**
     * createFromParcel goes through the Parcel constructor, which delegates to the no-arg
     * constructor and leaves data as null.
     */
    companion object CREATOR : Parcelable.Creator<TripDataModel> {
        override fun createFromParcel(parcel: Parcel): TripDataModel {
            return TripDataModel(parcel)
        }

        override fun newArray(size: Int): Array<TripDataModel?> {
            return arrayOfNulls(size)
        }
    }

    var data: TripData? = null

    constructor(parcel: Parcel) : this() {

    }

    /**
     * Returns 0: no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }


     class TripData {

        var md5: String? = null
        var list: List<TripList>? = null
    }

     class TripList {

        /**
         * Each group can hold several orders plus at most one apply entrance and one recommend
         * block.
         */
        @field:SerializedName("order_list")
        var orderList: List<TripDataOrderBean>? = null

        @field:SerializedName("apply_entrance")
        var applyEntrance: TripDataTravelBean? = null

        @field:SerializedName("recommend_info")
        var recommendInfo: ERecommendTripInfoModel? = null
    }


}
