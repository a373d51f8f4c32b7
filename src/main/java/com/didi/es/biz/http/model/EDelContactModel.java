/*
 * Wraps a response whose payload is a single Boolean and carries it through a Parcel after the
 * base result fields.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EDelContactModel extends BaseResult {

    /**
     * Boxed, so a missing value stays null instead of becoming false.
     */
    private Boolean data;

    @Override
    public String toString() {
        return "EDelContactModel{" +
                "data=" + data +
                '}';
    }

    public EDelContactModel() {}

    public Boolean getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags the type, so null round-trips as null rather than false. The constructor
        // reads it back in the same position, after the base fields.
        dest.writeValue(this.data);
    }

    protected EDelContactModel(Parcel in) {
        super(in);
        this.data = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EDelContactModel> CREATOR = new
            Parcelable.Creator<EDelContactModel>() {
        @Override
        public EDelContactModel createFromParcel(Parcel source) {return new EDelContactModel(
                source);}

        @Override
        public EDelContactModel[] newArray(int size) {return new EDelContactModel[size];}
    };
}
