/*
 * Holds three ints taken from the JSON keys require_level, guide_support and guide_selected, and
 * parcels them so that FlightInfoModel can carry a list of these.
 */
package com.didi.es.car.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceContent implements Parcelable {

    /**
     * FlightInfoModel uses this creator to read back its service list.
     */
    public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
        @Override
        public ServiceContent createFromParcel(Parcel source) {
            return new ServiceContent(source);
        }

        @Override
        public ServiceContent[] newArray(int size) {
            return new ServiceContent[size];
        }
    };

    @SerializedName("require_level")
    private int requireLevel;

    @SerializedName("guide_support")
    private int guideSupport;

    @SerializedName("guide_selected")
    private int guideSelected;

    public int getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(int requireLevel) {
        this.requireLevel = requireLevel;
    }

    public int getGuideSupport() {
        return guideSupport;
    }

    public void setGuideSupport(int guideSupport) {
        this.guideSupport = guideSupport;
    }

    public int getGuideSelected() {
        return guideSelected;
    }

    public void setGuideSelected(int guideSelected) {
        this.guideSelected = guideSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the reads in the Parcel constructor; since all three values are ints,
        // swapping them would mix values without any error.
        dest.writeInt(this.requireLevel);
        dest.writeInt(this.guideSupport);
        dest.writeInt(this.guideSelected);
    }

    public ServiceContent() {
    }

    protected ServiceContent(Parcel in) {
        this.requireLevel = in.readInt();
        this.guideSupport = in.readInt();
        this.guideSelected = in.readInt();
    }
}
