/*
 * Holds one upgrade-reminder record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Each field's JSON key is the string in its @SerializedName, not the
 * Java name. writeToParcel and the protected Parcel constructor handle the same ten fields in the
 * same order. CREATOR rebuilds instances through that constructor.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpgradeRemind implements Parcelable {
    @SerializedName("message")
    public String mMessage;  // 升级提醒

    @SerializedName("base_upgrade_level")
    public String mBaseCarType;    // 基础车型级别

    @SerializedName("base_upgrade_pay_quota")
    public String mBaseCarTypePrice;  // 基础车型支付额度

    @SerializedName("upgrade_level")
    public String mUpgradeCarTypes;   // 升级车型级别

    @SerializedName("redirect")
    public String mRedirect;     // 跳转信息

    @SerializedName("personal_message")
    public String mPersonalMessage;  //个人版提醒

    /**
     * Stored as an int, not a boolean, so the flag's value is whatever number the JSON carries.
     */
    @SerializedName("is_fixed_price")
    public int isFixedPrice; // 是否固定价格

    @SerializedName("personal_pay")
    public String mPersonalPay;//个人版金额

    @SerializedName("is_upgrade")
    public int isUpgrade; //是否需要升级

    @SerializedName("car_upgrade_level_title")
    public String carUpgradeLevelTitle; // 车型升级级别标题

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so a null mMessage prints as
        // mMessage='null'.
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

    /**
     * Gson can build through this no-argument constructor, so any key missing from the JSON leaves
     * its field at null or 0.
     */
    public UpgradeRemind() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the contract for the Parcel constructor: string, string, string,
        // string, string, string, int, string, int, string.
        parcel.writeString(this.mMessage);
        parcel.writeString(this.mBaseCarType);
        parcel.writeString(this.mBaseCarTypePrice);
        parcel.writeString(this.mUpgradeCarTypes);
        parcel.writeString(this.mRedirect);
        parcel.writeString(this.mPersonalMessage);
        parcel.writeInt(this.isFixedPrice);
        parcel.writeString(this.mPersonalPay);
        parcel.writeInt(this.isUpgrade);
        parcel.writeString(this.carUpgradeLevelTitle);
    }

    /**
     * Reads must mirror writeToParcel exactly, because a Parcel has no field names. Swapping two
     * readString lines would silently swap their values, and moving a readInt would misalign every
     * read after it.
     */
    protected UpgradeRemind(Parcel parcel) {
        this.mMessage = parcel.readString();
        this.mBaseCarType = parcel.readString();
        this.mBaseCarTypePrice = parcel.readString();
        this.mUpgradeCarTypes = parcel.readString();
        this.mRedirect = parcel.readString();
        this.mPersonalMessage = parcel.readString();
        this.isFixedPrice = parcel.readInt();
        this.mPersonalPay = parcel.readString();
        this.isUpgrade = parcel.readInt();
        this.carUpgradeLevelTitle = parcel.readString();
    }

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field's name and modifiers must stay as they are.
     */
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
}
