/*
 * Holds what is needed to start a withhold signing and poll for its result: a sign URL plus a
 * polling interval and count, parcelled after its BaseResult part.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EWithholdSignModel extends BaseResult implements Parcelable {

    private int pollingFrequency;
    private int pollingTimes;
    private String signUrl;

    //轮询查询签约结果时间间隔
    public int getPollingFrequency() {
        // A zero interval is turned into 1 and stored, so this getter never returns 0, while
        // negative values pass through unchanged. toString and writeToParcel read the field
        // directly and show 0 until this getter has run.
        if (pollingFrequency == 0) {
            pollingFrequency = 1;
        }
        return pollingFrequency;
    }

    //轮询查询签约结果次数
    public int getPollingTimes() {
        // No default is applied here, unlike getPollingFrequency, so 0 is returned as it is.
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
