/*
 * Wraps the work page response as a BaseResult whose data holds the title, the subtitle, the
 * header module, the admin, help-center and cost-control entrances, and the list of common quick
 * entries. Gson maps the JSON keys through @SerializedName. Both WorkDataModel and its nested Data
 * implement parceling through writeToParcel, parcel constructors and CREATOR companions. Data is
 * stored as a nested Parcelable, so its class loader is passed when it is read back.
 */
package com.didi.es.biz.common.home.v3.work.model

import android.os.Parcel
import android.os.Parcelable

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class WorkDataModel() : BaseResult() {

    var data : Data? = null


    constructor(parcel: Parcel) : this() {
        // readParcelable returns null when null was written, so a missing data survives the round
        // trip.
        data = parcel.readParcelable(Data::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Data() :BaseObject() {

        @SerializedName("sub_title")
        var subTitle : String? = null
        var title: String? = null
        var headerModule: WorkDataHeaderBean? = null
        @SerializedName("admin_entrance")
        var adminEntrance: WorkDataManagementBean? = null
        @SerializedName("instruct_entrance")
        var instructEntrance: WorkDataHelpCenterBean? = null
        @SerializedName("fee_entrance")
        var feeEntrance: WorkDataCostControlBean? = null
        @SerializedName("common_entrance")
        var commonEntrance: MutableList<WorkDataQuickListItemBean>? = null

        /**
         * Reads follow the write order: subTitle, title, headerModule, adminEntrance, then
         * commonEntrance.
         */
        constructor(parcel: Parcel) : this() {
            subTitle = parcel.readString()
            title = parcel.readString()
            headerModule = parcel.readParcelable(WorkDataHeaderBean::class.java.classLoader)
            adminEntrance = parcel.readParcelable(WorkDataManagementBean::class.java.classLoader)
            // Passing the class name as a value hands over its companion object, which is the
            // Parcelable.Creator for the list items.
            commonEntrance = parcel.createTypedArrayList(WorkDataQuickListItemBean)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeString(subTitle)
            parcel.writeString(title)
            // writeParcelable records each nested bean's class name, so readParcelable can rebuild
            // the right type or return null.
            parcel.writeParcelable(headerModule, flags)
            parcel.writeParcelable(adminEntrance, flags)
            parcel.writeTypedList(commonEntrance)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WorkDataModel> {
        override fun createFromParcel(parcel: Parcel): WorkDataModel {
            return WorkDataModel(parcel)
        }

        override fun newArray(size: Int): Array<WorkDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
