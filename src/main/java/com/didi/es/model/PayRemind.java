/*
 * A payment reminder's four strings (title, message, colour, url), public and with getters and
 * setters, carried across a Parcel in one fixed order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment reminder that an order carries: a title, a message in a colour, and a page to open.
 */
public class PayRemind implements Parcelable {

    public String title;
    public String message;
    public String color;
    public String url;

    public PayRemind() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing the order on one
     * side alone would swap the fields of the rebuilt object.
     */
    protected PayRemind(Parcel in) {
        title = in.readString();
        message = in.readString();
        color = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // The fields are only strings, with no file descriptors, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(color);
        dest.writeString(url);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a PayRemind from a parcel, or to
     * make an array of them.
     */
    public static final Creator<PayRemind> CREATOR = new Creator<PayRemind>() {
        @Override
        public PayRemind createFromParcel(Parcel in) {
            return new PayRemind(in);
        }

        @Override
        public PayRemind[] newArray(int size) {
            return new PayRemind[size];
        }
    };
}
