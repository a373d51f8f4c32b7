/*
 * Response model wrapping one CarpoolStatusData that holds a lineMd5 string and an integer
 * intervalTime. The outer model writes its base state, then embeds the nested object with
 * writeParcelable, and reads it back with the nested class's class loader. The nested class also
 * extends BaseResult, so its own Parcel form starts with base state before its two fields.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ECarpoolStatusModel extends BaseResult{
    private CarpoolStatusData data;

    public CarpoolStatusData getData() {
        return data;
    }

    public void setData(CarpoolStatusData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ECarpoolStatusModel{" +
                "data=" + data +
                '}';
    }

    public ECarpoolStatusModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name along with the object, so a null data survives the
        // round trip as null.
        dest.writeParcelable(this.data, flags);
    }

    protected ECarpoolStatusModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(CarpoolStatusData.class.getClassLoader());
    }

    public static final Creator<ECarpoolStatusModel> CREATOR = new Creator<ECarpoolStatusModel>() {
        @Override
        public ECarpoolStatusModel createFromParcel(Parcel source) {
            return new ECarpoolStatusModel(source);
        }

        @Override
        public ECarpoolStatusModel[] newArray(int size) {
            return new ECarpoolStatusModel[size];
        }
    };

    public static class CarpoolStatusData extends BaseResult{
        private String lineMd5;
        /**
         * Plain int that defaults to 0 when never set; this code puts no range on it.
         */
        private int intervalTime;

        public String getLineMd5() {
            return lineMd5;
        }

        public void setLineMd5(String lineMd5) {
            this.lineMd5 = lineMd5;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        @Override
        public String toString() {
            // intervalTime is quoted although it is an int, so 30 prints as intervalTime='30'.
            return "CarpoolStatusData{" +
                    "lineMd5='" + lineMd5 + '\'' +
                    ", intervalTime='" + intervalTime + '\'' +
                    '}';
        }

        public CarpoolStatusData() {
            super();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // lineMd5 and then intervalTime, in the same order the Parcel constructor reads them
            // after the base state.
            dest.writeString(this.lineMd5);
            dest.writeInt(this.intervalTime);
        }

        protected CarpoolStatusData(Parcel in) {
            super(in);
            this.lineMd5 = in.readString();
            this.intervalTime = in.readInt();
        }

        public static final Creator<CarpoolStatusData> CREATOR = new Creator<CarpoolStatusData>() {
            @Override
            public CarpoolStatusData createFromParcel(Parcel source) {
                return new CarpoolStatusData(source);
            }

            @Override
            public CarpoolStatusData[] newArray(int size) {
                return new CarpoolStatusData[size];
            }
        };
    }
}
