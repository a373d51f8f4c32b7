/*
 * Holds two IM strings returned in a response, a user signature and an ID, in addition to
 * BaseResult's fields. Both are exposed through getters only and move between components as a
 * Parcelable.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM信息的model
 */
public class EIMInfoModel extends BaseResult {
    private String imUserSig;
    private String imId;

    public String getImId() {
        return imId;
    }

    public String getImUserSig() {
        return imUserSig;
    }

    public EIMInfoModel() {
    }

    @Override
    public String toString() {
        return "EIMInfoModel{" +
                "imId='" + imId + '\'' +
                ", imUserSig='" + imUserSig + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The signature is written before the ID, even though toString prints the ID first. The
        // Parcel constructor reads in this same signature-then-ID order, so swapping one side
        // alone would exchange the two values.
        dest.writeString(this.imUserSig);
        dest.writeString(this.imId);
    }

    protected EIMInfoModel(Parcel in) {
        super(in);
        this.imUserSig = in.readString();
        this.imId = in.readString();
    }

    public static final Parcelable.Creator<EIMInfoModel> CREATOR = new Parcelable.Creator<EIMInfoModel>() {
        @Override
        public EIMInfoModel createFromParcel(Parcel source) {
            return new EIMInfoModel(source);
        }

        @Override
        public EIMInfoModel[] newArray(int size) {
            return new EIMInfoModel[size];
        }
    };
}
