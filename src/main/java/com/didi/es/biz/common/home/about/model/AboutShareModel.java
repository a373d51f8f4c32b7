/*
 * Response model for the share request: the BaseResult fields plus a nested Data that holds a
 * title, content, a picture URL and a page URL. Both classes are Parcelable, and in each one the
 * writer and the reading constructor must keep the same field order.
 */
package com.didi.es.biz.common.home.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class AboutShareModel extends BaseResult {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, so the reading constructor must read it at the same
        // point; a null data is written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public Data data;

    public AboutShareModel() {
    }

    protected AboutShareModel(Parcel in) {
        super(in);
        // Data's class loader lets the nested Parcelable be created again on read.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<AboutShareModel> CREATOR = new Parcelable.Creator<AboutShareModel>() {
        @Override
        public AboutShareModel createFromParcel(Parcel source) {
            return new AboutShareModel(source);
        }

        @Override
        public AboutShareModel[] newArray(int size) {
            return new AboutShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public static class Data implements Parcelable {

        /**
         * The JSON keys share_title, share_content, share_picture and share_url map to these
         * fields; a key missing from the response leaves its field null.
         */
        @SerializedName("share_title")
        public String title;
        @SerializedName("share_content")
        public String content;
        @SerializedName("share_picture")
        public String imgUrl;
        @SerializedName("share_url")
        public String h5Url;

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order title, content, imgUrl, h5Url must match Data(Parcel); swapping two writes
            // would swap those values on read.
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.imgUrl);
            dest.writeString(this.h5Url);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.imgUrl = in.readString();
            this.h5Url = in.readString();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
