/*
 * Holds an event id and an event string, set through the two-argument constructor or left null by
 * the empty one, and passes through a Parcel as those two strings.
 */
package com.didi.es.psngr.esbase.roadMonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ERoadMonitorNodeModel implements Parcelable {

    public String mEventID;
    public String mEvent;

    public ERoadMonitorNodeModel () {

    }

    public ERoadMonitorNodeModel(String id, String event) {
        this.mEventID = id;
        this.mEvent = event;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads mEventID, then mEvent, so this write order must stay the
        // same.
        dest.writeString(mEventID);
        dest.writeString(mEvent);
    }

    protected ERoadMonitorNodeModel (Parcel in){
        this.mEventID = in.readString();
        this.mEvent = in.readString();
    }

    public static final Parcelable.Creator<ERoadMonitorNodeModel> CREATOR = new Creator<ERoadMonitorNodeModel>() {
        @Override
        public ERoadMonitorNodeModel createFromParcel(Parcel source) {
            return new ERoadMonitorNodeModel(source);
        }

        @Override
        public ERoadMonitorNodeModel[] newArray(int size) {
            return new ERoadMonitorNodeModel[size];
        }
    };
}
