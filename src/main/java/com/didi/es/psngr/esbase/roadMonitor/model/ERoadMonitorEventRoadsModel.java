/*
 * Pairs an event id with a list of event models, filled from JSON through the event_id and events
 * keys. It copies both through an Android Parcel as a string followed by a typed list.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ERoadMonitorEventRoadsModel implements Parcelable {

    @SerializedName("event_id")
    private String eventId;
    @SerializedName("events")
    private List<ERoadMonitorEventsModel> events;

    @Override
    public String toString() {
        return "ERoadMonitorItemModel{" +
                "businessId='" + eventId + '\'' +
                ", eventRoads=" + events +
                '}';
    }

    public ERoadMonitorEventRoadsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads in this same order, so a new field must be written and read
        // at the same position on both sides.
        dest.writeString(this.eventId);
        dest.writeTypedList(this.events);
    }

    protected ERoadMonitorEventRoadsModel(Parcel in) {
        this.eventId = in.readString();
        // Each element is rebuilt by the events model's CREATOR, so that class must stay
        // Parcelable.
        this.events = in.createTypedArrayList(ERoadMonitorEventsModel.CREATOR);
    }

    public static final Creator<ERoadMonitorEventRoadsModel> CREATOR = new Creator<ERoadMonitorEventRoadsModel>() {
        @Override
        public ERoadMonitorEventRoadsModel createFromParcel(Parcel source) {
            return new ERoadMonitorEventRoadsModel(source);
        }

        @Override
        public ERoadMonitorEventRoadsModel[] newArray(int size) {
            return new ERoadMonitorEventRoadsModel[size];
        }
    };
}
