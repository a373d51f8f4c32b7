/*
 * Carries a login guidance result. The outer model, built on XBaseResult, wraps one
 * ELoginGuideDataModel that holds an int guide flag and a redirect URL. The outer type parcels its
 * base fields and then the nested model. The nested model's CREATOR rebuilds it by reading
 * needGuid first and redirectUrl second.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.privatecar.XBaseResult;

public class ELoginGuideModel extends XBaseResult {

    private ELoginGuideDataModel data;

    public ELoginGuideDataModel getData() {
        return data;
    }

    public void setData(ELoginGuideDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ELoginGuideModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The nested model is written together with its class name. A null data field reads back
        // as null in the Parcel constructor.
        dest.writeParcelable(this.data, flags);
    }

    public ELoginGuideModel() {
        super(0);
    }

    protected ELoginGuideModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(ELoginGuideDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ELoginGuideModel> CREATOR = new Parcelable.Creator<ELoginGuideModel>() {
        @Override
        public ELoginGuideModel createFromParcel(Parcel source) {
            return new ELoginGuideModel(source);
        }

        @Override
        public ELoginGuideModel[] newArray(int size) {
            return new ELoginGuideModel[size];
        }
    };

    /**
     * Implements Parcelable directly instead of extending a result base. Its parcel therefore
     * holds only needGuid and redirectUrl, with no base fields ahead of them.
     */
    public static class ELoginGuideDataModel implements Parcelable {

        private int needGuid;
        private String redirectUrl;
        // 需要登陆引导
        public static final int NEEDLOGINGUID = 1;

        /**
         * Returns the value as stored. This class never compares it with NEEDLOGINGUID, so that
         * test is left to whoever reads the flag.
         */
        public int getNeedGuid() {
            return needGuid;
        }

        public void setNeedGuid(int needGuid) {
            this.needGuid = needGuid;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        @Override
        public String toString() {
            return "ELoginGuideDataModel{" +
                    "needGuid=" + needGuid +
                    ", redirectUrl='" + redirectUrl + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.needGuid);
            dest.writeString(this.redirectUrl);
        }

        public ELoginGuideDataModel() {
        }

        /**
         * Reads in the order writeToParcel writes: needGuid as an int, then redirectUrl, which may
         * be null.
         */
        protected ELoginGuideDataModel(Parcel in) {
            this.needGuid = in.readInt();
            this.redirectUrl = in.readString();
        }

        public static final Parcelable.Creator<ELoginGuideDataModel> CREATOR = new Parcelable.Creator<ELoginGuideDataModel>() {
            @Override
            public ELoginGuideDataModel createFromParcel(Parcel source) {
                return new ELoginGuideDataModel(source);
            }

            @Override
            public ELoginGuideDataModel[] newArray(int size) {
                return new ELoginGuideDataModel[size];
            }
        };
    }
}
