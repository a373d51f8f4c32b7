/*
 * Carries a picture URL and a detail-page URL for the trip-sharing guide. It travels inside
 * EConfigModel's parcel, and EConfigModel.save() passes it whole to
 * AppPreferences.saveSafetyTripGuide.
 */
package com.didi.es.biz.common.model.eConfig;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * 安全(行程分享引导图图、详情h5)
 */
public class SafetyTripGuide extends BaseResult {

    private String picUrl;
    private String detailUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public String toString() {
        return "SafetyTripGuide{" +
                "picUrl='" + picUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, then picUrl and detailUrl; the Parcel constructor must read
        // them back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.picUrl);
        dest.writeString(this.detailUrl);
    }

    public SafetyTripGuide() {
        super();
    }

    protected SafetyTripGuide(Parcel in) {
        super(in);
        this.picUrl = in.readString();
        this.detailUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * EConfigModel's Parcel constructor rebuilds this object through this creator, using
     * readParcelable.
     */
    public static final Creator<SafetyTripGuide> CREATOR = new Creator<SafetyTripGuide>() {
        @Override
        public SafetyTripGuide createFromParcel(Parcel source) {
            return new SafetyTripGuide(source);
        }

        @Override
        public SafetyTripGuide[] newArray(int size) {
            return new SafetyTripGuide[size];
        }
    };
}
