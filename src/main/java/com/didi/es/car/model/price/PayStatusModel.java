/*
 * Holds the payment method part of a price response: a balance power string, a PayRemind object
 * and a rule id read from rule_id. CarPriceRequestResult.getEPayStatusModel copies these three
 * values into an EPayStatusModel. The class round-trips through a Parcel in declaration order.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.travel.core.order.response.PayRemind;
import com.google.gson.annotations.SerializedName;

public class PayStatusModel implements Parcelable {
    public String balancePower;
    @SerializedName("pay_remind")
    public PayRemind payRemind;
    @SerializedName("rule_id")
    public String mRuleId;
    @Override
    public String toString() {
        // The text is labelled EPayStatusModel, so log lines from this class carry that name
        // rather than PayStatusModel.
        return "EPayStatusModel{" +
            "balancePower='" + balancePower + '\'' +
            ", payRemind=" + payRemind +
            ", mRuleId='" + mRuleId + '\'' +
            '}';
    }
    public PayStatusModel() { }
    protected PayStatusModel(Parcel in) {
        this.balancePower = in.readString();
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
        this.mRuleId = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes balancePower, payRemind, mRuleId; the Parcel constructor reads them in this same
        // order, passing PayRemind's class loader for the nested object.
        dest.writeString(this.balancePower);
        dest.writeParcelable(this.payRemind, flags);
        dest.writeString(this.mRuleId);
    }
    @Override
    public int describeContents() {
        return 0;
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
}
