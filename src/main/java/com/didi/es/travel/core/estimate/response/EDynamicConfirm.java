/*
 * Holds the confirmation text, price strings and button labels for one confirmation prompt, plus a
 * nested MemberPrivileges and CouponInfo. Gson fills it from the snake_case keys in the
 * @SerializedName tags, and it moves between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle all twelve fields in the same order, because a Parcel stores no
 * field names. Android rebuilds instances through CREATOR.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EDynamicConfirm  implements Parcelable {

    @SerializedName("title")
    public  String title;
    @SerializedName("desc")
    public  String desc;
    @SerializedName("price_title")
    public  String priceTitle;
    @SerializedName("price_desc")
    public  String priceDesc;
    public  String priceSymbol;
    public  String priceDynamicUnit;
    @SerializedName("price_val")
    public  String priceVal;
    @SerializedName("time_desc")
    public  String timeDesc;
    @SerializedName("button_confirm")
    public  String buttonConfirm;
    @SerializedName("button_wait")
    public  String buttonWait;
    @SerializedName("member_privileges")
    public  MemberPrivileges memberPrivileges;

    @SerializedName("coupon_info")
    public CouponInfo couponInfo;

    public EDynamicConfirm() {
    }

    protected EDynamicConfirm(Parcel in) {
        title = in.readString();
        desc = in.readString();
        priceTitle = in.readString();
        priceDesc = in.readString();
        priceSymbol = in.readString();
        priceDynamicUnit = in.readString();
        priceVal = in.readString();
        timeDesc = in.readString();
        buttonConfirm = in.readString();
        buttonWait = in.readString();
        // The nested Parcelable is read with its own class's loader so its creator can be found.
        // couponInfo goes through Java serialization instead, which is why it is cast back from
        // readSerializable.
        memberPrivileges = in.readParcelable(MemberPrivileges.class.getClassLoader());
        couponInfo = (CouponInfo) in.readSerializable();
    }

    public static final Creator<EDynamicConfirm> CREATOR = new Creator<EDynamicConfirm>() {
        @Override
        public EDynamicConfirm createFromParcel(Parcel in) {
            return new EDynamicConfirm(in);
        }
        @Override
        public EDynamicConfirm[] newArray(int size) {
            return new EDynamicConfirm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(priceTitle);
        dest.writeString(priceDesc);
        dest.writeString(priceSymbol);
        dest.writeString(priceDynamicUnit);
        dest.writeString(priceVal);
        dest.writeString(timeDesc);
        dest.writeString(buttonConfirm);
        dest.writeString(buttonWait);
        // Order must match the constructor's reads one for one. A null memberPrivileges or
        // couponInfo is written as a null marker and comes back as null.
        dest.writeParcelable(memberPrivileges, flags);
        dest.writeSerializable(couponInfo);
    }
}
