/*
 * Parcelable result carrying one string, data, after the BaseResult state. Both the Parcel
 * constructor and readFromParcel read base state and then data, mirroring writeToParcel.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EContactOpModel extends BaseResult {
    private String data;

    public static final Parcelable.Creator<EContactOpModel> CREATOR = new Parcelable.Creator<EContactOpModel>() {
        @Override
        public EContactOpModel createFromParcel(Parcel source) {
            return new EContactOpModel(source);
        }

        @Override
        public EContactOpModel[] newArray(int size) {
            return new EContactOpModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.data);
    }

    /**
     * Refills an existing instance from a parcel. It must read the same sequence as writeToParcel
     * and the constructor, so any new field has to be added in all three.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.data = in.readString();
    }

    public EContactOpModel() {
    }

    protected EContactOpModel(Parcel in) {
        super(in);
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
