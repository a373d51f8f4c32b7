/*
 * Wraps a contact-list response. Gson maps the JSON array under the data key into userList, and
 * the class parcels that list after the BaseResult state.
 */
package com.didi.es.biz.http.model;

import com.didi.es.model.Passenger;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EListUserContactModel extends BaseResult {

    public List<Passenger> getUserList() {
        return userList;
    }

    /**
     * Null when the response has no data key; a null list survives parceling as null.
     */
    @SerializedName("data")
    private List<Passenger> userList;

    @Override
    public String toString() {
        return "EListUserContactModel{" +
                "userList=" + userList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.userList);
    }

    public EListUserContactModel() {
    }

    /**
     * Reads the base state first, then rebuilds each element through Passenger.CREATOR, which
     * matches the writeTypedList call in writeToParcel.
     */
    protected EListUserContactModel(Parcel in) {
        super(in);
        this.userList = in.createTypedArrayList(Passenger.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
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
