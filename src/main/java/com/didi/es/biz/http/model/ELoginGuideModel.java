/*
 * Carries the login-guide response: the outer model extends XBaseResult and holds one
 * ELoginGuideDataModel made of a flag and a redirect URL. Both levels are Parcelable. The outer
 * model writes the base state and then the nested data object, and its Parcel constructor reads
 * them back in that order. The nested model implements Parcelable directly, so its parcel form
 * contains only its own two fields.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.privatecar.XBaseResult;

public class ELoginGuideModel extends XBaseResult {

    public ELoginGuideDataModel getData() {
        return data;
    }

    public void setData(ELoginGuideDataModel data) {
        this.data = data;
    }

    private ELoginGuideDataModel data;

    @Override
    public String toString() {
        return "ELoginGuideModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * No-arg constructor for deserialization; the parent constructor needs an int, and 0 is
     * supplied.
     */
    public ELoginGuideModel() {
        super(0);
    }

    protected ELoginGuideModel(Parcel in) {
        super(in);
        // The class loader lets the parcel resolve the nested class from the name writeParcelable
        // stored; a null data value comes back as null.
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
     * Plain payload with no base class, so writeToParcel and the constructor handle only needGuid
     * and redirectUrl, in that order.
     */
    public static class ELoginGuideDataModel implements Parcelable {
        // 0: 不需要登录引导 1:需要登录引导
        public final static int NEEDLOGINGUID=1;
        /**
         * Compare against NEEDLOGINGUID. The comment above defines only 0 and 1, so other values
         * have no stated meaning.
         */
        private int needGuid;
        private String redirectUrl;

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

        /**
         * No super call, since this class has no parent state; the int goes first and the string
         * second, matching the reading constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.needGuid);
            dest.writeString(this.redirectUrl);
        }

        public ELoginGuideDataModel() {
        }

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
