/*
 * Holds one emergency contact's name and phone as a mutable Parcelable, with the BaseResult part
 * written and read before the two strings.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmergencyContacts extends BaseResult implements Parcelable {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "EmergencyContacts{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before phone, and the Parcel constructor reads them in that same order;
        // swapping only one side would swap the two values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    public EmergencyContacts() {
    }

    protected EmergencyContacts(Parcel in) {
        super(in);
        this.name = in.readString();
        this.phone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild instances from a Parcel. It delegates to the protected
     * constructor, so field order stays defined in one place.
     */
    public static final Parcelable.Creator<EmergencyContacts> CREATOR = new Parcelable.Creator<EmergencyContacts>() {
        @Override
        public EmergencyContacts createFromParcel(Parcel source) {
            return new EmergencyContacts(source);
        }

        @Override
        public EmergencyContacts[] newArray(int size) {
            return new EmergencyContacts[size];
        }
    };
}
