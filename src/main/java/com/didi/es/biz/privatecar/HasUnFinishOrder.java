/*
 * Wraps a server result that says whether the user still has an unfinished order. Gson fills the
 * private data field from the "data" key, and hasUnFinishOrder() turns its integer flag into a
 * boolean. The nested Data can also be passed through a Parcel on its own.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HasUnFinishOrder extends XBaseResult {

    /**
     * Private, so Gson sets it by reflection and other code reaches it only through
     * hasUnFinishOrder().
     */
    private Data data;

    /**
     * True only when data is present and the flag is positive: a flag of 1 gives true, while 0 or
     * a missing data object gives false.
     */
    public boolean hasUnFinishOrder() {
        return null != data && data.hasUnFinishOrder > 0;
    }

    @Override
    public String toString() {
        return "HasUnFinishOrder{" +
                "data=" + data +
                '}';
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
         * 0:没有，1:有
         */

        @SerializedName("hasUnFinishOrder")
        public int hasUnFinishOrder;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The single int written here is read back by the Parcel constructor.
            dest.writeInt(this.hasUnFinishOrder);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.hasUnFinishOrder = in.readInt();
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hasUnFinishOrder=" + hasUnFinishOrder +
                    '}';
        }
    }
}
