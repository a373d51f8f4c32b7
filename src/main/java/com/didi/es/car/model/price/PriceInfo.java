/*
 * Groups the two possible price quotes, dynamic and fixed, either of which may be null. Gson fills
 * certainPrice from the JSON key fixed_price and dynamicPrice from a key of that exact name. The
 * class round-trips through a Parcel, dynamic first.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceInfo implements Parcelable {
    public DynamicPrice dynamicPrice;
    @SerializedName("fixed_price")
    public CertainPrice certainPrice;

    public PriceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both may be null; writeParcelable records a null marker and readParcelable returns null,
        // so a response holding only one quote round-trips with the other still null.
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

    public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel source) {
            return new PriceInfo(source);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
}
