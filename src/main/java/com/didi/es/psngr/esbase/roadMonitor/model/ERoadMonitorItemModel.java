/*
 * Groups a business id with the list of road entries for it, mapped from the business_id and
 * event_roads JSON keys. It is the middle level of the nested model, since each road entry in turn
 * holds a list of road events. All of it passes through a Parcel as a string, then a typed list.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ERoadMonitorItemModel implements Parcelable {

    @SerializedName("business_id")
    private String businessId;
    @SerializedName("event_roads")
    public List<ERoadMonitorRoadItemModel> eventRoads;

    @Override
    public String toString() {
        return "ERoadMonitorItemModel{" +
                "businessId='" + businessId + '\'' +
                ", eventRoads=" + eventRoads +
                '}';
    }

    public ERoadMonitorItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessId);
        dest.writeTypedList(this.eventRoads);
    }

    protected ERoadMonitorItemModel(Parcel in) {
        this.businessId = in.readString();
        // Rebuilds each road entry through its CREATOR; a null list written on the other side
        // reads back as null.
        this.eventRoads = in.createTypedArrayList(ERoadMonitorRoadItemModel.CREATOR);
    }

    public static final Creator<ERoadMonitorItemModel> CREATOR = new Creator<ERoadMonitorItemModel>() {
        @Override
        public ERoadMonitorItemModel createFromParcel(Parcel source) {
            return new ERoadMonitorItemModel(source);
        }

        @Override
        public ERoadMonitorItemModel[] newArray(int size) {
            return new ERoadMonitorItemModel[size];
        }
    };
}
