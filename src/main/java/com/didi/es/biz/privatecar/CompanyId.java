/*
 * Models a server result whose data payload carries a company identifier, read through
 * getCompanyId. The nested Data is Parcelable, so it can be passed between Android components on
 * its own; it writes and reads its single string field in the same order.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

public class CompanyId extends XBaseResult {

    /**
     * Gson fills this from the response's "data" object, and it stays null when that key is
     * absent.
     */
    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        return "CompanyId{" +
                "data=" + data +
                '}';
    }

    /**
     * Falls back to an empty string when data is null or StringUtils2 reports companyId as empty,
     * so callers never receive null.
     */
    public String getCompanyId() {
        return null != data && StringUtils2.isNotEmpty(data.companyId) ? data.companyId : "";
    }

    public static class Data implements Parcelable {

        /**
         * Android rebuilds Data through this creator: createFromParcel ends in the Parcel
         * constructor, and newArray ends in a typed Data array.
         */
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
        @SerializedName("companyId")
        public String companyId;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read in the Parcel constructor.
            dest.writeString(this.companyId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.companyId = in.readString();
        }

        @Override
        public String toString() {
            return "Data{" +
                    "companyId='" + companyId + '\'' +
                    '}';
        }
    }
}
