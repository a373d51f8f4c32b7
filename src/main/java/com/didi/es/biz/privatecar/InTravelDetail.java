/*
 * Holds the result of an in-travel detail request whose data payload carries a car plate number
 * string. getData hands back the nested Data, which is Parcelable and writes and reads its one
 * string field in matching order.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;


public class InTravelDetail extends XBaseResult {

    private Data data;

    /**
     * Returns null when the response had no data object.
     */
    public Data getData() {
        return data;
    }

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
         * Private with no accessor here, so only Gson reflection or the Parcel constructor sets
         * it.
         */
        private String carPlateNumber;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.carPlateNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.carPlateNumber = in.readString();
        }

    }
}
