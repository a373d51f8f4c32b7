/*
 * Holds one rider's contact record, which Gson fills from the contact_name, contact_phone and
 * contact_id keys, and which is passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same order, three strings then one int, or the fields
 * shift on read. equals and hashCode both use all four fields with null-safe checks, so two
 * records match only when name, phone, id and type all agree.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Passenger implements Parcelable {

    @SerializedName("contact_name")
    private String nickname;
    @SerializedName("contact_phone")
    private String phone;
    @SerializedName("contact_id")
    private String userId;

    /**
     * 乘车人关系
     */
    private int type;

    @Override
    public String toString() {
        return "Passenger{" +
                "nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Leaves userId null and type at 0, so this record equals another only if that one also has a
     * null id and type 0.
     */
    public Passenger(String nickname, String phone) {
        this.nickname = nickname;
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Passenger passenger = (Passenger) o;

        if (type != passenger.type) return false;
        if (nickname != null ? !nickname.equals(passenger.nickname) : passenger.nickname != null)
            return false;
        if (phone != null ? !phone.equals(passenger.phone) : passenger.phone != null) return false;
        return userId != null ? userId.equals(passenger.userId) : passenger.userId == null;

    }

    @Override
    public int hashCode() {
        // A null field counts as 0; with all three strings null and type 2, the steps give 0, 0,
        // 0, then 31*0+2 = 2.
        int result = nickname != null ? nickname.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back.
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.userId);
        dest.writeInt(this.type);
    }

    public Passenger() {
    }

    /**
     * Reads in the order writeToParcel wrote: nickname, phone, userId, type.
     */
    protected Passenger(Parcel in) {
        this.nickname = in.readString();
        this.phone = in.readString();
        this.userId = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel source) {
            return new Passenger(source);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
