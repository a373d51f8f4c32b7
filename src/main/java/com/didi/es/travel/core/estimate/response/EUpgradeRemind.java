/*
 * Carries upgrade and downgrade settings from an estimate response: messages, base and allowed
 * car-type values, redirect targets, int flags and a nested EUpgradeBlockInfo. Gson fills it from
 * the snake_case keys in the @SerializedName tags. The Parcelable methods copy all nineteen fields
 * through a Parcel in one shared order. Gson builds the object through the public no-arg
 * constructor, so any int flag missing from the JSON, such as isFixedPrice, upgradeBlock or
 * activeType, stays 0.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EUpgradeRemind implements Parcelable {

    /**
     * 当放开升降级时，展示该信息否则不展示 message
     */
    @SerializedName("message")
    @Deprecated
    public String   mMessage;
    /**
     * 当固定车型放开升降级时，展示该信息否则不展示 message
     */
    @SerializedName("base_upgrade_message")
    public String mBaseUpgradeMessage;
    /**
     * 当支持升降级权限的用户可以升降级产品 产品升降级成功时，画布显示该信息 否则不展示 upgrade_message
     */
    @SerializedName("upgrade_message")
    public String   mUpgradeMessage;
    /**
     * 固定车型的具体车型 base_upgrade_level
     */
    @SerializedName("base_upgrade_level")
    public String   mBaseCarType;
    /**
     * 基础下单upgrade_level的车型的下单模式 base_upgrade_combo_type
     */
    @SerializedName("base_upgrade_combo_type")
    public String mBaseUpgradeComboType;
    /**
     * 固定车型的升降级额度 base_upgrade_pay_quota
     */
    @SerializedName("base_upgrade_pay_quota")
    public String   mBaseCarTypePrice;
    /**
     * Mapped from upgrade_level and kept as the raw string from the JSON. No code in this class
     * splits or parses it.
     */
    @SerializedName("upgrade_level")
    public String   mUpgradeCarTypes;
    /**
     * 跳转协议，进入员工权限升降级页面
     */
    @SerializedName("redirect")
    public String   mRedirect;
    /**
     * 跳转新的员工权限升降级页面
     */
    @SerializedName("redirect_new")
    public String   mRedirectNew;
    /**
     * personal_message
     */
    @SerializedName("personal_message")
    public String   mPersonalMessage;
    /**
     * 是否为专车权限类型, 1 表示为专车权限类型
     */
    @SerializedName("is_fixed_price")
    public int isFixedPrice;
    /**
     * personal_pay
     */
    @SerializedName("personal_pay")
    public String   mPersonalPay;
    /**
     * is_upgrade
     */
    @SerializedName("is_upgrade")
    public int isUpgrade;

    /**
     * 车型选择文案
     */
    @SerializedName("car_upgrade_level_title")
    public String carUpgradeLevelTitle;

    /**
     * 固定车型的提示
     */
    @SerializedName("base_upgrade_tip")
    public String mBaseUpgradeTip;

    /**
     * 是否 释放权限 1 释放 0 不释放
     */
    @SerializedName("upgrade_block")
    public int upgradeBlock;
    /**
     * upgradeBlock=1时该字段有值
     */
    @SerializedName("upgrade_block_info")
    public EUpgradeBlockInfo upgradeBlockInfo;
    /**
     * 1 动态 2固定
     */
    @SerializedName("active_type")
    public int activeType;
    /**
     * 召唤中心选择的车型
     */
    @SerializedName("base_level_type")
    public int baseLevelType;

    @Override
    public String toString() {
        return "EUpgradeRemind{" +
                "mMessage='" + mMessage + '\'' +
                ", mBaseUpgradeMessage='" + mBaseUpgradeMessage + '\'' +
                ", mUpgradeMessage='" + mUpgradeMessage + '\'' +
                ", mBaseCarType='" + mBaseCarType + '\'' +
                ", mBaseUpgradeComboType='" + mBaseUpgradeComboType + '\'' +
                ", mBaseCarTypePrice='" + mBaseCarTypePrice + '\'' +
                ", mUpgradeCarTypes='" + mUpgradeCarTypes + '\'' +
                ", mRedirect='" + mRedirect + '\'' +
                ", mRedirectNew='" + mRedirectNew + '\'' +
                ", mPersonalMessage='" + mPersonalMessage + '\'' +
                ", isFixedPrice=" + isFixedPrice +
                ", mPersonalPay='" + mPersonalPay + '\'' +
                ", isUpgrade=" + isUpgrade +
                ", carUpgradeLevelTitle='" + carUpgradeLevelTitle + '\'' +
                ", mBaseUpgradeTip='" + mBaseUpgradeTip + '\'' +
                ", upgradeBlock=" + upgradeBlock +
                ", upgradeBlockInfo=" + upgradeBlockInfo +
                ", activeType=" + activeType +
                '}';
    }

    public EUpgradeRemind() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are interleaved, and the constructor must use the matching read call at
        // each position. If readString were called where isFixedPrice was written with writeInt,
        // every later field, from mPersonalPay through baseLevelType, would be read from the wrong
        // bytes.
        dest.writeString(this.mMessage);
        dest.writeString(this.mBaseUpgradeMessage);
        dest.writeString(this.mUpgradeMessage);
        dest.writeString(this.mBaseCarType);
        dest.writeString(this.mBaseUpgradeComboType);
        dest.writeString(this.mBaseCarTypePrice);
        dest.writeString(this.mUpgradeCarTypes);
        dest.writeString(this.mRedirect);
        dest.writeString(this.mRedirectNew);
        dest.writeString(this.mPersonalMessage);
        dest.writeInt(this.isFixedPrice);
        dest.writeString(this.mPersonalPay);
        dest.writeInt(this.isUpgrade);
        dest.writeString(this.carUpgradeLevelTitle);
        dest.writeString(this.mBaseUpgradeTip);
        dest.writeInt(this.upgradeBlock);
        // writeParcelable records the nested object's class name so readParcelable can find
        // EUpgradeBlockInfo.CREATOR. A null upgradeBlockInfo is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.upgradeBlockInfo, flags);
        dest.writeInt(this.activeType);
        // baseLevelType comes last on both sides, so a new field should be added after it in
        // writeToParcel and in the Parcel constructor together.
        dest.writeInt(this.baseLevelType);
    }

    protected EUpgradeRemind(Parcel in) {
        this.mMessage = in.readString();
        this.mBaseUpgradeMessage = in.readString();
        this.mUpgradeMessage = in.readString();
        this.mBaseCarType = in.readString();
        this.mBaseUpgradeComboType = in.readString();
        this.mBaseCarTypePrice = in.readString();
        this.mUpgradeCarTypes = in.readString();
        this.mRedirect = in.readString();
        this.mRedirectNew = in.readString();
        this.mPersonalMessage = in.readString();
        this.isFixedPrice = in.readInt();
        this.mPersonalPay = in.readString();
        this.isUpgrade = in.readInt();
        this.carUpgradeLevelTitle = in.readString();
        this.mBaseUpgradeTip = in.readString();
        this.upgradeBlock = in.readInt();
        // Passing EUpgradeBlockInfo's class loader lets readParcelable load the app class named in
        // the Parcel. A loader that cannot see app classes would fail to find it.
        this.upgradeBlockInfo = in.readParcelable(EUpgradeBlockInfo.class.getClassLoader());
        this.activeType = in.readInt();
        this.baseLevelType = in.readInt();
    }

    /**
     * Android uses this CREATOR when an EUpgradeRemind is read from a Parcel, including through
     * readParcelable on an enclosing object.
     */
    public static final Creator<EUpgradeRemind> CREATOR = new Creator<EUpgradeRemind>() {
        @Override
        public EUpgradeRemind createFromParcel(Parcel source) {
            return new EUpgradeRemind(source);
        }

        @Override
        public EUpgradeRemind[] newArray(int size) {
            return new EUpgradeRemind[size];
        }
    };

}
