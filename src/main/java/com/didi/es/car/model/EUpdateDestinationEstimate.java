/*
 * Holds a server reply for a destination-change estimate and moves it across Android Parcels. The
 * reply is a BaseResult wrapper around one nested data object of price, payment-split and
 * dialog-text fields. Writing goes from outer to inner: the wrapper writes its base state, then
 * passes the data object to writeParcelable, which calls the nested writeToParcel. Reading mirrors
 * this through each CREATOR and protected Parcel constructor. The nested class has no logic beyond
 * getters, setters and toString, so the one rule binding its members is that each Parcel
 * constructor reads fields in exactly the order and types its writeToParcel wrote them.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EUpdateDestinationEstimate extends BaseResult {
    /**
     * Null until set or read from a Parcel; toString then prints it as null, and a null written
     * with writeParcelable is read back as null.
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
        return "EUpdateDestinationEstimate{" +
                "data=" + data +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class state goes first because the Parcel constructor calls super(in) first;
        // writing data before it would shift every later read by the size of the base fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EUpdateDestinationEstimate() {
    }

    /**
     * Reached through CREATOR; the nested type's class loader is passed so readParcelable can
     * resolve the class name it finds in the Parcel.
     */
    protected EUpdateDestinationEstimate(Parcel in) {
        super(in);
        this.data = in.readParcelable(EUpdateDestinationEstimateData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors among the written contents.
        return 0;
    }

    /**
     * The Parcelable framework finds this public static field by name to rebuild instances;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<EUpdateDestinationEstimate> CREATOR = new Creator<EUpdateDestinationEstimate>() {
        @Override
        public EUpdateDestinationEstimate createFromParcel(Parcel source) {
            return new EUpdateDestinationEstimate(source);
        }

        @Override
        public EUpdateDestinationEstimate[] newArray(int size) {
            return new EUpdateDestinationEstimate[size];
        }
    };

    /**
     * Also extends BaseResult, so its own Parcel layout starts with the base class fields and then
     * holds the thirteen fields below.
     */
    public static class EUpdateDestinationEstimateData extends BaseResult {

        private String price;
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
         * An int, not a boolean; it is written and read with writeInt and readInt, and no code
         * here limits it to particular values.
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
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the wire format: base state, then price, settlementType and the
            // rest down to isNeedDriverComfirm, with the two ints in second and thirteenth place.
            // Any field added, removed or moved here must change the Parcel constructor the same
            // way, or strings would be read from int slots.
            super.writeToParcel(dest, flags);
            dest.writeString(this.price);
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
        }

        /**
         * Reads in the same sequence writeToParcel used; a null string written with writeString
         * comes back as null, so unset text fields stay null after the round trip.
         */
        protected EUpdateDestinationEstimateData(Parcel in) {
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
         * The outer class's readParcelable uses this field to rebuild the nested object.
         */
        public static final Creator<EUpdateDestinationEstimateData> CREATOR = new Creator<EUpdateDestinationEstimateData>() {
            @Override
            public EUpdateDestinationEstimateData createFromParcel(Parcel source) {
                return new EUpdateDestinationEstimateData(source);
            }

            @Override
            public EUpdateDestinationEstimateData[] newArray(int size) {
                return new EUpdateDestinationEstimateData[size];
            }
        };

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and int fields are not, so a null string
            // prints as 'null'.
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
    }
}
