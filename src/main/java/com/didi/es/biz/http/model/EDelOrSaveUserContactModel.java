/*
 * Wraps a response whose payload is one Passenger and carries it through a Parcel after the base
 * result fields.
 */
package com.didi.es.biz.http.model;

import com.didi.es.model.Passenger;
import android.os.Parcel;
import android.os.Parcelable;

public class EDelOrSaveUserContactModel extends BaseResult {
    private Passenger data;

    public EDelOrSaveUserContactModel() {}

    public Passenger getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class before its contents and accepts null. The
        // constructor reads it back with Passenger's class loader so that class can be found.
        dest.writeParcelable(this.data, flags);
    }

    protected EDelOrSaveUserContactModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Passenger.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EDelOrSaveUserContactModel> CREATOR = new
            Parcelable.Creator<EDelOrSaveUserContactModel>() {
        @Override
        public EDelOrSaveUserContactModel createFromParcel(Parcel source) {return new
                EDelOrSaveUserContactModel(source);}

        @Override
        public EDelOrSaveUserContactModel[] newArray(int size) {return new
                EDelOrSaveUserContactModel[size];}
    };
}
