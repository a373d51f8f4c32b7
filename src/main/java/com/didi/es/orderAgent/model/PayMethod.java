/*
 * Describes how an estimate is paid. balancePower holds the pay-style value that
 * EstimatePrice.getPayStyle returns, alongside a pay reminder, rule id, detail link, reason key
 * and notice. It is Parcelable: writeToParcel and the Parcel constructor move the same six fields
 * in the same order. Two of those fields are nested parcelables that may be null.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayMethod implements Parcelable {

    /**
     * Starts as "0" whenever the no-arg constructor runs, so JSON without this key leaves "0"
     * rather than null. An explicit JSON null still overwrites it.
     */
    public String balancePower = "0";

    @SerializedName("pay_remind")
    public EPayRemind payRemind;
    @SerializedName("rule_id")
    public String ruleId;
    public String detailUrl;
    public String reasonKey;
	public ENotice notice;

    public PayMethod() {

    }

    /**
     * The read order mirrors writeToParcel. Each nested object uses its own class's loader so its
     * CREATOR can be found.
     */
    protected PayMethod(Parcel in) {
        this.balancePower = in.readString();
        this.payRemind = in.readParcelable(EPayRemind.class.getClassLoader());
        this.ruleId = in.readString();
        this.detailUrl = in.readString();
        this.reasonKey = in.readString();
		this.notice = in.readParcelable(ENotice.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayMethod> CREATOR = new Parcelable.Creator<PayMethod>() {
        @Override
        public PayMethod createFromParcel(Parcel source) {
            return new PayMethod(source);
        }

        @Override
        public PayMethod[] newArray(int size) {
            return new PayMethod[size];
        }
    };

    @Override
    public String toString() {
        return "PayMethod{" +
                "balancePower='" + balancePower + '\'' +
                ", payRemind=" + payRemind +
                ", ruleId='" + ruleId + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", reasonKey='" + reasonKey + '\'' +
				", notice=" + notice +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balancePower);
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.ruleId);
        dest.writeString(this.detailUrl);
        dest.writeString(this.reasonKey);
		dest.writeParcelable(this.notice, flags);
    }
}
