/*
 * Holds the texts for a dynamic-price confirmation: titles, price parts, a time text and two
 * button labels. Its public String fields are mapped to JSON keys for Gson by @SerializedName, and
 * it passes through an Android Parcel as ten strings. Unlike the BaseResult models, it implements
 * Parcelable directly, so no superclass data precedes the fields.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EDynamicConfirm implements Parcelable {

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

    public EDynamicConfirm() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten strings in a fixed order; a null field is written as null and read back as null.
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


    protected EDynamicConfirm(Parcel in) {
        // The reads mirror writeToParcel string for string; since every field is a String, a
        // change in order would go unnoticed and only swap the texts.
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

    /**
     * Android looks up this public static field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<EDynamicConfirm> CREATOR = new Parcelable.Creator<EDynamicConfirm>() {
        @Override
        public EDynamicConfirm createFromParcel(Parcel source) {
            return new EDynamicConfirm(source);
        }

        @Override
        public EDynamicConfirm[] newArray(int size) {
            return new EDynamicConfirm[size];
        }
    };
}
