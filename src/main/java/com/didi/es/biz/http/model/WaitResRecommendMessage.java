/*
 * Holds a wait-time recommendation message: title, button text and tip, message type, tips,
 * wait-time and pay strings, a service type and an optional UpgradeRemind. Fields carry Gson
 * SerializedName keys, and parse fills the same fields from a raw JSON string with org.json,
 * building the UpgradeRemind by hand. The object is a Parcelable whose writeToParcel and protected
 * Parcel constructor handle all nine fields in one fixed order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.http.model.price.UpgradeRemind;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitResRecommendMessage implements Parcelable {
    @SerializedName("title")
    public String title;
    /**
     * The JSON key button_tip lands in summary rather than a field named after it, and parse uses
     * the same mapping.
     */
    @SerializedName("button_tip")
    public String summary;
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("msg_type")
    public String msgType;
    @SerializedName("tips")
    public String prerogativeTips;
    @SerializedName("upgrade_remind")
    public UpgradeRemind upgradeRemind;
    /**
     * 更换车型地点
     */
    public int serviceType;

    /**
     * Has no SerializedName; parse reads it from the wait_time_str key.
     */
    public String waitTimeStr;
    @SerializedName("pay_str")
    public String payStr;

    @Override
    public String toString() {
        return "WaitResRecommendMessage{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", buttonTitle='" + buttonTitle + '\'' +
                ", msgType='" + msgType + '\'' +
                ", prerogativeTips='" + prerogativeTips + '\'' +
                ", upgradeRemind=" + upgradeRemind +
                ", serviceType=" + serviceType +
                '}';
    }

    /**
     * Overwrites fields on this object rather than building a new one. A null or empty input
     * leaves every field unchanged, and string keys missing from the JSON set their fields to
     * empty strings.
     */
    public void parse(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            // Invalid JSON throws here, before any assignment, so the object keeps its old values.
            // A later failure, such as upgrade_remind not being a JSON object, leaves the string
            // fields already assigned.
            JSONObject object = new JSONObject(dataJson);
            title = object.optString("title", "");
            summary = object.optString("button_tip", "");
            buttonTitle = object.optString("button_title", "");
            msgType = object.optString("msg_type", "");
            prerogativeTips = object.optString("tips", "");
            waitTimeStr = object.optString("wait_time_str", "");
            payStr = object.optString("pay_str", "");
            // When the key is absent, upgradeRemind keeps whatever value it had; it is replaced,
            // never cleared. Inside it, missing keys default to empty strings and to 0 for the two
            // int fields.
            if (object.has("upgrade_remind")) {
                //  车型升级
                JSONObject jObjUpgradeRemind = object.getJSONObject("upgrade_remind");
                if (jObjUpgradeRemind != null) {
                    UpgradeRemind upgrade = new UpgradeRemind();
                    upgrade.mUpgradeCarTypes = jObjUpgradeRemind.optString("upgrade_level", "");
                    upgrade.mBaseCarType = jObjUpgradeRemind.optString("base_upgrade_level", "");
                    upgrade.mBaseCarTypePrice = jObjUpgradeRemind.optString("base_upgrade_pay_quota", "");
                    upgrade.mPersonalPay = jObjUpgradeRemind.optString("personal_pay", "");
                    upgrade.isFixedPrice = jObjUpgradeRemind.optInt("is_fixed_price", 0);
                    upgrade.isUpgrade = jObjUpgradeRemind.optInt("is_upgrade", 0);
                    upgrade.carUpgradeLevelTitle = jObjUpgradeRemind.optString("car_upgrade_level_title", "");
                    this.upgradeRemind = upgrade;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public WaitResRecommendMessage() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.buttonTitle);
        dest.writeString(this.msgType);
        dest.writeString(this.prerogativeTips);
        // writeParcelable stores the class name with the object, or a null marker, so a null
        // upgradeRemind comes back as null.
        dest.writeParcelable(this.upgradeRemind, flags);
        dest.writeInt(this.serviceType);
        dest.writeString(this.waitTimeStr);
        dest.writeString(this.payStr);
    }

    protected WaitResRecommendMessage(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.buttonTitle = in.readString();
        this.msgType = in.readString();
        this.prerogativeTips = in.readString();
        // UpgradeRemind's class loader lets the parcel find that class and its CREATOR.
        this.upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
        this.serviceType = in.readInt();
        this.waitTimeStr = in.readString();
        this.payStr = in.readString();
    }

    public static final Creator<WaitResRecommendMessage> CREATOR = new Creator<WaitResRecommendMessage>() {
        @Override
        public WaitResRecommendMessage createFromParcel(Parcel source) {
            return new WaitResRecommendMessage(source);
        }

        @Override
        public WaitResRecommendMessage[] newArray(int size) {
            return new WaitResRecommendMessage[size];
        }
    };
}
