/*
 * Plain Parcelable holder for assignment texts: alert title and subtitle, title, message,
 * cancel-alert text and avatar URL, with Gson keys given for the snake_case ones. It has no
 * BaseResult state, so its parcel is just these six strings. The two alert fields have only
 * getters, while the other four also have setters.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingAssignInfo implements Parcelable {

    @SerializedName("alert_title")
    private String alertTitle;

    @SerializedName("alert_sub_title")
    private String alertSubTitle;

    private String title;

    private String msg;

    @SerializedName("cancel_alert")
    private String cancelAlert;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertSubTitle() {
        return alertSubTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCancelAlert() {
        return cancelAlert;
    }

    public void setCancelAlert(String cancelAlert) {
        this.cancelAlert = cancelAlert;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Leaves all six strings null.
     */
    public BookingAssignInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four settable fields are written first and the two alert fields last. The Parcel
        // constructor reads in that same order, so any change must be made on both sides.
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.cancelAlert);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.alertTitle);
        dest.writeString(this.alertSubTitle);
    }

    protected BookingAssignInfo(Parcel in) {
        this.title = in.readString();
        this.msg = in.readString();
        this.cancelAlert = in.readString();
        this.avatarUrl = in.readString();
        this.alertTitle = in.readString();
        this.alertSubTitle = in.readString();
    }

    public static final Parcelable.Creator<BookingAssignInfo> CREATOR = new Parcelable.Creator<BookingAssignInfo>() {

        @Override
        public BookingAssignInfo createFromParcel(Parcel source) {
            return new BookingAssignInfo(source);
        }

        @Override
        public BookingAssignInfo[] newArray(int size) {
            return new BookingAssignInfo[size];
        }
    };

}
