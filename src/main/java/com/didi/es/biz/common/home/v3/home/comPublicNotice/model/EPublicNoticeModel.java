/*
 * Holds one notice's data as Gson-mapped fields (its ordering value, text, two colour strings and
 * a link schema) and lets the notice travel through a Parcel. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, one int and then five strings, because
 * a Parcel stores values by position. A new field must be added at the same position in both
 * methods.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPublicNoticeModel implements Parcelable {
    /**
     * Gson fills this from the JSON key idx, and PublicNoticeModelWrapper returns it as the card's
     * priority.
     */
    @SerializedName("idx")
    public int priority;
    public String moduleName;
    public String content;
    public String fontColor;
    public String backgroundColor;
    public String schema;

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<EPublicNoticeModel> CREATOR = new Creator<EPublicNoticeModel>() {
        @Override
        public EPublicNoticeModel createFromParcel(Parcel source) {
            return new EPublicNoticeModel(source);
        }

        @Override
        public EPublicNoticeModel[] newArray(int size) {
            return new EPublicNoticeModel[size];
        }
    };

    @Override
    public String toString() {
        // The content field is printed under the label slogan.
        return  "EPublicNoticeModel{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                "slogan='" + content + '\'' +
                "fontColor='" + fontColor + '\'' +
                "backgroundColor='" + backgroundColor + '\'' +
                "schema='" + schema + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        dest.writeString(this.content);
        dest.writeString(this.fontColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.schema);
    }

    /**
     * Protected, so outside this package and subclasses CREATOR is the way to rebuild an instance
     * from a Parcel.
     */
    protected EPublicNoticeModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        this.content = in.readString();
        this.fontColor = in.readString();
        this.backgroundColor = in.readString();
        this.schema = in.readString();
    }
}
