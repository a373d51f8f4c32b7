/*
 * Adds a list of EstimatePrice entries and an estimate trace id to a BaseResult and carries both
 * through a Parcel, after whatever the base class writes.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class EPriceInfo extends BaseResult {

    public List<EstimatePrice> dynamicPrice;
    public String estimateTraceId;

    @Override
    public String toString() {
        return "EPriceInfo{" +
                "dynamicPrice=" + dynamicPrice +
                ", estimateTraceId='" + estimateTraceId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the element count, then each element. A null list is written as -1
        // and createTypedArrayList returns null for it, so a null list survives the round trip.
        dest.writeTypedList(this.dynamicPrice);
        dest.writeString(this.estimateTraceId);
    }

    public EPriceInfo() {
    }

    protected EPriceInfo(Parcel in) {
        super(in);
        // Each element is rebuilt by EstimatePrice.CREATOR, so the list is read in the same
        // count-then-elements form that writeTypedList produced.
        this.dynamicPrice = in.createTypedArrayList(EstimatePrice.CREATOR);
        this.estimateTraceId = in.readString();
    }

    public static final Parcelable.Creator<EPriceInfo> CREATOR = new Parcelable.Creator<EPriceInfo>() {
        @Override
        public EPriceInfo createFromParcel(Parcel source) {
            return new EPriceInfo(source);
        }

        @Override
        public EPriceInfo[] newArray(int size) {
            return new EPriceInfo[size];
        }
    };
}
