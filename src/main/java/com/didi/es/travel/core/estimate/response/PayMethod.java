/*
 * Describes how an estimate is paid: a balancePower code plus a pay reminder, rule id, detail URL,
 * reason key, notice and two remaining-time integers. EstimatePrice.getPayStyle returns
 * balancePower, and the company, mixed and personal pay checks compare it as text against
 * Settlement values. The object crosses components as a Parcelable, and its nested EPayRemind and
 * ENotice are parceled inside it.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.orderAgent.model.ENotice;
import com.didi.es.orderAgent.model.EPayRemind;
import com.google.gson.annotations.SerializedName;

public class PayMethod implements Parcelable {

    /**
     * Defaults to "0" when the object is built through the no-argument constructor, so a response
     * missing this key still gives getPayStyle a non-null string.
     */
    public String balancePower = "0";
    @SerializedName("pay_remind")
    public EPayRemind payRemind;
    @SerializedName("rule_id")
    public String ruleId;
    public String detailUrl;
    @SerializedName("show_remain_time")
    public int showRemainTime;
    @SerializedName("nearest_remain_time")
    public int nearestRemainTime;
    public String reasonKey;
    public ENotice notice;


    public PayMethod() {
    }

    /**
     * Reads the same eight fields in the same order that writeToParcel writes them.
     */
    protected PayMethod(Parcel in) {
        this.balancePower = in.readString();
        this.payRemind = in.readParcelable(EPayRemind.class.getClassLoader());
        this.ruleId = in.readString();
        this.detailUrl = in.readString();
        this.reasonKey = in.readString();
        this.notice = in.readParcelable(ENotice.class.getClassLoader());
        this.showRemainTime = in.readInt();
        this.nearestRemainTime = in.readInt();
    }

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

    /**
     * The Parcel order differs from the field declaration order: reasonKey and notice come before
     * the two time integers, which are written last. Both this method and the Parcel constructor
     * must follow that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balancePower);
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.ruleId);
        dest.writeString(this.detailUrl);
        dest.writeString(this.reasonKey);
        dest.writeParcelable(this.notice, flags);
        dest.writeInt(this.showRemainTime);
        dest.writeInt(this.nearestRemainTime);
    }

    /**
     * Android finds this creator by name when EstimatePrice calls readParcelable for its
     * payMethod.
     */
    public static final Creator<PayMethod> CREATOR = new Creator<PayMethod>() {
        @Override
        public PayMethod createFromParcel(Parcel source) {
            return new PayMethod(source);
        }

        @Override
        public PayMethod[] newArray(int size) {
            return new PayMethod[size];
        }
    };
}
