/*
 * Wraps one Passenger record on top of BaseResult and carries it across a Parcel after the base
 * data.
 */
package com.didi.es.model;

import android.os.Parcel;

public class EDelOrSaveUserContactModel extends BaseResult {
  
    private Passenger data;

    public EDelOrSaveUserContactModel() {
    }

    public Passenger getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the Passenger's class name before its data, and the constructor
        // reads it back using Passenger's class loader; a null Passenger comes back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected EDelOrSaveUserContactModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Passenger.class.getClassLoader());
    }

    public static final Creator<EDelOrSaveUserContactModel> CREATOR = new Creator<EDelOrSaveUserContactModel>() {
        @Override
        public EDelOrSaveUserContactModel createFromParcel(Parcel source) {
            return new EDelOrSaveUserContactModel(source);
        }

        @Override
        public EDelOrSaveUserContactModel[] newArray(int size) {
            return new EDelOrSaveUserContactModel[size];
        }
    };
}
