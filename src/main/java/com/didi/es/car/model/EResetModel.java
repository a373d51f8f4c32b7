/*
 * Holds a single logid string from a response and carries it through a Parcel after the base-class
 * data.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EResetModel extends BaseResult {

    /**
     * It has no annotation, so Gson's key is logid.
     */
    private String logid;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    @Override
    public String toString() {
        // For example, logid "abc" prints EResetModel{logid='abc'}.
        return "EResetModel{" +
                "logid='" + logid + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.logid);
    }

    public EResetModel() {
    }

    /**
     * Reads logid after super(in), mirroring writeToParcel.
     */
    protected EResetModel(Parcel in) {
        super(in);
        this.logid = in.readString();
    }

    public static final Parcelable.Creator<EResetModel> CREATOR = new Parcelable.Creator<EResetModel>() {

        @Override
        public EResetModel createFromParcel(Parcel source) {
            return new EResetModel(source);
        }

        @Override
        public EResetModel[] newArray(int size) {
            return new EResetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
