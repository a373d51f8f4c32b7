/*
 * Holds a dynamic price quote: an int tag, the price string, the estimate fee, a tip, an md5
 * string, a distance, a discount, a trace id and an optional nested DynamicConfirm.
 * CarPriceRequestResult.existDynamicPrice treats the quote as present only when estimateFee is
 * non-empty. The class round-trips through a Parcel whose field order differs from the declaration
 * order but matches between write and read.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicPrice implements Parcelable {
    @SerializedName("dynamic_price_tag")
    public int dynamicPriceTag;
    /**
     * Has no annotation, so Gson fills it from the key dynamicPrice, while estimateFee beside it
     * comes from estimate_fee.
     */
    public String dynamicPrice;
    @SerializedName("estimate_fee")
    public String estimateFee;
    /**
     * The JSON key price_tip_apollo fills dynamicPriceTip, so searching the payload for the Java
     * name finds nothing.
     */
    @SerializedName("price_tip_apollo")
    public String dynamicPriceTip;
    @SerializedName("dynamic_price_md5")
    public String dynamicPriceMd5;
    @SerializedName("dynamic_confirm")
    public DynamicConfirm dynamicConfirm;
    @SerializedName("distance")
    public String distance;
    /**
     * Unannotated, so it is read from the key estimateTraceId, matching the same field in
     * CertainPrice.
     */
    public String estimateTraceId;
    @SerializedName("cost_discount")
    public String costDiscount;

    public DynamicPrice() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is dynamicPrice, estimateFee, the int tag, the tip, the confirm object, md5,
        // distance, costDiscount, estimateTraceId; the constructor mirrors it, and the single int
        // in the middle must keep its place.
        dest.writeString(this.dynamicPrice);
        dest.writeString(this.estimateFee);
        dest.writeInt(this.dynamicPriceTag);
        dest.writeString(this.dynamicPriceTip);
        dest.writeParcelable(this.dynamicConfirm, flags);
        dest.writeString(this.dynamicPriceMd5);
        dest.writeString(this.distance);
        dest.writeString(this.costDiscount);
        dest.writeString(this.estimateTraceId);
    }

    protected DynamicPrice(Parcel in) {
        this.dynamicPrice = in.readString();
        this.estimateFee = in.readString();
        this.dynamicPriceTag = in.readInt();
        this.dynamicPriceTip = in.readString();
        // dynamicConfirm is often absent; a null written by writeParcelable comes back as null
        // here.
        this.dynamicConfirm = in.readParcelable(DynamicConfirm.class.getClassLoader());
        this.dynamicPriceMd5 = in.readString();
        this.distance = in.readString();
        this.costDiscount = in.readString();
        this.estimateTraceId = in.readString();
    }

    @Override
    public String toString() {
        return "DynamicPrice{" +
                "dynamicPrice='" + dynamicPrice + '\'' +
                ", estimateFee='" + estimateFee + '\'' +
                ", dynamicPriceTag=" + dynamicPriceTag +
                ", dynamicPriceTip='" + dynamicPriceTip + '\'' +
                ", dynamicConfirm=" + dynamicConfirm +
                ", dynamicPriceMd5='" + dynamicPriceMd5 + '\'' +
                ", distance='" + distance + '\'' +
                ", costDiscount='" + costDiscount + '\'' +
                ", estimateTraceId='" + estimateTraceId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<DynamicPrice> CREATOR = new Parcelable.Creator<DynamicPrice>() {
        @Override
        public DynamicPrice createFromParcel(Parcel source) {
            return new DynamicPrice(source);
        }

        @Override
        public DynamicPrice[] newArray(int size) {
            return new DynamicPrice[size];
        }
    };
}
