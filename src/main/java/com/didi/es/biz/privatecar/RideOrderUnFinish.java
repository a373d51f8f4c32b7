/*
 * Wraps an unfinished ride order result whose data carries only a createTime string. Gson fills it
 * by field name, and the nested Data is Parcelable, moving that string through writeToParcel and
 * its Parcel constructor in matching order.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;


public class RideOrderUnFinish extends XBaseResult {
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
        /**
         * Kept as the raw string from the response. It is null when the key is absent, and a null
         * value is written and read back as null.
         */
        public String createTime;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.createTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.createTime = in.readString();
        }
    }
}
