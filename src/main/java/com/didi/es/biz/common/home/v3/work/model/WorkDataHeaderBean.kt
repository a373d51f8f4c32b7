/*
 * Carries the company name for the work page header and reports itself as a WorkDataEntity with
 * type 0 and priority 1. Its parcel constructor reads back only companyName, which writeToParcel
 * appends after the superclass data.
 */
package com.didi.es.biz.common.home.v3.work.model

import android.os.Parcel
import android.os.Parcelable

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject

class WorkDataHeaderBean : BaseObject, WorkDataEntity {
    /**
     * Starts as an empty string, but the parcel constructor can set it to null when a null string
     * was written.
     */
    var companyName : String? = ""

    constructor() {

    }

    constructor(parcel: Parcel) : this() {
        companyName = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(companyName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkDataHeaderBean> {
        override fun createFromParcel(parcel: Parcel): WorkDataHeaderBean {
            return WorkDataHeaderBean(parcel)
        }

        override fun newArray(size: Int): Array<WorkDataHeaderBean?> {
            return arrayOfNulls(size)
        }
    }

    override val type: Int
        get() = 0

    override val priority: Int
        get() = 1
}
