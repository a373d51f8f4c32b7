/*
 * Holds a car-level upgrade prompt. Gson fills its eight public String fields from the title,
 * message, url, base_upgrade_level, base_upgrade_pay_quota, upgrade_level, redirect and
 * personal_message keys, and the object is then passed between Android components as a Parcelable.
 * Levels and the pay quota arrive as text, and this class does not parse them.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpgradeRemind implements Parcelable {
    
    @SerializedName("title")
    public String mTitle;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("base_upgrade_level")
    public String mBaseCarType;
    @SerializedName("base_upgrade_pay_quota")
    public String mBaseCarTypePrice;
    @SerializedName("upgrade_level")
    public String mUpgradeCarTypes;
    @SerializedName("redirect")
    public String mRedirect;
    @SerializedName("personal_message")
    public String mPersonalMessage;
    
    @Override
    public String toString() {
        return "UpgradeRemind{" +
                "mTitle='" + mTitle + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mBaseCarType='" + mBaseCarType + '\'' +
                ", mBaseCarTypePrice='" + mBaseCarTypePrice + '\'' +
                ", mUpgradeCarTypes='" + mUpgradeCarTypes + '\'' +
                ", mRedirect='" + mRedirect + '\'' +
                ", mPersonalMessage='" + mPersonalMessage + '\'' +
                '}';
    }

    /**
     * Gson can build the object through this empty constructor. Every field stays null until
     * deserialization or direct assignment.
     */
    public UpgradeRemind() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel format: the protected constructor reads the same eight
        // strings in exactly this sequence. A new field has to be added at the same position in
        // both places.
        dest.writeString(this.mTitle);
        dest.writeString(this.mMessage);
        dest.writeString(this.mUrl);
        dest.writeString(this.mBaseCarType);
        dest.writeString(this.mBaseCarTypePrice);
        dest.writeString(this.mUpgradeCarTypes);
        dest.writeString(this.mRedirect);
        dest.writeString(this.mPersonalMessage);
    }

    protected UpgradeRemind(Parcel in) {
        this.mTitle = in.readString();
        this.mMessage = in.readString();
        this.mUrl = in.readString();
        this.mBaseCarType = in.readString();
        this.mBaseCarTypePrice = in.readString();
        this.mUpgradeCarTypes = in.readString();
        this.mRedirect = in.readString();
        this.mPersonalMessage = in.readString();
    }

    public static final Creator<UpgradeRemind> CREATOR = new Creator<UpgradeRemind>() {
        @Override
        public UpgradeRemind createFromParcel(Parcel source) {
            return new UpgradeRemind(source);
        }

        @Override
        public UpgradeRemind[] newArray(int size) {
            return new UpgradeRemind[size];
        }
    };
}
