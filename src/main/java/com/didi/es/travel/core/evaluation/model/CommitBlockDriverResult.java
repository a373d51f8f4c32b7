/*
 * Holds the result returned after a request to block a driver, and moves it between Android
 * components as a Parcel. The outer object writes its base fields through the superclass and then
 * the nested Data. Data's status, toast text and success text are written and read back in one
 * fixed order. Each Parcel constructor must read fields in exactly the order its writeToParcel
 * writes them, or every later value shifts.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 拉黑司机提交的返回结果
 *
 */
public class CommitBlockDriverResult extends BaseResult {

    /**
     * May be null: writeParcelable then writes a null marker, and readParcelable in the Parcel
     * constructor returns null again.
     */
    public Data data;

    @Override
    public String toString() {
        return "BanRelationshipModel{" +
                "data=" + data +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields go first so the Parcel constructor can call super(in) before reading data;
        // swapping the two lines on either side would misalign every read.
        super.writeToParcel(out, flags);
        out.writeParcelable(this.data, flags);
    }

    public static final Creator<CommitBlockDriverResult> CREATOR = new Creator<CommitBlockDriverResult>() {
        @Override
        public CommitBlockDriverResult createFromParcel(Parcel source) {
            return new CommitBlockDriverResult(source);
        }

        @Override
        public CommitBlockDriverResult[] newArray(int size) {
            return new CommitBlockDriverResult[size];
        }
    };

    protected CommitBlockDriverResult(Parcel in) {
        super(in);
        // Uses the nested class's loader so that Data's CREATOR can be located while unparceling.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static class Data implements Parcelable {

        public int status;
        public String toastText;

        /**
         * The JSON key differs from the field name, so this annotation maps has_baned_text onto
         * the field for Gson; status and toastText rely on their own names.
         */
        @SerializedName("has_baned_text")
        public String hasBanedText;// 拉黑成功文案

        @Override
        public String toString() {
            return "Data{" +
                    "status=" + status +
                    "toastText=" + toastText +
                    "hasBanedText=" + hasBanedText +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The order status, toastText, hasBanedText must match the protected Data constructor
            // below.
            out.writeInt(this.status);
            out.writeString(this.toastText);
            out.writeString(this.hasBanedText);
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

        protected Data(Parcel in) {
            this.status = in.readInt();
            this.toastText = in.readString();
            this.hasBanedText = in.readString();
        }
    }
}
