/*
 * Holds the text for a confirmation prompt tied to a dynamic price: title, description, price
 * title and description, symbol, unit, value, a time description and two button labels. Every
 * field is a string, so the class only carries values and computes nothing. It crosses process or
 * screen boundaries as a Parcelable that writes and reads the ten strings in declaration order.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicConfirm implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("price_title")
    public String priceTitle;
    @SerializedName("price_desc")
    public String priceDesc;
    /**
     * priceSymbol and priceDynamicUnit have no annotation, so Gson matches them to JSON keys
     * spelled exactly like the field names, unlike their snake_case neighbours.
     */
    public String priceSymbol;
    public String priceDynamicUnit;
    /**
     * The price value stays a string, so any formatting it arrives with passes through unchanged.
     */
    @SerializedName("price_val")
    public String priceVal;
    @SerializedName("time_desc")
    public String timeDesc;
    @SerializedName("button_confirm")
    public String buttonConfirm;
    @SerializedName("button_wait")
    public String buttonWait;

    public DynamicConfirm() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ten strings in declaration order; the Parcel constructor must read them in
        // the same order, because a parcel stores no field names.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.priceTitle);
        dest.writeString(this.priceDesc);
        dest.writeString(this.priceSymbol);
        dest.writeString(this.priceDynamicUnit);
        dest.writeString(this.priceVal);
        dest.writeString(this.timeDesc);
        dest.writeString(this.buttonConfirm);
        dest.writeString(this.buttonWait);
    }

    protected DynamicConfirm(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.priceTitle = in.readString();
        this.priceDesc = in.readString();
        this.priceSymbol = in.readString();
        this.priceDynamicUnit = in.readString();
        this.priceVal = in.readString();
        this.timeDesc = in.readString();
        this.buttonConfirm = in.readString();
        this.buttonWait = in.readString();
    }

    public static final Parcelable.Creator<DynamicConfirm> CREATOR = new Parcelable.Creator<DynamicConfirm>() {
        @Override
        public DynamicConfirm createFromParcel(Parcel source) {
            return new DynamicConfirm(source);
        }

        @Override
        public DynamicConfirm[] newArray(int size) {
            return new DynamicConfirm[size];
        }
    };
}
