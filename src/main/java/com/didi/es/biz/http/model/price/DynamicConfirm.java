/*
 * Holds the text for the real-time price confirmation dialog: title and description, a price
 * title, description, symbol, unit and value, a time description and the confirm and wait button
 * labels. All ten fields are strings, parceled one after another in declaration order and read
 * back in the same order by the Parcel constructor.
 */
package com.didi.es.biz.http.model.price;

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
    public String priceSymbol;

    public String priceDynamicUnit;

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

    public static final Creator<DynamicConfirm> CREATOR = new Creator<DynamicConfirm>() {
        @Override
        public DynamicConfirm createFromParcel(Parcel source) {
            return new DynamicConfirm(source);
        }

        @Override
        public DynamicConfirm[] newArray(int size) {
            return new DynamicConfirm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes through writeString, which accepts null, so missing dialog texts come
        // back as null; the reads in the Parcel constructor must keep this order, since a shift
        // would move text into the wrong field without any error.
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
}
