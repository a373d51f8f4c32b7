/*
 * Models the server reply to a destination-change estimate request: an outer result that carries
 * one nested data object holding price, payment split and dialog text. Both classes are Android
 * Parcelables, so each one's writeToParcel and its Parcel constructor must touch fields in the
 * same order, starting with the BaseResult part through super. The outer writeToParcel nests the
 * data object with writeParcelable. Reading it back goes through the inner class's CREATOR, which
 * rebuilds the data through its protected Parcel constructor.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

/**
 * @description 修改目的地预估信息返回参数
 */
public class EUpdateDestinationEstimate extends BaseResult {

    /**
     * Stays null until setData or a Parcel read sets it; writeParcelable and readParcelable carry
     * a null through a round trip as null.
     */
    private EUpdateDestinationEstimateData data;

    public EUpdateDestinationEstimateData getData() {
        return data;
    }

    public void setData(EUpdateDestinationEstimateData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as "data=null"; otherwise the data object's own toString is inlined.
        return "EUpdateDestinationEstimate{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseResult fields go first so that the Parcel constructor, which calls super(in)
        // before reading data, finds them in the same place.
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the content, so the reader needs a class
        // loader that can see the inner data class.
        dest.writeParcelable(EUpdateDestinationEstimate.this.data, flags);
    }

    public EUpdateDestinationEstimate() {
        // hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reached through CREATOR. Reads in exactly the order writeToParcel wrote, so any field added
     * to one must be added at the same position in the other.
     */
    protected EUpdateDestinationEstimate(Parcel in) {
        super(in);
        // The data class's own loader is passed so that the class name stored by writeParcelable
        // can be resolved on the reading side.
        this.data = in.readParcelable(EUpdateDestinationEstimateData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up a static field named exactly CREATOR when unmarshalling, so it must stay
     * public, static and under that name.
     */
    public static final Parcelable.Creator<EUpdateDestinationEstimate> CREATOR = new Parcelable.Creator<EUpdateDestinationEstimate>() {
        {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public EUpdateDestinationEstimate createFromParcel(Parcel source) {
            // Delegates to createEstimate, which calls the protected Parcel constructor.
            return createEstimate(source);
        }

        @Override
        public EUpdateDestinationEstimate[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the framework to fill.
            return newEstimateArray(size);
        }

        public EUpdateDestinationEstimate createEstimate(Parcel source) {
            return new EUpdateDestinationEstimate(source);
        }

        public EUpdateDestinationEstimate[] newEstimateArray(int size) {
            return new EUpdateDestinationEstimate[size];
        }
    };

    /**
     * Extends BaseResult, so every instance carries the base fields ahead of its own in the
     * parcel, as writeToParcel and the Parcel constructor show.
     */
    public static class EUpdateDestinationEstimateData extends BaseResult {
        /**
         * price, companyPay and personalPay are kept as strings exactly as received; no arithmetic
         * is done on them here.
         */
        private String price;
        /**
         * Plain int with no range check; 0 until set.
         */
        private int settlementType;
        private String companyPay;
        private String companyPayStr;
        private String personalPay;
        private String personalPayStr;
        private String payMethodNotice;
        private String title;
        private String subTitle;
        private String text;
        private String cancelButtonTitle;
        private String confirmButtonTitle;
        /**
         * Stored as an int rather than a boolean, so any value, not just 0 and 1, passes through
         * the setter and the parcel unchanged.
         */
        private int isNeedDriverComfirm;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

        public String getCompanyPay() {
            return companyPay;
        }

        public void setCompanyPay(String companyPay) {
            this.companyPay = companyPay;
        }

        public String getCompanyPayStr() {
            return companyPayStr;
        }

        public void setCompanyPayStr(String companyPayStr) {
            this.companyPayStr = companyPayStr;
        }

        public String getPersonalPay() {
            return personalPay;
        }

        public void setPersonalPay(String personalPay) {
            this.personalPay = personalPay;
        }

        public String getPersonalPayStr() {
            return personalPayStr;
        }

        public void setPersonalPayStr(String personalPayStr) {
            this.personalPayStr = personalPayStr;
        }

        public String getPayMethodNotice() {
            return payMethodNotice;
        }

        public void setPayMethodNotice(String payMethodNotice) {
            this.payMethodNotice = payMethodNotice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCancelButtonTitle() {
            return cancelButtonTitle;
        }

        public void setCancelButtonTitle(String cancelButtonTitle) {
            this.cancelButtonTitle = cancelButtonTitle;
        }

        public String getConfirmButtonTitle() {
            return confirmButtonTitle;
        }

        public void setConfirmButtonTitle(String confirmButtonTitle) {
            this.confirmButtonTitle = confirmButtonTitle;
        }

        public int getIsNeedDriverComfirm() {
            return isNeedDriverComfirm;
        }

        public void setIsNeedDriverComfirm(int isNeedDriverComfirm) {
            this.isNeedDriverComfirm = isNeedDriverComfirm;
        }

        @Override
        public String toString() {
            // String fields are quoted and null ones print as 'null', while the two int fields
            // print bare.
            return "EUpdateDestinationEstimateData{" +
                    "price='" + price + '\'' +
                    ", settlementType=" + settlementType +
                    ", companyPay='" + companyPay + '\'' +
                    ", companyPayStr='" + companyPayStr + '\'' +
                    ", personalPay='" + personalPay + '\'' +
                    ", personalPayStr='" + personalPayStr + '\'' +
                    ", payMethodNotice='" + payMethodNotice + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", text='" + text + '\'' +
                    ", cancelButtonTitle='" + cancelButtonTitle + '\'' +
                    ", confirmButtonTitle='" + confirmButtonTitle + '\'' +
                    ", isNeedDriverComfirm=" + isNeedDriverComfirm +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order written: base fields, price, settlementType, then ten strings from companyPay
            // to confirmButtonTitle, and isNeedDriverComfirm last; the Parcel constructor reads
            // the same sequence.
            super.writeToParcel(dest, flags);
            dest.writeString(this.price);
            // An int sits between strings here, so moving a single write shifts every later read
            // and yields wrong values or mismatched types.
            dest.writeInt(this.settlementType);
            dest.writeString(this.companyPay);
            dest.writeString(this.companyPayStr);
            dest.writeString(this.personalPay);
            dest.writeString(this.personalPayStr);
            dest.writeString(this.payMethodNotice);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.text);
            dest.writeString(this.cancelButtonTitle);
            dest.writeString(this.confirmButtonTitle);
            dest.writeInt(this.isNeedDriverComfirm);
        }

        public EUpdateDestinationEstimateData() {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        protected EUpdateDestinationEstimateData(Parcel in) {
            // Reads mirror writeToParcel one for one; readString returns null wherever a null was
            // written.
            super(in);
            this.price = in.readString();
            this.settlementType = in.readInt();
            this.companyPay = in.readString();
            this.companyPayStr = in.readString();
            this.personalPay = in.readString();
            this.personalPayStr = in.readString();
            this.payMethodNotice = in.readString();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.text = in.readString();
            this.cancelButtonTitle = in.readString();
            this.confirmButtonTitle = in.readString();
            this.isNeedDriverComfirm = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's readParcelable to rebuild the nested data object.
         */
        public static final Parcelable.Creator<EUpdateDestinationEstimateData> CREATOR = new Parcelable.Creator<EUpdateDestinationEstimateData>() {
            {
                // hotpatch class reference, never executed
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public EUpdateDestinationEstimateData createFromParcel(Parcel source) {
                return createEstimateData(source);
            }

            @Override
            public EUpdateDestinationEstimateData[] newArray(int size) {
                return newEstimateDataArray(size);
            }

            public EUpdateDestinationEstimateData createEstimateData(Parcel source) {
                return new EUpdateDestinationEstimateData(source);
            }

            public EUpdateDestinationEstimateData[] newEstimateDataArray(int size) {
                return new EUpdateDestinationEstimateData[size];
            }
        };
    }
}
