/*
 * Holds a login result: a server time offset, service options, a user info object, a title and a
 * picture-code flag. It also offers derived accessors for the company id and for whether a graphic
 * code is needed. Fields are parcelled after the BaseResult base fields in a fixed order, and the
 * Parcel constructor reads them in that same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ELoginModel extends BaseResult {

    private long timeOffset;

    private int canServiceOther;

    private String carPower;

    private int guestForSelf;

    private int isHasPiccode;

    public String getCompanyId() {
        // Falls back to an empty string when no user info was returned, so callers still get a
        // non-null value in that case. When user info is present, its own value is passed through
        // unchanged.
        return userinfo == null ? "" : userinfo.getCompanyId();
    }

    public ELoginModel() {

    }

    private UserInfo userinfo;

    private String mainTitle;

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

    public boolean needGraphVCode() {
        // Only the exact value 1 counts as true. A value of 0, 2 or any other number returns
        // false.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.canServiceOther);
        dest.writeString(this.carPower);
        dest.writeInt(this.guestForSelf);
        // UserInfo is written with its class name and read back with its own class loader. A null
        // userinfo survives the round trip as null.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeString(this.mainTitle);
        // isHasPiccode is written last, after mainTitle, so the Parcel constructor must also read
        // it last.
        dest.writeInt(this.isHasPiccode);
    }

    protected ELoginModel(Parcel in) {
        super(in);
        this.timeOffset = in.readLong();
        this.canServiceOther = in.readInt();
        this.carPower = in.readString();
        this.guestForSelf = in.readInt();
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.mainTitle = in.readString();
        this.isHasPiccode = in.readInt();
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

    @Override
    public int describeContents() {
        return 0;
    }
}
