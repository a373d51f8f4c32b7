/*
 * A title and body text pair for a price message, carried between Android components as a
 * Parcelable built on BaseObject.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class PriceMsgModel extends BaseObject {

    /**
     * title and content are package-private with no setters, so code outside this package reads
     * them only through the getters.
     */
    String title;

    String content;

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }


    /**
     * 正文
     */
    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PriceMsgModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first, then title and content; the Parcel constructor keeps this
        // order after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public PriceMsgModel() {
    }

    protected PriceMsgModel(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PriceMsgModel> CREATOR = new Parcelable.Creator<PriceMsgModel>() {
        @Override
        public PriceMsgModel createFromParcel(Parcel source) {
            return new PriceMsgModel(source);
        }

        @Override
        public PriceMsgModel[] newArray(int size) {
            return new PriceMsgModel[size];
        }
    };
}
