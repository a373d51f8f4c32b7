/*
 * Holds the result payload of a road monitor response and can be sent through an Android Parcel.
 * The payload is a checksum string, a list of per-item monitor models and a list of special event
 * strings.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

import java.util.List;

class EResultModel extends RpcBaseResult implements Parcelable {

    public String md5;
    public List<ERoadMonitorItemModel> data;
    public List<String> specialEvents;

    @Override
    public String toString() {
        return "EResultModel{" +
                "md5='" + md5 + '\'' +
                ", data=" + data +
                '}';
    }

    public EResultModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads md5 first and then the typed
        // list.
        dest.writeString(this.md5);
        dest.writeTypedList(this.data);
    }

    protected EResultModel(Parcel in) {
        this.md5 = in.readString();
        // A null list written by writeTypedList is read back here as null, not as an empty list.
        this.data = in.createTypedArrayList(ERoadMonitorItemModel.CREATOR);
    }

    public static final Creator<EResultModel> CREATOR = new Creator<EResultModel>() {
        @Override
        public EResultModel createFromParcel(Parcel source) {
            return new EResultModel(source);
        }

        @Override
        public EResultModel[] newArray(int size) {
            return new EResultModel[size];
        }
    };
}
