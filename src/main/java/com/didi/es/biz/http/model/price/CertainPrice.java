/*
 * Models the fixed-price quote of a price response, with the estimated fee, a sign value, the cost
 * discount and the estimate trace id, all kept as strings. It is parceled as four strings in
 * declaration order, and CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CertainPrice implements Parcelable {

    public String estimateFee;
    public String estimateSign;
    /**
     * 成本优惠金额
     */
    @SerializedName("cost_discount")
    public String costDiscount;
    /**
     * 估价id traceId
     */
    public String estimateTraceId;

    public CertainPrice() {
    }

    public static final Creator<CertainPrice> CREATOR = new Creator<CertainPrice>() {
        @Override
        public CertainPrice createFromParcel(Parcel source) {
            return new CertainPrice(source);
        }

        @Override
        public CertainPrice[] newArray(int size) {
            return new CertainPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor's reads; since every field is a String, a mismatch
        // would not fail but would silently swap values, such as fee and sign.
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
}
