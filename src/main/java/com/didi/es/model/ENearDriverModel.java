/*
 * Carries a GulfstreamPassengerDriverLocReq on top of BaseResult's fields, set and read through
 * setReq and getReq. Parceling covers only the base fields, so req is null in any instance rebuilt
 * from a Parcel.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

public class ENearDriverModel extends BaseResult {
    private GulfstreamPassengerDriverLocReq req;

    public GulfstreamPassengerDriverLocReq getReq() {
        return req;
    }

    /**
     * Passes "errno", "errmsg" and 0 to the three-argument BaseResult constructor, whereas the
     * other models here use its no-argument form.
     */
    public ENearDriverModel() {
        super("errno","errmsg",0);
    }

    public void setReq(GulfstreamPassengerDriverLocReq req) {
        this.req = req;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ENearDriverModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ENearDriverModel> CREATOR = new Parcelable.Creator<ENearDriverModel>() {
        @Override
        public ENearDriverModel createFromParcel(Parcel source) {
            return new ENearDriverModel(source);
        }

        @Override
        public ENearDriverModel[] newArray(int size) {
            return new ENearDriverModel[size];
        }
    };
}
