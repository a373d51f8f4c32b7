/*
 * Holds what is needed to start a withholding sign-up and then poll for its outcome: the first
 * polling interval, the number of polls and the sign-up URL. These are parcelled after
 * BaseResult's fields.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EWithholdSignModel extends BaseResult {

    public static final Parcelable.Creator<EWithholdSignModel> CREATOR = new Parcelable.Creator<EWithholdSignModel>() {
        @Override
        public EWithholdSignModel createFromParcel(Parcel source) {
            return new EWithholdSignModel(source);
        }

        @Override
        public EWithholdSignModel[] newArray(int size) {
            return new EWithholdSignModel[size];
        }
    };
    private int pollingFrequency; //请求签约结果接口第一次的间隔时间，d(秒)
    private int pollingTimes; //查询多少次，请求次数
    private String signUrl; //签约连接地址

    public int getPollingFrequency() {
        // Only exactly zero is replaced, by 1, and the replacement is stored. For example, 0 gives
        // 1 and stays 1 in later parcels, while a negative value such as -3 is returned unchanged.
        if (pollingFrequency == 0) {
            pollingFrequency = 1;
        }
        return pollingFrequency;
    }

    public int getPollingTimes() {
        // Returned as given; zero is not defaulted here the way the interval is.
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
    public int describeContents() {
        return 0;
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
}
