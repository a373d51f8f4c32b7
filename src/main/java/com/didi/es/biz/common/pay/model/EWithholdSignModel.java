/*
 * Holds the data for starting a withholding sign-up on top of BaseResult: a polling interval, a
 * polling count and a sign URL. The fields have getters only and travel through a Parcel in the
 * order frequency, times, URL, after the base fields.
 */
package com.didi.es.biz.common.pay.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * description：sign data model
 */
public class EWithholdSignModel extends BaseResult {

    private int pollingFrequency;
    private int pollingTimes;
    private String signUrl;

    /**
     * A zero frequency, as in a fresh object or an absent value, is turned into 1 and written
     * back. After the first call, toString and writeToParcel therefore report 1 instead of 0.
     * Example: an unset field holds 0, and the first call stores and returns 1. Negative values
     * pass through unchanged.
     */
    public int getPollingFrequency() {
        if (pollingFrequency == 0) {
            pollingFrequency = 1;
        }
        return pollingFrequency;
    }

    /**
     * Unlike the frequency, a zero count is returned as it stands.
     */
    public int getPollingTimes() {
        return pollingTimes;
    }

    public String getSignUrl() {
        return signUrl;
    }

    @Override
    public String toString() {
        return "EWithholdSignModel{" +
                "pollingFrequency=" + pollingFrequency +
                ", pollingTimes=" + pollingTimes +
                ", signUrl='" + signUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pollingFrequency);
        dest.writeInt(this.pollingTimes);
        dest.writeString(this.signUrl);
    }

    public EWithholdSignModel() {
    }

    protected EWithholdSignModel(Parcel in) {
        super(in);
        this.pollingFrequency = in.readInt();
        this.pollingTimes = in.readInt();
        this.signUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EWithholdSignModel> CREATOR = new Creator<EWithholdSignModel>() {
        @Override
        public EWithholdSignModel createFromParcel(Parcel source) {
            return new EWithholdSignModel(source);
        }

        @Override
        public EWithholdSignModel[] newArray(int size) {
            return new EWithholdSignModel[size];
        }
    };
}
