/*
 * Carries the string parameters of a prepay response as public fields filled from JSON, and moves
 * them between Android components as a Parcelable. writeToParcel appends the seven strings after
 * the base-class part, and the Parcel constructor reads them back in the same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class EPrePayParamModel extends BaseResult {
    /**
     * The keys mix camelCase (timeStamp, nonceStr), all-lowercase (prepayid) and snake_case. Each
     * annotation must match the response key exactly, or the field stays null.
     */
    @SerializedName("timeStamp")
    public String timeStamp;
    @SerializedName("out_trade_no")
    public String outTradeNo;
    @SerializedName("sign")
    public String sign;
    @SerializedName("merchant_id")
    public String merchantId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("sign_type")
    public String signType;
    @SerializedName("nonceStr")
    public String nonceStr;

    public EPrePayParamModel() {

    }

    /**
     * Unlike the protected Parcel constructors of the other models here, this one is public.
     * super(in) must run first to consume the base-class part written by super.writeToParcel.
     */
    public EPrePayParamModel(Parcel in) {
        super(in);
        this.timeStamp = in.readString();
        this.outTradeNo = in.readString();
        this.sign = in.readString();
        this.merchantId = in.readString();
        this.prepayId = in.readString();
        this.signType = in.readString();
        this.nonceStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // If this order changes, the constructor's reads must change with it, or strings land in
        // the wrong fields.
        dest.writeString(this.timeStamp);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.sign);
        dest.writeString(this.merchantId);
        dest.writeString(this.prepayId);
        dest.writeString(this.signType);
        dest.writeString(this.nonceStr);
    }

    public static final Parcelable.Creator<EPrePayParamModel> CREATOR = new Parcelable.Creator<EPrePayParamModel>() {

        @Override
        public EPrePayParamModel createFromParcel(Parcel source) {
            return new EPrePayParamModel(source);
        }

        @Override
        public EPrePayParamModel[] newArray(int size) {
            return new EPrePayParamModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
