package com.didi.es.biz.common.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.data.AppPreferences;

/**
 * The signed-in user: the profile of {@link com.didi.es.biz.http.model.UserInfo} plus the cash
 * balance, the administrator's page, whether an administrator still needs the guide (1) and
 * whether the user belongs to several companies (1). Parcelled after the profile.
 */
public class UserInfo extends com.didi.es.biz.http.model.UserInfo {

    private String cash;
    private String adminUrl;
    private int adminRemind;
    private int isMultiCompany;

    /** How the user counts in the tracking events: 1 for a company administrator, else 0. */
    public static int adminMark() {
        return AppPreferences.getInstance2().isUserAdmin() ? 1 : 0;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    public int getAdminRemind() {
        return adminRemind;
    }

    public boolean isMultiCompany() {
        return isMultiCompany == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cash);
        dest.writeString(this.adminUrl);
        dest.writeInt(this.adminRemind);
        dest.writeInt(this.isMultiCompany);
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        super(in);
        this.cash = in.readString();
        this.adminUrl = in.readString();
        this.adminRemind = in.readInt();
        this.isMultiCompany = in.readInt();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
