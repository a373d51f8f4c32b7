/*
 * Models one road entry inside an item's event_roads list: an event id with its list of road
 * events, mapped from the event_id and events JSON keys. It parcels as the id string followed by a
 * typed list, and ERoadMonitorItemModel rebuilds lists of it through CREATOR.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ERoadMonitorRoadItemModel implements Parcelable {

    @SerializedName("event_id")
    public String eventId;
    @SerializedName("events")
    public List<ERoadMonitorEventsModel> events;

    @Override
    public String toString() {
        return "ERoadMonitorItemModel{" +
                "businessId='" + eventId + '\'' +
                ", eventRoads=" + events +
                '}';
    }

    public ERoadMonitorRoadItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        // A null events list is written as a length marker alone, and createTypedArrayList in the
        // constructor turns that marker back into null.
        dest.writeTypedList(this.events);
    }

    protected ERoadMonitorRoadItemModel(Parcel in) {
        this.eventId = in.readString();
        this.events = in.createTypedArrayList(ERoadMonitorEventsModel.CREATOR);
    }

    public static final Creator<ERoadMonitorRoadItemModel> CREATOR = new Creator<ERoadMonitorRoadItemModel>() {
        @Override
        public ERoadMonitorRoadItemModel createFromParcel(Parcel source) {
            return new ERoadMonitorRoadItemModel(source);
        }

        @Override
        public ERoadMonitorRoadItemModel[] newArray(int size) {
            return new ERoadMonitorRoadItemModel[size];
        }
    };
}
