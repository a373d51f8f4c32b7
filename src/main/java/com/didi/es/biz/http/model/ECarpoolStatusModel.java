/*
 * Wraps a carpool status response whose payload, CarpoolStatusData, holds intervalTime and
 * lineMd5, read and replaced through getData and setData. The outer and nested types both extend
 * BaseResult, so each parcels its base fields through super before its own. The outer type then
 * stores the payload with writeParcelable. The nested type writes lineMd5 before intervalTime, and
 * its Parcel constructor reads them back in that order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

public class ECarpoolStatusModel extends BaseResult {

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

    /**
     * 用于Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public ECarpoolStatusModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected ECarpoolStatusModel(Parcel in) {
        super(in);
        // Using CarpoolStatusData's class loader lets readParcelable find the nested class. A null
        // payload written earlier reads back as null.
        this.data = in.readParcelable(CarpoolStatusData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECarpoolStatusModel> CREATOR = new Parcelable.Creator<ECarpoolStatusModel>() {
        {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public ECarpoolStatusModel createFromParcel(Parcel source) {
            return new ECarpoolStatusModel(source);
        }

        @Override
        public ECarpoolStatusModel[] newArray(int size) {
            return new ECarpoolStatusModel[size];
        }
    };

    /**
     * Because it extends BaseResult, a parcelled payload carries its own base fields, separate
     * from those of the enclosing model.
     */
    public static class CarpoolStatusData extends BaseResult {
        private int intervalTime;
        private String lineMd5;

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
            return "CarpoolStatusData{" +
                    "lineMd5='" + lineMd5 + '\'' +
                    ", intervalTime='" + intervalTime + '\'' +
                    '}';
        }

        /**
         * 用于Parcelable
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the reverse of the declaration order. The Parcel constructor
            // reads lineMd5 first and intervalTime second to match, so both sides must change
            // together.
            super.writeToParcel(dest, flags);
            dest.writeString(this.lineMd5);
            dest.writeInt(this.intervalTime);
        }

        public CarpoolStatusData() {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        protected CarpoolStatusData(Parcel in) {
            super(in);
            this.lineMd5 = in.readString();
            this.intervalTime = in.readInt();
        }

        /**
         * readParcelable looks up this CREATOR on the class recorded in the Parcel, so the nested
         * type needs one of its own.
         */
        public static final Parcelable.Creator<CarpoolStatusData> CREATOR = new Parcelable.Creator<CarpoolStatusData>() {
            {
                // 恒不执行，仅引用 hotpatch 的 Hack 类
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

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
