/*
 * Holds a payment reminder's title, message, link and background color. Gson can fill these
 * through the @SerializedName keys, or transform can copy them from a PayRemind response. The
 * object moves through a Parcel after BaseObject's own part.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseObject;
import com.didi.es.travel.core.order.response.PayRemind;
import com.google.gson.annotations.SerializedName;

public class EPayRemind extends BaseObject{
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("url")
    public String url;
    /**
     * backgroundColor has no getter or setter and is reached only as a public field.
     */
    @SerializedName("background_color")
    public String backgroundColor;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Copies title, message and url only, so backgroundColor keeps its current value; a null
     * argument leaves the object unchanged.
     */
    public void transform(PayRemind payRemind) {
        if (payRemind != null) {
            this.title = payRemind.title;
            this.message = payRemind.message;
            this.url = payRemind.url;
        }
    }

    @Override
    public String toString() {
        // backgroundColor is not included in this text.
        return "EPayRemind{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public EPayRemind() { }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseObject's part goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.url);
        dest.writeString(this.backgroundColor);
    }


    protected EPayRemind(Parcel in) {
        // After the superclass part, the reads are title, message, url, backgroundColor, the same
        // order writeToParcel uses.
        super(in);
        this.title = in.readString();
        this.message = in.readString();
        this.url = in.readString();
        this.backgroundColor = in.readString();
    }

    public static final Parcelable.Creator<EPayRemind> CREATOR = new Parcelable.Creator<EPayRemind>() {
        @Override
        public EPayRemind createFromParcel(Parcel source) {
            return new EPayRemind(source);
        }

        @Override
        public EPayRemind[] newArray(int size) {
            return new EPayRemind[size];
        }
    };
}
