/*
 * Holds the coupon-sharing part of a server result and carries it between Android components as a
 * Parcelable. CouponShareModel first writes the fields of BaseResult through super and then the
 * nested CouponSharing. Its Parcel constructor reads them back in that same order. CouponSharing
 * writes and reads its five strings in a fixed order of its own, and isAvailable decides whether
 * the data can be used for sharing.
 */
package com.didi.es.biz.http.model.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.http.model.BaseResult;
import com.didi.hotpatch.Hack;

public class CouponShareModel extends BaseResult {

    /**
     * Rebuilds a model through the protected Parcel constructor; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<CouponShareModel> CREATOR = new Parcelable.Creator<CouponShareModel>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public CouponShareModel createFromParcel(Parcel parcel) {
            return new CouponShareModel(parcel);
        }

        @Override
        public CouponShareModel[] newArray(int size) {
            return new CouponShareModel[size];
        }
    };
    public CouponSharing couponSharing;

    /**
     * True only when the nested object exists and its sharePicture is neither null nor empty. For
     * example, a null couponSharing or a sharePicture of "" gives false, while any non-empty
     * picture string gives true whatever the other four fields hold.
     */
    public boolean isAvailable() {
        return couponSharing != null && !TextUtils.isEmpty(couponSharing.sharePicture);
    }

    @Override
    public String toString() {
        return "CouponShareModel{" +
                "couponSharing=" + couponSharing +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first, because the Parcel constructor calls super(in) before it
        // reads couponSharing; swapping the order would make each side read the other's bytes.
        super.writeToParcel(dest, flags);
        // A null couponSharing is written as a null marker and read back as null, which
        // isAvailable then reports as unavailable.
        dest.writeParcelable(this.couponSharing, flags);
    }

    public CouponShareModel() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected CouponShareModel(Parcel in) {
        super(in);
        // The class loader of CouponSharing is passed so the Parcel can find that class's CREATOR
        // when it rebuilds the nested object.
        this.couponSharing = in.readParcelable(CouponSharing.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the object carries no file descriptors.
        return 0;
    }

    public static class CouponSharing implements Parcelable {

        public static final Parcelable.Creator<CouponSharing> CREATOR = new Parcelable.Creator<CouponSharing>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public CouponSharing createFromParcel(Parcel parcel) {
                return new CouponSharing(parcel);
            }

            @Override
            public CouponSharing[] newArray(int size) {
                return new CouponSharing[size];
            }
        };
        public String shareTitle;
        public String shareContent;
        public String sharePicture;
        public String shareUrl;
        public String backgroundPicture;

        @Override
        public String toString() {
            return "CouponSharing{" +
                    "shareTitle='" + shareTitle + '\'' +
                    ", shareContent='" + shareContent + '\'' +
                    ", sharePicture='" + sharePicture + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", backgroundPicture='" + backgroundPicture + '\'' +
                    '}';
        }

        public CouponSharing() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of these five writes must match the reads in the Parcel constructor exactly,
         * since Parcel strings carry no field names; a new field has to go at the same position on
         * both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareContent);
            dest.writeString(this.sharePicture);
            dest.writeString(this.shareUrl);
            dest.writeString(this.backgroundPicture);
        }

        protected CouponSharing(Parcel in) {
            this.shareTitle = in.readString();
            this.shareContent = in.readString();
            this.sharePicture = in.readString();
            this.shareUrl = in.readString();
            this.backgroundPicture = in.readString();
        }
    }
}
