/*
 * Groups order messages parsed by Gson from snake_case JSON keys: a car rule text, a personal pay
 * text, a pay reminder and a pay confirmation. The outer class is not Parcelable itself; only the
 * nested PayConfirm can be written to and rebuilt from an Android Parcel.
 */
package com.didi.es.biz.http.model;

import com.didi.es.travel.core.order.response.PayRemind;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EOrderInfoCommonMsg {

    @SerializedName("car_rule_msg")
    private String carRuleMsg;
    @SerializedName("pay_remind")
    private PayRemind payRemind;
    @SerializedName("pay_confirm")
    private PayConfirm payConfirm;
    @SerializedName("personal_pay_msg")
    private String personalPayMsg;

    public PayConfirm getPayConfirm() {
        return payConfirm;
    }

    /**
     * Returns an empty string in place of null, so callers can use the text without a null check.
     * getCarRuleMsg does the same, while getPayRemind and getPayConfirm may return null.
     */
    public String getPersonalPayMsg() {
        if (personalPayMsg == null) return "";
        return personalPayMsg;
    }

    public void setPersonalPayMsg(String personalPayMsg) {
        this.personalPayMsg = personalPayMsg;
    }

    public String getCarRuleMsg() {
        if (carRuleMsg == null) return "";
        return carRuleMsg;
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
     * Prints the raw fields, so a missing text shows as null here even though its getter returns
     * an empty string.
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

    /**
     * Three string fields with no annotations, so Gson reads them under the JSON names
     * needConfirm, personalPay and companyPay. There are only getters, so the fields are set by
     * Gson or by the Parcel constructor.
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
         * Writes needConfirm, personalPay and companyPay in that order, and the Parcel constructor
         * reads them back in the same order.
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
}
