/*
 * Plain data for a home-screen skin banner. Gson fills it from JSON. Parcelable lets it travel in
 * Bundles or Intents: its five fields are written in a fixed order and read back in that same
 * order.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EHomeBackBannerModel implements Parcelable {
    /**
     * Filled from the JSON key "idx", not "priority".
     */
    @SerializedName("idx")
    public int priority;
    public String moduleName;
    public String title;
    public String subTitle;
    public String backgroundImg;

    @Override
    public String toString() {
        return "Data{" +
                "priority='" + priority + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                '}';
    }

    public EHomeBackBannerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor must read them in exactly
        // the same order, or values land in the wrong fields.
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.backgroundImg);
    }

    protected EHomeBackBannerModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.backgroundImg = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<EHomeBackBannerModel> CREATOR = new Parcelable.Creator<EHomeBackBannerModel>() {
        @Override
        public EHomeBackBannerModel createFromParcel(Parcel source) {
            return new EHomeBackBannerModel(source);
        }

        @Override
        public EHomeBackBannerModel[] newArray(int size) {
            return new EHomeBackBannerModel[size];
        }
    };
}
