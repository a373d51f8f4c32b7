/*
 * Wraps an optional coupon-sharing block in a BaseResult response and makes both the wrapper and
 * the nested block Parcelable. isAvailable decides whether the block is usable from its picture
 * field alone. On the parcel, the parent's fields come first, then the nested CouponSharing as a
 * Parcelable, and the read side follows the same order.
 */
package com.didi.es.car.model.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class CouponShareModel extends BaseResult {
    public CouponSharing couponSharing;

    public boolean isAvailable() {
        // TextUtils.isEmpty treats null and "" alike. A block with a title and URL but
        // sharePicture "" therefore returns false.
        return couponSharing != null && !TextUtils.isEmpty(couponSharing.sharePicture);
    }

    @Override
    public String toString() {
        return "CouponShareModel{" +
                "couponSharing=" + couponSharing +
                '}';
    }

    /**
     * The nested class declares no no-argument constructor, only the five-argument one and the
     * Parcel one.
     */
    public static class CouponSharing implements Parcelable {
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

        public CouponSharing(String shareTitle, String shareContent, String sharePicture, String shareUrl, String backgroundPicture) {
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.sharePicture = sharePicture;
            this.shareUrl = shareUrl;
            this.backgroundPicture = backgroundPicture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order of five strings must match the reads in the Parcel constructor one for
            // one.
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

        public static final Creator<CouponSharing> CREATOR = new Creator<CouponSharing>() {
            @Override
            public CouponSharing createFromParcel(Parcel source) {
                return new CouponSharing(source);
            }

            @Override
            public CouponSharing[] newArray(int size) {
                return new CouponSharing[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, so the constructor calls super(in) before reading
        // couponSharing.
        super.writeToParcel(dest, flags);
        // writeParcelable records the object's class along with its contents, and it also accepts
        // a null couponSharing.
        dest.writeParcelable(this.couponSharing, flags);
    }

    public CouponShareModel() {
    }

    protected CouponShareModel(Parcel in) {
        super(in);
        // Passing CouponSharing's class loader lets readParcelable resolve the nested class's
        // CREATOR. The field comes back null if null was written.
        this.couponSharing = in.readParcelable(CouponSharing.class.getClassLoader());
    }

    public static final Parcelable.Creator<CouponShareModel> CREATOR = new Parcelable.Creator<CouponShareModel>() {
        @Override
        public CouponShareModel createFromParcel(Parcel source) {
            return new CouponShareModel(source);
        }

        @Override
        public CouponShareModel[] newArray(int size) {
            return new CouponShareModel[size];
        }
    };
}
