/*
 * Top-level road monitor response with a status code, a message and a nested result. flattenData
 * lifts the result's md5, data and special events onto this object so callers can read them
 * without going through result. Only status, message and result travel through a Parcel, so the
 * lifted fields can be set again by calling flattenData after unparcelling.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

import java.util.List;

public class ERoadMonitorModel extends RpcBaseResult implements Parcelable {
    public int status;
    public String message;
    public EResultModel result;
    private String md5;
    public List<ERoadMonitorItemModel> data;
    public List<String> specialEvents;
    @Override
    public String toString() {
        return "EAdminNewGuidanceModel{" +
                ", status=" + status +
                ", message=" + message +
                ", result=" + result +
                '}';
    }

    public ERoadMonitorModel() {
    }

    /**
     * Copies references, not lists, from the given model's result, so both objects share the same
     * lists. It does nothing when the model or its result is null, leaving earlier values in
     * place.
     */
    public void flattenData(ERoadMonitorModel model) {
        if (model != null && model.result != null) {
            this.md5 = model.result.md5;
            this.data = model.result.data;
            this.specialEvents = model.result.specialEvents;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeParcelable(this.result, flags);
    }

    protected ERoadMonitorModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.result = in.readParcelable(EResultModel.class.getClassLoader());
    }

    public static final Creator<ERoadMonitorModel> CREATOR = new Creator<ERoadMonitorModel>() {
        @Override
        public ERoadMonitorModel createFromParcel(Parcel source) {
            return new ERoadMonitorModel(source);
        }

        @Override
        public ERoadMonitorModel[] newArray(int size) {
            return new ERoadMonitorModel[size];
        }
    };
}
