/*
 * A Parcelable holder of two strings, the picture and the page link, read back through its
 * getters. The no-argument constructor leaves both null.
 */
package com.didi.es.biz.common.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP service the user's profile recommends: its picture and the page it opens.
 */
public class VipConfig implements Parcelable {

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public VipConfig() {
    }

    /**
     * Reads img and then url, the same order writeToParcel writes them. Swapping either side would
     * put the link in the picture field.
     */
    protected VipConfig(Parcel in) {
        this.img = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VipConfig> CREATOR = new Parcelable.Creator<VipConfig>() {
        @Override
        public VipConfig createFromParcel(Parcel source) {
            return new VipConfig(source);
        }

        @Override
        public VipConfig[] newArray(int size) {
            return new VipConfig[size];
        }
    };
}
