/*
 * Holds a message's title, button texts, type, tips, price strings and upgrade details. Gson fills
 * it through the annotated keys, or parse fills it from a raw JSON string, and it passes between
 * components as a Parcelable. parse reads the same keys with org.json, turning missing strings
 * into empty strings and building an UpgradeRemind from the nested object when one is present. The
 * Parcel constructor reads nine fields in exactly the order writeToParcel writes them.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.car.model.price.UpgradeRemind;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitResRecommendMessage implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("button_tip")
    public String summary;
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("msg_type")
    public String msgType;
    @SerializedName("tips")
    public String prerogativeTips;

    /**
     * waitTimeStr and payStr are set by parse and parceled after serviceType. parse never sets
     * serviceType.
     */
    public String waitTimeStr;
    @SerializedName("pay_str")
    public String payStr;
    @SerializedName("upgrade_remind")
    public UpgradeRemind upgradeRemind;
    public int serviceType;


    /**
     * Leaves out waitTimeStr and payStr.
     */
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
     * Overwrites each field it reads, so keys absent from the JSON become empty strings rather
     * than keeping earlier values.
     */
    public void parse(String data) {
        // Null or empty input returns at once and leaves every field unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.optString("title", "");
            summary = jsonObject.optString("button_tip", "");
            buttonTitle = jsonObject.optString("button_title", "");
            msgType = jsonObject.optString("msg_type", "");
            prerogativeTips = jsonObject.optString("tips", "");
            waitTimeStr = jsonObject.optString("wait_time_str", "");
            payStr = jsonObject.optString("pay_str", "");
            // has is true for any value under the key. If that value is not an object,
            // getJSONObject throws, and the catch below ends parsing with upgradeRemind unchanged.
            if (jsonObject.has("upgrade_remind")) {
                JSONObject obj = jsonObject.getJSONObject("upgrade_remind");
                if (obj != null) {
                    UpgradeRemind remind = new UpgradeRemind();
                    remind.mUpgradeCarTypes = obj.optString("upgrade_level", "");
                    remind.mBaseCarType = obj.optString("base_upgrade_level", "");
                    remind.mBaseCarTypePrice = obj.optString("base_upgrade_pay_quota", "");
                    remind.mPersonalPay = obj.optString("personal_pay", "");
                    // Integer flags that are missing default to 0.
                    remind.isFixedPrice = obj.optInt("is_fixed_price", 0);
                    remind.isUpgrade = obj.optInt("is_upgrade", 0);
                    remind.carUpgradeLevelTitle = obj.optString("car_upgrade_level_title", "");
                    upgradeRemind = remind;
                }
            }
        } catch (JSONException e) {
            // The exception is only printed; fields assigned before the failure keep their new
            // values.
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
        // Order must match the Parcel constructor: five strings, then upgradeRemind, then
        // serviceType, waitTimeStr and payStr.
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(buttonTitle);
        dest.writeString(msgType);
        dest.writeString(prerogativeTips);

        // writeParcelable records the class name, and a null upgradeRemind is allowed and reads
        // back as null.
        dest.writeParcelable(upgradeRemind,flags);
        dest.writeInt(serviceType);
        dest.writeString(waitTimeStr);
        dest.writeString(payStr);
    }

    protected WaitResRecommendMessage(Parcel in) {
        title = in.readString();
        summary = in.readString();
        buttonTitle = in.readString();
        msgType = in.readString();
        prerogativeTips = in.readString();

        // UpgradeRemind's class loader lets readParcelable find its CREATOR.
        upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
        serviceType = in.readInt();
        waitTimeStr = in.readString();
        payStr = in.readString();
    }

    public static final Creator<WaitResRecommendMessage> CREATOR = new Creator<WaitResRecommendMessage>() {
        @Override
        public WaitResRecommendMessage createFromParcel(Parcel in) {
            return new WaitResRecommendMessage(in);
        }

        @Override
        public WaitResRecommendMessage[] newArray(int size) {
            return new WaitResRecommendMessage[size];
        }
    };
}
