/*
 * A latitude and longitude pair that can be written to a parcel and rebuilt from one through
 * CREATOR.
 */
package com.didi.es.comp.maproute.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of an order's track, as the track answer lists it (data.coordinates).
 */
public class Coordinates implements Parcelable {

    private double lat;

    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lat and then lng; the parcel constructor reads them in the same order, so the two
     * must change together or the values come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    /**
     * Public no-argument constructor; both values stay 0.0.
     */
    public Coordinates() {
    }

    protected Coordinates(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            return new Coordinates(in);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
