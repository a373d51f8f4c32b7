/*
 * Holds a single logid string on top of the fields BaseResult carries, and moves both across
 * Android Parcels. writeToParcel writes the parent's data first and then logid, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EResetModel extends BaseResult {
    private String logid;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String t) {
        this.logid = t;
    }


    @Override
    public String toString() {
        return "EResetModel{" +
                "logid='" + logid + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the super call, because the Parcel constructor reads logid only once
        // super(in) has consumed the parent's fields.
        dest.writeString(this.logid);
    }

    public EResetModel() {
    }

    protected EResetModel(Parcel in) {
        super(in);
        this.logid = in.readString();
    }

    public static final Parcelable.Creator<EResetModel> CREATOR = new Parcelable.Creator<EResetModel>() {
        public EResetModel createFromParcel(Parcel source) {
            return new EResetModel(source);
        }

        public EResetModel[] newArray(int size) {
            return new EResetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
