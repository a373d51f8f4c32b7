/*
 * Wraps the server's reply to a location upload. Its data holds a resultCode, which needContinue
 * turns into the decision whether uploading goes on, and the upload service stops itself when it
 * is false. Data is Parcelable and moves its single int in matching order.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadLocationInfo extends XBaseResult {

    public Data data;

    public static class Data implements Parcelable {
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel in) {
                return unmarshal(in);
            }

            @Override
            public Object[] newArray(int size) {
                return allocateArray(size);
            }

            public Data unmarshal(Parcel in) {
                return new Data(in);
            }

            public Data[] allocateArray(int size) {
                return new Data[size];
            }

        };
        @SerializedName("resultCode")
        public int resultCode = 0;// 1：需要继续上传数据

        public Data() {
        }

        protected Data(Parcel in) {
            this.resultCode = in.readInt();
        }

        /**
         * Only a code of exactly 1 means continue. Any other value, including the default 0 when
         * the key is missing, returns false.
         */
        public boolean needContinue() {
            return this.resultCode == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resultCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
