/*
 * Describes a corner badge with an id, an icon url and a background color string, all in public
 * fields. Gson fills it, using background_color for the color, and it round-trips through a Parcel
 * in the order id, url, backgroundColor.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 角标信息
 */
public class IconInfo implements Parcelable {

    // id
    public int id;
    // url  icon
    public String url;
    // 背景颜色
    @SerializedName("background_color")
    public String backgroundColor;

    @Override
    public String toString() {
        return "Data{" +
                "id='" + id +
                "url='" + url +
                "backgroundColor='" + backgroundColor +
                '}';
    }

    /**
     * Gives Gson a no-argument constructor to create the object before it sets the public fields.
     */
    public IconInfo() {
        super();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or values shift into the
        // wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.backgroundColor);
    }

    protected IconInfo(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.backgroundColor = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild badges from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<IconInfo> CREATOR = new Parcelable.Creator<IconInfo>() {
        @Override
        public IconInfo createFromParcel(Parcel source) {
            return new IconInfo(source);
        }

        @Override
        public IconInfo[] newArray(int size) {
            return new IconInfo[size];
        }
    };
}
