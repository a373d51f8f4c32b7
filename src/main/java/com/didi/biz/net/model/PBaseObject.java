/*
 * Parcelable base for JSON models that writes and reads nothing itself. Subclasses such as
 * CarDriver call super in both directions and then handle their own fields.
 */
package com.didi.biz.net.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PBaseObject extends BaseJsonObject implements Parcelable {
    public PBaseObject() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PBaseObject(Parcel in) {
    }

    /**
     * Builds plain PBaseObject instances; each subclass declares its own CREATOR to get its own
     * type back.
     */
    public static final Parcelable.Creator<PBaseObject> CREATOR = new Parcelable.Creator<PBaseObject>() {
        public PBaseObject createFromParcel(Parcel source) {
            return new PBaseObject(source);
        }

        public PBaseObject[] newArray(int size) {
            return new PBaseObject[size];
        }
    };
}
