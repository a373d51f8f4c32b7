/*
 * Holds the result of a login call on top of BaseResult's fields: a time offset, two int flags, a
 * car power string, the user's UserInfo and a title for the booking screen. Values arrive through
 * deserialization or the Parcel constructor and are read through getters only. writeToParcel and
 * the Parcel constructor must stay in lockstep, because a Parcel carries no field names and only
 * position tells the values apart.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录model实体类
 */
public class ELoginModel extends BaseResult{
    private long timeOffset;
    private int canServiceOther;
    private String carPower;
    private int guestForSelf;
    private UserInfo userinfo;
    private String mainTitle;//	预定界面主标题
    //=============================constuctors===========================
    public ELoginModel() {
    }

    /**
     * This constructor is public, unlike the protected Parcel constructors of the sibling models.
     * It reads a long, an int, a string, an int, a nested UserInfo and a string, which is the
     * exact sequence writeToParcel emits.
     */
    public ELoginModel(Parcel in) {
        super(in);
        timeOffset = in.readLong();
        canServiceOther =in.readInt();
        carPower = in.readString();
        guestForSelf = in.readInt();
        // UserInfo's class loader is needed to find its CREATOR. A userinfo that was null when
        // written is read back as null.
        userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        mainTitle = in.readString();
    }

    //======================set get methods==============================
    public long getTimeOffset() {
        return timeOffset;
    }

    public int getCanServiceOther() {
        return canServiceOther;
    }

    public String getCarPower() {
        return carPower;
    }

    public int getGuestForSelf() {
        return guestForSelf;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, matching the order read in ELoginModel(Parcel)
        super.writeToParcel(dest, flags);
        dest.writeLong(timeOffset);
        dest.writeInt(canServiceOther);
        dest.writeString(carPower);
        dest.writeInt(guestForSelf);
        dest.writeParcelable(userinfo,flags);
        dest.writeString(mainTitle);
    }
    //========================to string================================

    @Override
    public String toString() {
        return "ELoginModel{" +
                "timeOffset=" + timeOffset +
                ", canServiceOther=" + canServiceOther +
                ", carPower='" + carPower + '\'' +
                ", guestForSelf=" + guestForSelf +
                ", userinfo=" + userinfo +
                ", mainTitle='" + mainTitle + '\'' +
                '}';
    }

    public static final Parcelable.Creator<ELoginModel> CREATOR = new Parcelable.Creator<ELoginModel>() {
        @Override
        public ELoginModel createFromParcel(Parcel source) {
            return new ELoginModel(source);
        }

        @Override
        public ELoginModel[] newArray(int size) {
            return new ELoginModel[size];
        }
    };
}
