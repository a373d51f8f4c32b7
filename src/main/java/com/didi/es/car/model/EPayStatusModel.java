/*
 * Holds a payment-status result: a personal balance, a pay reminder, an order trace string, a rule
 * id, an upgrade reminder and a fixed-price flag. Gson's SerializedName maps the JSON keys
 * pay_remind, rule_id and upgrade_remind onto their fields. The other fields keep their Java names
 * as keys. For the Parcel layout, the order of the write and read calls counts, not the order of
 * the declarations.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.travel.core.order.response.PayRemind;
import com.google.gson.annotations.SerializedName;

public class EPayStatusModel extends BaseResult {

    /**
     * Public and without a getter, so callers read it directly; the setter is an alternative way
     * to write it.
     */
    public int isFixedPrice;
    /**
     * 个人余额
     */
    private String balancePower;

    /**
     * 支付提醒
     */
    @SerializedName("pay_remind")
    private PayRemind payRemind;

    /**
     * 订单追踪
     */
    private String orderTrace;

    /**
     * 规则id
     */
    @SerializedName("rule_id")
    public String mRuleId;

    /**
     * 升级提醒
     */
    @SerializedName("upgrade_remind")
    private UpgradeRemind upgradeRemind;


    /**
     * Balance stays a string; no parsing or checking is done here.
     */
    public void setBalancePower(String balancePower) {
        this.balancePower = balancePower;
    }

    public void setPayRemind(PayRemind payRemind) {
        this.payRemind = payRemind;
    }

    /**
     * Sets the public mRuleId, which callers may also assign directly; there is no matching
     * getter.
     */
    public void setmRuleId(String ruleId) {
        this.mRuleId = ruleId;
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

    /**
     * Returns the nested reminder itself, so a caller's changes to it affect this model; null when
     * absent.
     */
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
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.balancePower);
        // writeParcelable stores the class name and then the data, and writes a null reminder as a
        // marker that reads back as null.
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.orderTrace);
        dest.writeString(this.mRuleId);
        dest.writeParcelable(this.upgradeRemind, flags);
        // Written last although declared first; the Parcel constructor reads it last too, and the
        // two must stay aligned.
        dest.writeInt(this.isFixedPrice);
    }

    protected EPayStatusModel(Parcel in) {
        super(in);
        this.balancePower = in.readString();
        // The class loader of PayRemind lets readParcelable resolve the class name recorded by
        // writeParcelable.
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        this.orderTrace = in.readString();
        this.mRuleId = in.readString();
        // Same for UpgradeRemind. A wrong loader here would stop the nested object being rebuilt.
        this.upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
        this.isFixedPrice = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to turn a Parcel back into an EPayStatusModel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<EPayStatusModel> CREATOR = new Parcelable.Creator<EPayStatusModel>() {
        @Override
        public EPayStatusModel createFromParcel(Parcel in) {
            return new EPayStatusModel(in);
        }

        @Override
        public EPayStatusModel[] newArray(int size) {
            return new EPayStatusModel[size];
        }
    };
}
