/*
 * Carries the insurance part of an estimate: an int flag, a detail text and an agreement link,
 * each with a getter and setter. It is Parcelable so that EstimatePrice can embed it with
 * writeParcelable and restore it with readParcelable.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险Model
 */

public class EstimateInsuranceInfo implements Parcelable {

    /**
     * Stored as an int, not a boolean, so it is parcelled with writeInt; this class gives no
     * meaning to particular values.
     */
    private int hasInsurance; // 是否有保险
    private String msg; // 详情
    private String url; // 保险协议链接

    public int getHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(int hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "InsuranceInfo{" +
                "hasInsurance=" + hasInsurance +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then the two strings. The Parcel constructor reads in exactly this
        // order, so both must change together.
        dest.writeInt(this.hasInsurance);
        dest.writeString(this.msg);
        dest.writeString(this.url);
    }

    public EstimateInsuranceInfo() {
    }

    protected EstimateInsuranceInfo(Parcel in) {
        this.hasInsurance = in.readInt();
        this.msg = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<EstimateInsuranceInfo> CREATOR = new Parcelable.Creator<EstimateInsuranceInfo>() {
        @Override
        public EstimateInsuranceInfo createFromParcel(Parcel source) {
            return new EstimateInsuranceInfo(source);
        }

        @Override
        public EstimateInsuranceInfo[] newArray(int size) {
            return new EstimateInsuranceInfo[size];
        }
    };
}
