/*
 * Unwraps the response envelope whose data key holds the coupon schedule, and carries that
 * schedule through a Parcel as one nested object.
 */
package com.didi.es.v6.waitrsp.sendcoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class WaitSendCouponWrapper extends BaseResult {
    @SerializedName("data")
    public WaitSendCouponModel mData;


    /**
     * Gson calls this constructor before it sets mData, so mData stays null when the response has
     * no data key.
     */
    public WaitSendCouponWrapper() {

    }

    @Override
    public String toString() {
        return "WaitSendCouponWrapper{" +
                "Data='" + mData + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested model writes its own fields; reading it back uses the model's class loader so
        // that the creator for WaitSendCouponModel can be found.
        dest.writeParcelable(this.mData, flags);
    }

    protected WaitSendCouponWrapper(Parcel in) {
        this.mData = in.readParcelable(WaitSendCouponModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WaitSendCouponWrapper> CREATOR = new Parcelable.Creator<WaitSendCouponWrapper>() {
        @Override
        public WaitSendCouponWrapper createFromParcel(Parcel source) {
            return new WaitSendCouponWrapper(source);
        }

        @Override
        public WaitSendCouponWrapper[] newArray(int size) {
            return new WaitSendCouponWrapper[size];
        }
    };
}
