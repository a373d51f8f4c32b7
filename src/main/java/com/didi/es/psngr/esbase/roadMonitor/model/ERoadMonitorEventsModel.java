/*
 * Carries one road id and its event text as two strings, mapped from the road_id and road_events
 * JSON keys, and writes them to a Parcel in that order.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ERoadMonitorEventsModel implements Parcelable {

    @SerializedName("road_id")
    public String roadId;
    @SerializedName("road_events")
    public String roadEvents;

    @Override
    public String toString() {
        return "ERoadMonitorEventsModel{" +
                "roadId='" + roadId + '\'' +
                "roadEvents='" + roadEvents + '\'' +
                '}';
    }

    public ERoadMonitorEventsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // roadId goes first and roadEvents second, and the Parcel constructor reads them back in
        // the same order, so swapping either side would swap the values.
        dest.writeString(this.roadId);
        dest.writeString(this.roadEvents);
    }

    protected ERoadMonitorEventsModel(Parcel in) {
        this.roadId = in.readString();
        this.roadEvents = in.readString();
    }

    /**
     * Parent models pass this CREATOR to createTypedArrayList to rebuild lists of this type.
     */
    public static final Creator<ERoadMonitorEventsModel> CREATOR = new Creator<ERoadMonitorEventsModel>() {
        @Override
        public ERoadMonitorEventsModel createFromParcel(Parcel source) {
            return new ERoadMonitorEventsModel(source);
        }

        @Override
        public ERoadMonitorEventsModel[] newArray(int size) {
            return new ERoadMonitorEventsModel[size];
        }
    };
}
