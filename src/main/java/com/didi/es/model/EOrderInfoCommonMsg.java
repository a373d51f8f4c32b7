/*
 * Holds order-level message strings, a pay reminder and a pay confirmation. The two string getters
 * turn null into an empty string, while the object getters can return null. Only the nested
 * PayConfirm can be written to and rebuilt from a Parcel, and its write and read methods must
 * handle its three strings in the same order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EOrderInfoCommonMsg {

    private String personalPayMsg;

    private String carRuleMsg;

    private PayRemind payRemind;

    private PayConfirm payConfirm;

    /**
     * No setter is defined, so no method here assigns payConfirm. Unlike the string getters, this
     * one can return null.
     */
    public PayConfirm getPayConfirm() {
        return payConfirm;
    }

    /**
     * A missing message reads as "", so a caller can check length or compare without a null test.
     * The setter still stores null as given, and toString prints it as null.
     */
    public String getPersonalPayMsg() {
        return personalPayMsg == null ? "" : personalPayMsg;
    }

    public void setPersonalPayMsg(String personalPayMsg) {
        this.personalPayMsg = personalPayMsg;
    }

    public String getCarRuleMsg() {
        return carRuleMsg == null ? "" : carRuleMsg;
    }

    public void setCarRuleMsg(String carRuleMsg) {
        this.carRuleMsg = carRuleMsg;
    }

    public PayRemind getPayRemind() {
        return payRemind;
    }

    public void setPayRemind(PayRemind payRemind) {
        this.payRemind = payRemind;
    }

    /**
     * Three string fields that travel through a Parcel in a fixed order: needConfirm, then
     * personalPay, then companyPay.
     */
    public static class PayConfirm implements Parcelable {

        private String needConfirm;

        private String personalPay;

        private String companyPay;

        public String getNeedConfirm() {
            return needConfirm;
        }

        public String getPersonalPay() {
            return personalPay;
        }


        public String getCompanyPay() {
            return companyPay;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor. Because all three
         * values are strings, swapping two lines fails silently: each value lands in the wrong
         * field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.needConfirm);
            dest.writeString(this.personalPay);
            dest.writeString(this.companyPay);
        }

        public PayConfirm() {
        }

        protected PayConfirm(Parcel in) {
            this.needConfirm = in.readString();
            this.personalPay = in.readString();
            this.companyPay = in.readString();
        }

        /**
         * Android looks up this static field by name when it rebuilds a PayConfirm from a Parcel.
         * newArray only allocates an empty array of the given size.
         */
        public static final Parcelable.Creator<PayConfirm> CREATOR = new Parcelable.Creator<PayConfirm>() {
            @Override
            public PayConfirm createFromParcel(Parcel source) {
                return new PayConfirm(source);
            }

            @Override
            public PayConfirm[] newArray(int size) {
                return new PayConfirm[size];
            }
        };

        @Override
        public String toString() {
            return "PayConfirm{" +
                    "needConfirm='" + needConfirm + '\'' +
                    ", personalPay='" + personalPay + '\'' +
                    ", companyPay='" + companyPay + '\'' +
                    '}';
        }
    }
    /**
     * Nested objects are printed through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "EOrderInfoCommonMsg{" +
                "personalPayMsg='" + personalPayMsg + '\'' +
                ", carRuleMsg='" + carRuleMsg + '\'' +
                ", payRemind=" + payRemind +
                ", payConfirm=" + payConfirm +
                '}';
    }
}
