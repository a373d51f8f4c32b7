/*
 * Carries one rule's id, name, pay type info and order price limit as strings, and moves them
 * across Android Parcels on top of the state BaseResult writes. Equality and the hash both rest on
 * id and name alone, so pay type info and price limit never affect either.
 */
package com.didi.biz.order.creator.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.util.StringUtils;
import com.didi.es.model.BaseResult;

public class Rule extends BaseResult {

	private String ruleId;
	private String ruleName;
	private String payTypeInfo;
	private String orderPriceLimit;
	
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

	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if (o == null || getClass() != o.getClass())
			return false;
		Rule rule = (Rule) o;
		// Equal only when this rule's id and name are both non-empty and match the other's. A rule
		// whose id is null, or whose id or name is empty, compares unequal to every object, itself
		// included.
		if (ruleId != null && !StringUtils.isEmpty(ruleId) && ruleId.equals(rule.getRuleId()) && !StringUtils.isEmpty(getRuleName()) &&
				getRuleName().equals(rule.getRuleName())) {
			b = true;
		}
		return b;
	}

	@Override
	public int hashCode() {
		int result = ruleId != null ? ruleId.hashCode() : 0;
		result = 31 * result + (ruleName != null ? ruleName.hashCode() : 0);
		return result;
	}
	
	public Rule() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(ruleId);
		dest.writeString(ruleName);
		dest.writeString(payTypeInfo);
		dest.writeString(orderPriceLimit);
	}
	
	public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        public Rule createFromParcel(Parcel in) {
            return new Rule(in);
        }

        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
	
    /**
     * Reads the superclass state first, then the four strings in exactly the order writeToParcel
     * writes them; changing one order without the other shifts every field.
     */
    protected Rule(Parcel in) {
    	super(in);
    	ruleId = in.readString();
    	ruleName = in.readString();
    	payTypeInfo = in.readString();
    	orderPriceLimit = in.readString();
	}
}
