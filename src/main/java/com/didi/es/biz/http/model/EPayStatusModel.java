/*
 * Carries a payment status result on top of BaseResult: a balance text, a pay reminder, an order
 * trace, a rule id, an upgrade reminder and a fixed-price flag. Gson fills pay_remind, rule_id and
 * upgrade_remind through their SerializedName keys, while the other fields have none, so their
 * JSON names come from the Gson setup in use. For Parcel transport, writeToParcel and the Parcel
 * constructor walk the same six fields in the same order after the base part.
 */
package com.didi.es.biz.http.model;

import com.didi.es.travel.core.order.response.PayRemind;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.price.UpgradeRemind;
import com.google.gson.annotations.SerializedName;

public class EPayStatusModel extends BaseResult {

    private String balancePower;
    @SerializedName("pay_remind")
    private PayRemind payRemind;
    private String orderTrace;
    @SerializedName("rule_id")
    public String mRuleId;
    @SerializedName("upgrade_remind")
    private UpgradeRemind upgradeRemind;
    public int isFixedPrice;

    public void setBalancePower(String balancePower) {
        this.balancePower = balancePower;
    }

    public void setPayRemind(PayRemind payRemind) {
        this.payRemind = payRemind;
    }

    public void setmRuleId(String mRuleId) {
        this.mRuleId = mRuleId;
    }

    public void setUpgradeRemind(UpgradeRemind upgradeRemind) {
        this.upgradeRemind = upgradeRemind;
    }

    public void setIsFixedPrice(int isFixedPrice) {
        this.isFixedPrice = isFixedPrice;
    }

    public String getOrderTrace() {
        return orderTrace;
    }

    public void setOrderTrace(String orderTrace) {
        this.orderTrace = orderTrace;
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

    public EPayStatusModel() {}

    @Override
    public String toString() {
        return "EPayStatusModel{" +
                "balancePower='" + balancePower + '\'' +
                ", payRemind=" + payRemind +
                ", orderTrace='" + orderTrace + '\'' +
                ", mRuleId='" + mRuleId + '\'' +
                ", upgradeRemind=" + upgradeRemind +
                ", isFixedPrice=" + isFixedPrice +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first because the Parcel constructor starts with super(in), and
        // moving it would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.balancePower);
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.orderTrace);
        dest.writeString(this.mRuleId);
        dest.writeParcelable(this.upgradeRemind, flags);
        dest.writeInt(this.isFixedPrice);
    }

    protected EPayStatusModel(Parcel in) {
        super(in);
        this.balancePower = in.readString();
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found;
        // a null written for it comes back as null.
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        this.orderTrace = in.readString();
        this.mRuleId = in.readString();
        this.upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
        // Read last, as an int; when Gson finds no value it stays 0, and that 0 survives the round
        // trip unchanged.
        this.isFixedPrice = in.readInt();
    }

    public static final Parcelable.Creator<EPayStatusModel> CREATOR = new Parcelable.Creator<EPayStatusModel>() {
        public EPayStatusModel create(Parcel source) {
            return new EPayStatusModel(source);
        }

        @Override
        public EPayStatusModel createFromParcel(Parcel source) {
            return create(source);
        }

        public EPayStatusModel[] createArray(int size) {
            return new EPayStatusModel[size];
        }

        @Override
        public EPayStatusModel[] newArray(int size) {
            return createArray(size);
        }
    };
}
