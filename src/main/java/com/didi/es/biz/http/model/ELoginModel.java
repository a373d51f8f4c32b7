/*
 * Holds the login response: a time offset, several flags, a nested UserInfo and a title, all
 * exposed through read-only getters. getCompanyId and needGraphVCode work their results out from
 * stored fields instead of returning them as they are. The object is parceled as the base state
 * followed by seven fields, and the Parcel constructor reads them back in the same order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ELoginModel extends BaseResult{
    
    private long timeOffset;

    private int canServiceOther;

    private String carPower;

    private int guestForSelf;

    private UserInfo userinfo;

    private String mainTitle;
    
    /**
     * Stored as an int; needGraphVCode turns it into a boolean.
     */
    private int isHasPiccode;

    /**
     * Returns an empty string when userinfo is null, so callers need no null check on userinfo;
     * otherwise it delegates to UserInfo.
     */
    public String getCompanyId() {
        if (userinfo == null) {
            return "";
        }
        return userinfo.getCompanyId();
    }

    /**
     * There are no setters, so an instance made this way keeps its defaults (0 and null) unless
     * reflection-based mapping fills the fields.
     */
    public ELoginModel() {}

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

    /**
     * Only an exact 1 gives true: 1 yields true, while 0, 2 or -1 yield false.
     */
    public boolean needGraphVCode() {
        return isHasPiccode == 1;
    }

    @Override
    public String toString() {
        return "ELoginModel{" +
                "timeOffset=" + timeOffset +
                ", canServiceOther=" + canServiceOther +
                ", carPower='" + carPower + '\'' +
                ", guestForSelf=" + guestForSelf +
                ", userinfo=" + userinfo +
                ", mainTitle='" + mainTitle + '\'' +
                ", isHasPiccode=" + isHasPiccode +
                '}';
    }

    /**
     * Seven fields follow the base state, and the constructor reads them in the same order, so a
     * field inserted here must be inserted at the same spot there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.canServiceOther);
        dest.writeString(this.carPower);
        dest.writeInt(this.guestForSelf);
        dest.writeParcelable(this.userinfo, flags);
        dest.writeString(this.mainTitle);
        dest.writeInt(this.isHasPiccode);
    }

    protected ELoginModel(Parcel in) {
        super(in);
        this.timeOffset = in.readLong();
        this.canServiceOther = in.readInt();
        this.carPower = in.readString();
        this.guestForSelf = in.readInt();
        // UserInfo's class loader resolves the class name that writeParcelable stored; a null
        // userinfo comes back as null, and getCompanyId handles that case.
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.mainTitle = in.readString();
        this.isHasPiccode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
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
