/*
 * Holds a server reply made of a numeric code, a title, a message, a language tag, a search id and
 * two button labels. Gson fills it from JSON through the SerializedName keys, and it moves between
 * Android components as a Parcelable. writeToParcel, readFromParcel and the Parcel constructor
 * share one fixed field order: the int code first, then the six strings in declaration order. Any
 * field added must go into the same place in all three.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckOrderPoisData implements Parcelable {
    /**
     * Gson reads and writes this field under the JSON key code. Each SerializedName here fixes the
     * wire key, so renaming a Java field leaves the JSON format unchanged.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("title")
    private String title;
    @SerializedName("msg")
    private String msg;
    @SerializedName("lang")
    private String lang;
    @SerializedName("search_id")
    private String searchId;
    @SerializedName("cancel_button")
    private String cancelButton;
    @SerializedName("confirm_button")
    private String confirmButton;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public String getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public String toString() {
        return "CheckOrderPoisData{" +
                "code=" + code +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", lang='" + lang + '\'' +
                ", searchId='" + searchId + '\'' +
                ", cancelButton='" + cancelButton + '\'' +
                ", confirmButton='" + confirmButton + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int first and the strings after it. A reader must take them in exactly this
     * sequence, or every later string is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.lang);
        dest.writeString(this.searchId);
        dest.writeString(this.cancelButton);
        dest.writeString(this.confirmButton);
    }

    /**
     * Refills an existing instance from a parcel in the same order as writeToParcel. Unlike the
     * CREATOR path, it does not allocate a new object.
     */
    public void readFromParcel(Parcel source) {
        this.code = source.readInt();
        this.title = source.readString();
        this.msg = source.readString();
        this.lang = source.readString();
        this.searchId = source.readString();
        this.cancelButton = source.readString();
        this.confirmButton = source.readString();
    }

    public CheckOrderPoisData() {
    }

    /**
     * Used by CREATOR to build a fresh instance; it mirrors readFromParcel step by step.
     */
    protected CheckOrderPoisData(Parcel in) {
        this.code = in.readInt();
        this.title = in.readString();
        this.msg = in.readString();
        this.lang = in.readString();
        this.searchId = in.readString();
        this.cancelButton = in.readString();
        this.confirmButton = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel and to
     * create typed arrays.
     */
    public static final Parcelable.Creator<CheckOrderPoisData> CREATOR = new Parcelable.Creator<CheckOrderPoisData>() {
        @Override
        public CheckOrderPoisData createFromParcel(Parcel source) {
            return new CheckOrderPoisData(source);
        }

        @Override
        public CheckOrderPoisData[] newArray(int size) {
            return new CheckOrderPoisData[size];
        }
    };
}
