/*
 * Carries the display strings of one coupon entry within a phase: a full-size amount and caption
 * and a mini amount and caption, read by Gson from the keys amt, text, miniAmt and miniText. It
 * travels inside a Parcel as an element of the typed list that WaitSendCouponItemModel writes, so
 * its write and read sequences must stay in step.
 */
package com.didi.es.v6.waitrsp.sendcoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class WaitSendCouponWelfareItemModel extends BaseResult {
    @SerializedName("amt")
    public String mCouponTitle;
    @SerializedName("text")
    public String mCouponSubTitle;
    @SerializedName("miniAmt")
    public String mMiniCouponTitle;
    @SerializedName("miniText")
    public String mMiniCouponSubTitle;


    @Override
    public String toString() {
        return "WaitSendCouponItemModel{" +
                "mCouponTitle='" + mCouponTitle +
                "'mCouponSubTitle='" + mCouponSubTitle +
                "'mMiniCouponTitle='" + mMiniCouponTitle +
                "'mMiniCouponSubTitle=" + mMiniCouponSubTitle + '\'' +
                '}';
    }

    /**
     * Gson builds instances through this constructor before it fills the fields.
     */
    public WaitSendCouponWelfareItemModel() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in a fixed order that the Parcel constructor reads back in the same
        // order; any new field must be added to both.
        dest.writeString(this.mCouponTitle);
        dest.writeString(this.mCouponSubTitle);
        dest.writeString(this.mMiniCouponTitle);
        dest.writeString(this.mMiniCouponSubTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected WaitSendCouponWelfareItemModel(Parcel in) {
        this.mCouponTitle = in.readString();
        this.mCouponSubTitle = in.readString();
        this.mMiniCouponTitle = in.readString();
        this.mMiniCouponSubTitle = in.readString();
    }

    public static final Parcelable.Creator<WaitSendCouponWelfareItemModel> CREATOR = new Parcelable.Creator<WaitSendCouponWelfareItemModel>() {
        @Override
        public WaitSendCouponWelfareItemModel createFromParcel(Parcel source) {
            return new WaitSendCouponWelfareItemModel(source);
        }

        @Override
        public WaitSendCouponWelfareItemModel[] newArray(int size) {
            return new WaitSendCouponWelfareItemModel[size];
        }
    };
}
