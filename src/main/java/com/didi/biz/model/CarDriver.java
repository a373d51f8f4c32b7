/*
 * Holds a driver's profile, car details and coordinates, filled from JSON by parse and passed
 * between Android components as a Parcelable. parse lets the parent read its part first, then
 * reads each field by its JSON key. writeToParcel and the Parcel constructor both handle the
 * parent first and then the same fields in the same order, and that order must stay in step.
 */
package com.didi.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.PBaseObject;

import org.json.JSONObject;

public class CarDriver extends PBaseObject {

    public String driverId;
    public String avatar_url;
    public String car_version;
    public String car_type_title;
    public String car_color;
    public String car_license;
    public String nickname;
    public String star_level;
    public String phone;

    public double lat;
    public double lng;

    public String cnt_order;

    /**
     * The framework rebuilds instances through the protected Parcel constructor; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<CarDriver> CREATOR = new Parcelable.Creator<CarDriver>() {
        public CarDriver createFromParcel(Parcel source) {
            return new CarDriver(source);
        }

        public CarDriver[] newArray(int size) {
            return new CarDriver[size];
        }
    };

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // driver_id falls back to an empty string; the other optString calls below also give an
        // empty string when their key is absent.
        driverId = json.optString("driver_id", "");
        avatar_url = json.optString("avatar_url");
        car_version = json.optString("car_version");
        car_type_title = json.optString("car_type_title");
        car_color = json.optString("car_color");
        car_license = json.optString("car_license");
        nickname = json.optString("nickname");
        star_level = json.optString("star_level");
        phone = json.optString("phone");
        // optDouble without a fallback gives NaN for an absent or non-numeric key, so check lat
        // and lng for NaN before placing the driver on a map.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");

        cnt_order = json.optString("cnt_order");

    }

    @Override
    public String toString() {
        return "CarDriver{" +
                "driverId='" + driverId + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", car_version='" + car_version + '\'' +
                ", car_type_title='" + car_type_title + '\'' +
                ", car_color='" + car_color + '\'' +
                ", car_license='" + car_license + '\'' +
                ", nickname='" + nickname + '\'' +
                ", star_level='" + star_level + '\'' +
                ", phone='" + phone + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", cnt_order='" + cnt_order + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, then these fields in this exact order; a new field must be added
        // at the same position here and in the Parcel constructor, or every later read is shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(this.driverId);
        dest.writeString(this.avatar_url);
        dest.writeString(this.car_version);
        dest.writeString(this.car_type_title);
        dest.writeString(this.car_color);
        dest.writeString(this.car_license);
        dest.writeString(this.nickname);
        dest.writeString(this.star_level);
        dest.writeString(this.phone);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.cnt_order);
    }

    /**
     * Used before parse fills the fields from JSON.
     */
    public CarDriver() {
    }

    /**
     * Reads in the order writeToParcel wrote, parent first; a mismatch silently puts values into
     * the wrong fields.
     */
    protected CarDriver(Parcel in) {
        super(in);
        this.driverId = in.readString();
        this.avatar_url = in.readString();
        this.car_version = in.readString();
        this.car_type_title = in.readString();
        this.car_color = in.readString();
        this.car_license = in.readString();
        this.nickname = in.readString();
        this.star_level = in.readString();
        this.phone = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.cnt_order = in.readString();
    }
}
