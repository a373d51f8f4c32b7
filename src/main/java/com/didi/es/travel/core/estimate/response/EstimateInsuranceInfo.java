/*
 * Holds insurance data returned with an estimate: an int flag, a message and a link. The fields
 * are private and reached through getters and setters, and they pass through a Parcel in the order
 * int, string, string. writeToParcel and the Parcel constructor must keep that order in step.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 估价接口返回的保险信息
 */
public class EstimateInsuranceInfo implements Parcelable {
    private int hasInsurance;// 是否有保险
    private String msg;
    private String url;// 网约车保险链接

    public EstimateInsuranceInfo() {
    }


    /**
     * Reads the int before the two strings, mirroring writeToParcel. A msg or url written as null
     * comes back as null.
     */
    protected EstimateInsuranceInfo(Parcel in) {
        hasInsurance = in.readInt();
        msg = in.readString();
        url = in.readString();
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances from a Parcel, and uses newArray
     * when it needs a typed array of them.
     */
    public static final Creator<EstimateInsuranceInfo> CREATOR = new Creator<EstimateInsuranceInfo>() {
        @Override
        public EstimateInsuranceInfo createFromParcel(Parcel in) {
            return new EstimateInsuranceInfo(in);
        }

        @Override
        public EstimateInsuranceInfo[] newArray(int size) {
            return new EstimateInsuranceInfo[size];
        }
    };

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
        // The int goes first, then msg, then url. Reordering these writes without changing the
        // constructor would put the message into url and the link into msg.
        dest.writeInt(hasInsurance);
        dest.writeString(msg);
        dest.writeString(url);
    }
}
