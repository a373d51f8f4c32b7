/*
 * Holds a fixed price quote as four strings: the estimate fee, a sign value, a trace id and a
 * discount. Gson fills costDiscount from the key cost_discount and the rest from keys equal to
 * their field names. The class round-trips through a Parcel with a matching write and read order.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CertainPrice implements Parcelable {
    public String estimateFee;
    public String estimateSign;
    public String estimateTraceId;
    @SerializedName("cost_discount")
    public String costDiscount;

    public CertainPrice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // costDiscount is written before estimateTraceId, unlike the declaration order; the
        // constructor reads in the same order, and swapping just one side would silently exchange
        // the two strings.
        dest.writeString(this.estimateFee);
        dest.writeString(this.estimateSign);
        dest.writeString(this.costDiscount);
        dest.writeString(this.estimateTraceId);
    }

    protected CertainPrice(Parcel in) {
        this.estimateFee = in.readString();
        this.estimateSign = in.readString();
        this.costDiscount = in.readString();
        this.estimateTraceId = in.readString();
    }

    @Override
    public String toString() {
        return "CertainPrice{" +
                "estimateFee='" + estimateFee + '\'' +
                ", estimateSign='" + estimateSign + '\'' +
                ", costDiscount='" + costDiscount + '\'' +
                ", estimateTraceId='" + estimateTraceId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<CertainPrice> CREATOR = new Parcelable.Creator<CertainPrice>() {
        @Override
        public CertainPrice createFromParcel(Parcel source) {
            return new CertainPrice(source);
        }

        @Override
        public CertainPrice[] newArray(int size) {
            return new CertainPrice[size];
        }
    };
}
