/*
 * Holds four message strings that Gson reads from the keys in the @SerializedName tags. The object
 * moves through Parcels as a Parcelable. EUpgradeRemind embeds it as its upgradeBlockInfo field
 * and parcels it through writeParcelable and readParcelable. writeToParcel and the Parcel
 * constructor process the strings in one fixed order.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EUpgradeBlockInfo implements Parcelable {

    /**
     * 基础车型强制锁定此时的提示信息
     */
    @SerializedName("base_upgrade_tip")
    public String baseUpgradeTip;
    /**
     * 权限内升降级正常支付 无限额 不使用优惠券 不使用企业基础服务费回退 不使用自付额回退 不使用抵扣金券
     */
    @SerializedName("company_pay_msg")
    public String companyPayMsg;
    /**
     * 权限内自付额给出提示信息
     */
    @SerializedName("personal_pay_msg")
    public String personalPayMsg;
    /**
     * 权限内有抵扣金券给出提示信息
     */
    @SerializedName("voucher_deduction_msg")
    public String voucherDeductionMsg;

    @Override
    public String toString() {
        return "EUpgradeRemind{" +
                ", baseUpgradeTip='" + baseUpgradeTip + '\'' +
                ", companyPayMsg='" + companyPayMsg + '\'' +
                ", personalPayMsg=" + personalPayMsg +
                ", voucherDeductionMsg=" + voucherDeductionMsg +
                '}';
    }

    public EUpgradeBlockInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Swapping two writes without
        // swapping the reads would hand each string to the wrong field with no error, since all
        // four values are strings.
        dest.writeString(this.baseUpgradeTip);
        dest.writeString(this.companyPayMsg);
        dest.writeString(this.personalPayMsg);
        dest.writeString(this.voucherDeductionMsg);
    }

    protected EUpgradeBlockInfo(Parcel in) {
        this.baseUpgradeTip = in.readString();
        this.companyPayMsg = in.readString();
        this.personalPayMsg = in.readString();
        this.voucherDeductionMsg = in.readString();
    }

    /**
     * EUpgradeRemind's readParcelable call reaches this CREATOR through the class name stored in
     * the Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<EUpgradeBlockInfo> CREATOR = new Creator<EUpgradeBlockInfo>() {
        @Override
        public EUpgradeBlockInfo createFromParcel(Parcel source) {
            return new EUpgradeBlockInfo(source);
        }

        @Override
        public EUpgradeBlockInfo[] newArray(int size) {
            return new EUpgradeBlockInfo[size];
        }
    };

}
