/*
 * Response model for a nearby-driver request that holds a GulfstreamPassengerDriverLocReq, which
 * callers set through setReq. Only the BaseResult state is parcelled, so req does not survive a
 * trip through a Parcel.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

public class ENearDriverModel extends BaseResult{

    private GulfstreamPassengerDriverLocReq req;

    public GulfstreamPassengerDriverLocReq getReq() {
        return req;
    }

    /**
     * Unlike the other models in this package, it passes the key names errno and errmsg and the
     * value 0 to the BaseResult constructor.
     */
    public ENearDriverModel() {
        super("errno", "errmsg", 0);
    }

    public void setReq(GulfstreamPassengerDriverLocReq req) {
        this.req = req;
    }

    /**
     * Parcelable stuff
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base state and leaves req out. This matches the Parcel constructor
        // below, which reads nothing more.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
