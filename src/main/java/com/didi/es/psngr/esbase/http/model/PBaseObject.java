package com.didi.es.psngr.esbase.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A parcelable model that fills itself from a JSON object: subclasses override parse and read
 * their fields, and write them after super.writeToParcel.
 */
public class PBaseObject implements Parcelable {

    public PBaseObject() {
    }

    protected PBaseObject(Parcel in) {
    }

    /** Reads this object's fields from json; the base has none. */
    public void parse(JSONObject json) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
