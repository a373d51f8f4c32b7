/*
 * Holds one banner page's picture and the page a tap opens, built from a banner or from a Parcel.
 * writeToParcel writes image, url and adTitle in that order, and the Parcel constructor reads them
 * back in the same order, so the two must change together.
 */
package com.didi.es.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.config.model.BannerInfo;

/**
 * One page of the home page's banner: its picture, and the page that a tap opens.
 */
public class Ad implements Parcelable {

    private String image;
    private String url;
    private String adTitle;

    public Ad() {
    }

    /**
     * Takes the picture from banner_url and the target page from h5_url; the title stays null.
     */
    public Ad(BannerInfo banner) {
        image = banner.banner_url;
        url = banner.h5_url;
    }

    /**
     * Reads in the order writeToParcel writes; a null string written comes back as null.
     */
    protected Ad(Parcel in) {
        image = in.readString();
        url = in.readString();
        adTitle = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getAdTitle() {
        return adTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(adTitle);
    }

    /**
     * Rebuilds each Ad through the Parcel constructor; newArray gives an array of nulls of the
     * given size.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
