/*
 * Wraps a single Boolean result, which may be null, on top of BaseResult and carries it across a
 * Parcel.
 */
package com.didi.es.model;

import android.os.Parcel;

public class EDelContactModel extends BaseResult {
    private Boolean data;

    @Override
    public String toString() {
        return "EDelContactModel{" +
                "data=" + data +
                '}';
    }

    public EDelContactModel() {
    }

    public Boolean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags the value with its type and accepts null, so readValue in the Parcel
        // constructor returns the same Boolean or null; the two calls must stay paired.
        dest.writeValue(this.data);
    }

    protected EDelContactModel(Parcel in) {
        super(in);
        this.data = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<EDelContactModel> CREATOR = new Creator<EDelContactModel>() {
        @Override
        public EDelContactModel createFromParcel(Parcel source) {
            return new EDelContactModel(source);
        }

        @Override
        public EDelContactModel[] newArray(int size) {
            return new EDelContactModel[size];
        }
    };
}
