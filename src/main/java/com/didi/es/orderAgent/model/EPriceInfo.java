/*
 * Wraps a list of EstimatePrice entries and a trace id string. It writes BaseResult's part, then
 * the list, then the id to a Parcel, and reads them back in that order.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

import java.util.List;

public class EPriceInfo extends BaseResult {
    /**
     * Written with writeTypedList, so no class names are stored; on reading, every entry is
     * rebuilt by EstimatePrice.CREATOR, and a null list stays null.
     */
    public List<EstimatePrice> dynamicPrice;

    public String estimateTraceId;

    public EPriceInfo() {
    }

    @Override
    public String toString() {
        return "EPriceInfo{" +
                "dynamicPrice=" + dynamicPrice +
                ", estimateTraceId='" + estimateTraceId + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list must be written before the trace id, matching the reads in the Parcel
        // constructor.
        dest.writeTypedList(this.dynamicPrice);
        dest.writeString(this.estimateTraceId);
    }


    protected EPriceInfo(Parcel in) {
        super(in);
        // createTypedArrayList returns a new ArrayList, or null when a null list was written.
        this.dynamicPrice = in.createTypedArrayList(EstimatePrice.CREATOR);
        this.estimateTraceId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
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
