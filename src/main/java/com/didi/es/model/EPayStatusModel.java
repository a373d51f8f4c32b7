/*
 * Payment-status response on top of BaseResult, and it can also pass through a Parcel. Its
 * SerializedName annotations tell Gson which JSON keys feed which fields. It carries a pay
 * reminder, an upgrade reminder, a rule id, a fixed-price flag and two strings. The write and read
 * methods handle these six fields, after the parent's, in one shared order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPayStatusModel extends BaseResult {

    /**
     * Filled from the JSON key pay_remind rather than from the field name.
     */
    @SerializedName("pay_remind")
    private PayRemind payRemind;

    private String balancePower;

    private String orderTrace;

    /**
     * The JSON key is rule_id, not the Java field name. The field is public and has no getter.
     */
    @SerializedName("rule_id")
    public String mRuleId;

    /**
     * 升级提醒展示
     */
    @SerializedName("upgrade_remind")
    private UpgradeRemind upgradeRemind;

    /**
     * Has no SerializedName, so Gson matches it by its field name. It is parceled but left out of
     * toString.
     */
    public int isFixedPrice;

    public String getOrderTrace() {
        return orderTrace;
    }

    public void setOrderTrace(String orderTrace) {
        this.orderTrace = orderTrace;
    }

    @Override
    public String toString() {
        return "EPayStatusModel{" +
                "balancePower='" + balancePower + '\'' +
                ", payRemind=" + payRemind +
                ", orderTrace='" + orderTrace + '\'' +
                ", mRuleId='" + mRuleId + '\'' +
                ", upgradeRemind=" + upgradeRemind +
                '}';
    }

    public PayRemind getPayRemind() {
        return payRemind;
    }

    public String getBalancePower() {
        return balancePower;
    }

    public UpgradeRemind getUpgradeRemind() {
        return upgradeRemind;
    }

    public EPayStatusModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the nested object's class name along with its data, or a null marker.
     * That is why the read side passes a class loader to readParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.balancePower);
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.orderTrace);
        dest.writeString(mRuleId);
        dest.writeParcelable(this.upgradeRemind, flags);
        dest.writeInt(this.isFixedPrice);
    }

    /**
     * Reads must follow writeToParcel exactly: parent data, balancePower, payRemind, orderTrace,
     * mRuleId, upgradeRemind, isFixedPrice. Inserting a field on only one side shifts every later
     * value.
     */
    protected EPayStatusModel(Parcel in) {
        super(in);
        this.balancePower = in.readString();
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        this.orderTrace = in.readString();
        this.mRuleId = in.readString();
        this.upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
        this.isFixedPrice = in.readInt();
    }

    public static final Parcelable.Creator<EPayStatusModel> CREATOR = new Parcelable.Creator<EPayStatusModel>() {
        @Override
        public EPayStatusModel createFromParcel(Parcel source) {
            return new EPayStatusModel(source);
        }

        @Override
        public EPayStatusModel[] newArray(int size) {
            return new EPayStatusModel[size];
        }
    };
}
