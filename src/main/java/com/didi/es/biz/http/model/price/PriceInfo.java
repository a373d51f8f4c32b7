/*
 * Groups the two price quotes of a response, a DynamicPrice and a fixed CertainPrice mapped from
 * fixed_price; either may be null, and the exist* checks in CarPriceRequestResult test each one.
 * Both are parceled as nested Parcelables, dynamic first.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceInfo implements Parcelable {

    public DynamicPrice dynamicPrice;
    @SerializedName("fixed_price")
    public CertainPrice certainPrice;

    public PriceInfo() {
    }

    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel source) {
            return new PriceInfo(source);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null quote is written as a null marker and read back as null, so a response carrying
        // only one of the two prices comes back unchanged.
        dest.writeParcelable(this.dynamicPrice, flags);
        dest.writeParcelable(this.certainPrice, flags);
    }

    protected PriceInfo(Parcel in) {
        this.dynamicPrice = in.readParcelable(DynamicPrice.class.getClassLoader());
        this.certainPrice = in.readParcelable(CertainPrice.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "PriceInfo{" +
                "dynamicPrice=" + dynamicPrice +
                ", certainPrice=" + certainPrice +
                '}';
    }
}
