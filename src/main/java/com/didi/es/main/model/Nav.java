/*
 * Holds one start-guide page: a drawable resource id for its picture, plus a target url and title.
 * No setter exists for url or navTitle, so only the Parcel constructor fills them. writeToParcel
 * writes an int and then two strings, and the constructor reads them in that order.
 */
package com.didi.es.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the app's start guide: its picture, and the page that a tap opens.
 */
public class Nav implements Parcelable {

    /**
     * A drawable resource id, 0 until set.
     */
    private int imageResId;
    private String url;
    private String navTitle;

    public Nav() {
    }

    /**
     * Must read the int before the two strings, as writeToParcel writes them, or every field
     * shifts.
     */
    protected Nav(Parcel in) {
        imageResId = in.readInt();
        url = in.readString();
        navTitle = in.readString();
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getUrl() {
        return url;
    }

    public String getNavTitle() {
        return navTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeString(url);
        dest.writeString(navTitle);
    }

    /**
     * Rebuilds each Nav through the Parcel constructor.
     */
    public static final Creator<Nav> CREATOR = new Creator<Nav>() {
        @Override
        public Nav createFromParcel(Parcel in) {
            return new Nav(in);
        }

        @Override
        public Nav[] newArray(int size) {
            return new Nav[size];
        }
    };
}
