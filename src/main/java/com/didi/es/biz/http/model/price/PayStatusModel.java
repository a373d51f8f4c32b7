/*
 * Models the pay_method part of a price response: a balance power string, a PayRemind and a rule
 * id, all three of which CarPriceRequestResult copies into an EPayStatusModel. It is parceled in
 * declaration order, with PayRemind nested as a Parcelable.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.travel.core.order.response.PayRemind;
import com.google.gson.annotations.SerializedName;

public class PayStatusModel implements Parcelable {

	public String balancePower;

	@SerializedName("pay_remind")
	public PayRemind payRemind;

    /**
     * Mapped from rule_id; getEPayStatusModel passes it on through setmRuleId.
     */
    @SerializedName("rule_id")
    public String mRuleId;

    public PayStatusModel() {
    }

    @Override
    public String toString() {
        return "EPayStatusModel{" +
                "balancePower='" + balancePower + '\'' +
                ", payRemind=" + payRemind +
                ", mRuleId='" + mRuleId + '\'' +
                '}';
    }

    public static final Creator<PayStatusModel> CREATOR = new Creator<PayStatusModel>() {
        @Override
        public PayStatusModel createFromParcel(Parcel source) {
            return new PayStatusModel(source);
        }

        @Override
        public PayStatusModel[] newArray(int size) {
            return new PayStatusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balancePower);
        // PayRemind must itself be Parcelable for this call; the constructor reads it back with
        // PayRemind's class loader between the two strings.
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.mRuleId);
    }

    protected PayStatusModel(Parcel in) {
        this.balancePower = in.readString();
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        this.mRuleId = in.readString();
    }
}
