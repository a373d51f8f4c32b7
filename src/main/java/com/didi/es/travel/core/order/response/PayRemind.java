/*
 * A parcelable model of three text fields: a title, a message and a url. writeToParcel writes the
 * base fields first and then title, message and url, and the protected Parcel constructor reads
 * them back in that same order. CREATOR uses that constructor to rebuild the object from a Parcel.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

/**
 * The reminder an order answer brings when the passenger pays part of it: a title, a message and
 * the page that explains it.
 */
public class PayRemind extends BaseObject {

    public String title;

    public String message;

    public String url;

    @Override
    public String toString() {
        return "PayRemind{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.url);
    }

    public PayRemind() {
    }

    protected PayRemind(Parcel in) {
        // The base state has to be read first, because writeToParcel wrote it before these three
        // strings.
        super(in);
        this.title = in.readString();
        this.message = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If a field is added, add it to writeToParcel and to the Parcel constructor in the same
     * position.
     */
    public static final Parcelable.Creator<PayRemind> CREATOR = new Parcelable.Creator<PayRemind>() {
        @Override
        public PayRemind createFromParcel(Parcel source) {
            return new PayRemind(source);
        }

        @Override
        public PayRemind[] newArray(int size) {
            return new PayRemind[size];
        }
    };
}
