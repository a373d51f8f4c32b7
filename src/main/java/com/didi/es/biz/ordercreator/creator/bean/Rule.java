/*
 * Rule bean of five string fields, passed through a Parcel after BaseResult's own fields. Equality
 * and hash code depend on rulePkId alone, so rules built apart match by that identifier and can
 * serve as keys in hash-based collections.
 */
package com.didi.es.biz.ordercreator.creator.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * 规则对象
 */

public class Rule extends BaseResult {


    private String ruleId;
    private String ruleName;  //规则名称
    private String payTypeInfo;
    private String orderPriceLimit;
    private String rulePkId; //规则标识ID


    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getPayTypeInfo() {
        return payTypeInfo;
    }

    public void setPayTypeInfo(String payTypeInfo) {
        this.payTypeInfo = payTypeInfo;
    }

    public String getOrderPriceLimit() {
        return orderPriceLimit;
    }

    public void setOrderPriceLimit(String orderPriceLimit) {
        this.orderPriceLimit = orderPriceLimit;
    }

    public String getRulePkId() {
        return rulePkId;
    }

    public void setRulePkId(String rulePkId) {
        this.rulePkId = rulePkId;
    }

    @Override
    public boolean equals(Object other) {
        // Two rules match only when both are exactly Rule, not a subclass, and this rulePkId is
        // non-empty and equal to the other's. ruleId, ruleName and the rest are ignored, so rules
        // with rulePkId "7" and names "A" and "B" are equal.
        if (other == null) {
            return false;
        }
        if (this.getClass() == other.getClass()) {
            Rule obj = (Rule) other;
            return !TextUtils.isEmpty(this.rulePkId) && this.rulePkId.equals(obj.getRulePkId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes rulePkId alone so equal rules share a hash; a null rulePkId gives 0.
        return rulePkId != null ? rulePkId.hashCode() : 0;
    }

    public Rule() {

    }

    /**
     * Sets only ruleId; rulePkId stays null, so this rule equals no other rule until setRulePkId
     * is called.
     */
    public Rule(String ruleId) {
        this.ruleId = ruleId;

    }

    @Override
    public String toString() {
        return "Rule{" +
                "ruleId='" + ruleId + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", payTypeInfo='" + payTypeInfo + '\'' +
                ", orderPriceLimit='" + orderPriceLimit + '\'' +
                ", rulePkId='" + rulePkId + '\'' +
                '}';
    }

    /**
     * The write order is base fields, then ruleId, ruleName, payTypeInfo, orderPriceLimit and
     * rulePkId. The Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.ruleId);
        dest.writeString(this.ruleName);
        dest.writeString(this.payTypeInfo);
        dest.writeString(this.orderPriceLimit);
        dest.writeString(this.rulePkId);
    }

    protected Rule(Parcel in) {
        super(in);
        this.ruleId = in.readString();
        this.ruleName = in.readString();
        this.payTypeInfo = in.readString();
        this.orderPriceLimit = in.readString();
        this.rulePkId = in.readString();
    }

    /**
     * ERuleListModel passes this creator to createTypedArrayList to rebuild each element of its
     * list.
     */
    public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
