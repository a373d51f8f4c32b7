/*
 * Models the car type upgrade reminder of a price response: a message, the base car type and its
 * price, the upgraded car types, a redirect, a personal message and personal pay share,
 * fixed-price and upgrade flags, and a title for the upgrade prompt. CarPriceRequestResult hands
 * the whole object to EPayStatusModel and copies isFixedPrice from it separately. It is parceled
 * as eight strings and two ints in declaration order.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpgradeRemind implements Parcelable {

    /**
     * The two int flags keep 0 when the JSON omits them, so a missing is_upgrade reads the same as
     * its no-rule value.
     */
    @SerializedName("message")
    public String mMessage;
    /**
     * 基础车型
     */
    @SerializedName("base_upgrade_level")
    public String mBaseCarType;
    /**
     * 基础车型价格
     */
    @SerializedName("base_upgrade_pay_quota")
    public String mBaseCarTypePrice;
    /**
     * 升级的车型
     */
    @SerializedName("upgrade_level")
    public String mUpgradeCarTypes;

    /**
     * 跳转到个人中心
     */
    @SerializedName("redirect")
    public String mRedirect;

    /**
     * 个人消息
     */
    @SerializedName("personal_message")
    public String mPersonalMessage;

    /**
     * 是否固定价格
     */
    @SerializedName("is_fixed_price")
    public int isFixedPrice;

    /**
     * 个人付款比例
     */
    @SerializedName("personal_pay")
    public String mPersonalPay;

    /**
     * 是否触发企业升级
     * 1：表示触发企业升级规则；0：无规则
     */
    @SerializedName("is_upgrade")
    public int isUpgrade;

    /**
     * 首载：车型升级顶部提醒，待处理订单，提示升级的车型
     * 升级: 车型升级顶部提醒，待处理订单，提示升级的车型
     */
    @SerializedName("car_upgrade_level_title")
    public String carUpgradeLevelTitle;

    public UpgradeRemind() {
    }

    @Override
    public String toString() {
        return "UpgradeRemind{" +
                "mMessage='" + mMessage + '\'' +
                ", mBaseCarType='" + mBaseCarType + '\'' +
                ", mBaseCarTypePrice='" + mBaseCarTypePrice + '\'' +
                ", mUpgradeCarTypes='" + mUpgradeCarTypes + '\'' +
                ", mRedirect='" + mRedirect + '\'' +
                ", mPersonalMessage='" + mPersonalMessage + '\'' +
                ", isFixedPrice=" + isFixedPrice +
                ", mPersonalPay='" + mPersonalPay + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", carUpgradeLevelTitle='" + carUpgradeLevelTitle + '\'' +
                '}';
    }

    public static final Creator<UpgradeRemind> CREATOR = new Creator<UpgradeRemind>() {
        @Override
        public UpgradeRemind createFromParcel(Parcel source) {
            return new UpgradeRemind(source);
        }

        @Override
        public UpgradeRemind[] newArray(int size) {
            return new UpgradeRemind[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These ten writes define the parcel layout the constructor relies on; a new field belongs
        // at the end of both methods, since inserting it in the middle shifts every later read.
        dest.writeString(this.mMessage);
        dest.writeString(this.mBaseCarType);
        dest.writeString(this.mBaseCarTypePrice);
        dest.writeString(this.mUpgradeCarTypes);
        dest.writeString(this.mRedirect);
        dest.writeString(this.mPersonalMessage);
        // isFixedPrice and isUpgrade fill the seventh and ninth slots between strings; the
        // constructor must call readInt at exactly those points, or each later value shifts by
        // one.
        dest.writeInt(this.isFixedPrice);
        dest.writeString(this.mPersonalPay);
        dest.writeInt(this.isUpgrade);
        dest.writeString(this.carUpgradeLevelTitle);
    }

    protected UpgradeRemind(Parcel in) {
        this.mMessage = in.readString();
        this.mBaseCarType = in.readString();
        this.mBaseCarTypePrice = in.readString();
        this.mUpgradeCarTypes = in.readString();
        this.mRedirect = in.readString();
        this.mPersonalMessage = in.readString();
        this.isFixedPrice = in.readInt();
        this.mPersonalPay = in.readString();
        this.isUpgrade = in.readInt();
        this.carUpgradeLevelTitle = in.readString();
    }
}
