/*
 * Holds the passenger contacts returned in a response by mapping the JSON data array onto a list
 * of Passenger objects. The list is read through its getter and survives parceling after
 * BaseResult's own fields.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EListUserContactModel extends BaseResult {
    /**
     * The JSON key is data, not userList, so renaming the Java field does not change how responses
     * are parsed.
     */
    @SerializedName("data")
    private List<Passenger> userList;

    public List<Passenger> getUserList() {
        return userList;
    }

    @Override
    public String toString() {
        return "EListUserContactModel{" +
                "userList=" + userList +
                '}';
    }

    public EListUserContactModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.userList);
    }

    protected EListUserContactModel(Parcel in) {
        super(in);
        // Passenger.CREATOR rebuilds each element. A list that was null when written comes back
        // null, not empty.
        this.userList = in.createTypedArrayList(Passenger.CREATOR);
    }

    public static final Parcelable.Creator<EListUserContactModel> CREATOR = new Parcelable.Creator<EListUserContactModel>() {
        @Override
        public EListUserContactModel createFromParcel(Parcel source) {
            return new EListUserContactModel(source);
        }

        @Override
        public EListUserContactModel[] newArray(int size) {
            return new EListUserContactModel[size];
        }
    };
}
