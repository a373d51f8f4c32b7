/*
 * Holds an upgrade reminder attached to an estimate. Gson fills it from JSON using the
 * @SerializedName keys, and it travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the same ten fields in the same order. The base tip, base
 * message, upgrade message, upgradeBlock and activeType fields are not written to the parcel, so
 * after a parcel round trip they hold null or 0. CREATOR is what the platform calls to rebuild an
 * instance from a Parcel.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 升舒适提醒
 */
public class EUpgradeRemind implements Parcelable {
    /**
     * Marked deprecated, yet it is still the first value written to and read from the parcel.
     */
    @SerializedName("message")
    @Deprecated
    public String mMessage;

    @SerializedName("base_upgrade_tip")
    public String mBaseUpgradeTip;

    @SerializedName("base_upgrade_message")
    public String mBaseUpgradeMessage;

    @SerializedName("base_upgrade_level")
    public String mBaseCarType;

    @SerializedName("base_upgrade_pay_quota")
    public String mBaseCarTypePrice ;

    @SerializedName("upgrade_level")
    public String mUpgradeCarTypes ;

    @SerializedName("redirect")
    public String mRedirect ;

    @SerializedName("personal_message")
    public String mPersonalMessage ;

    @SerializedName("is_fixed_price")
    public int isFixedPrice;

    @SerializedName("personal_pay")
    public String mPersonalPay ;

    @SerializedName("is_upgrade")
    public int isUpgrade;

    @SerializedName("car_upgrade_level_title")
    public String carUpgradeLevelTitle;

    @SerializedName("upgrade_message")
    public String mUpgradeMessage;

    @SerializedName("upgrade_block")
    public int upgradeBlock;

    @SerializedName("active_type")
    public int activeType;

    @Override
    public String toString() {
        // Prints only the parcelled fields, and a null field prints as the text null.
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

    public EUpgradeRemind() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: the Parcel constructor reads strings and ints at
        // the same positions. A field inserted here must go in at the same spot there, otherwise
        // every later read shifts, for example readInt picking up bytes written by writeString.
        dest.writeString(this.mMessage);
        dest.writeString(this.mBaseCarType);
        dest.writeString(this.mBaseCarTypePrice);
        dest.writeString(this.mUpgradeCarTypes);
        dest.writeString(this.mRedirect);
        dest.writeString(this.mPersonalMessage);
        dest.writeInt(this.isFixedPrice);
        dest.writeString(this.mPersonalPay);
        dest.writeInt(this.isUpgrade);
        dest.writeString(this.carUpgradeLevelTitle);
    }

    /**
     * Only CREATOR calls this constructor; any field it does not read keeps its Java default.
     */
    protected EUpgradeRemind(Parcel in) {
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

    /**
     * newArray returns an array of the requested size whose slots are all null; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<EUpgradeRemind> CREATOR = new Parcelable.Creator<EUpgradeRemind>() {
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
