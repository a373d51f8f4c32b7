/*
 * A server result carrying share content (title, text, picture address and web page address) that
 * Gson fills from snake_case JSON keys. It can also travel between Android components as a Parcel.
 * The outer model writes its inherited fields first and then the nested Data as one Parcelable,
 * and its Parcel constructor reads them back in that same order.
 */
package com.didi.es.biz.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class AboutShareModel extends BaseResult {

    public Data data;

    public static class Data implements Parcelable {

        @SerializedName("share_title")
        public String title;
        @SerializedName("share_content")
        public String content;
        @SerializedName("share_picture")
        public String imgUrl;
        @SerializedName("share_url")
        public String h5Url;

        public Data() {
        }

        /**
         * Reads the four strings in exactly the order writeToParcel writes them; reordering either
         * side alone would shift values into the wrong fields, for example the title into content.
         */
        protected Data(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.imgUrl = in.readString();
            this.h5Url = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    '}';
        }

        /**
         * The write order here is the contract with Data(Parcel in): title, content, imgUrl,
         * h5Url.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.imgUrl);
            dest.writeString(this.h5Url);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields go first so that super(in) in the Parcel constructor consumes them
        // before readParcelable reads the nested Data.
        super.writeToParcel(dest, flags);
        // A null data is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.data, flags);
    }

    public AboutShareModel() {
    }

    protected AboutShareModel(Parcel in) {
        super(in);
        // Data's class loader lets readParcelable find Data.CREATOR when it rebuilds the nested
        // object.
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
}
