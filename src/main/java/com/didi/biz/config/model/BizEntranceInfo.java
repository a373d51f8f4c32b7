/*
 * Describes one business entrance: an icon, a title, a description and a numeric type. It is
 * filled from JSON by parse, built directly by the three-argument constructor, or rebuilt from a
 * Parcel. The Parcel layout is base-class data, the icon as a typed value, title, description and
 * type, and it is the same in both directions.
 */
package com.didi.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.PBaseObject;

import org.json.JSONObject;

public class BizEntranceInfo extends PBaseObject {
    /**
     * parse always stores a String here; only the three-argument constructor or a Parcel can place
     * another type.
     */
    public        Object entrance_icon_url;
    public        String entrance_title;
    public String entrance_describe;
    public        int    entrance_type;

    public BizEntranceInfo() {
    }

    /**
     * Leaves entrance_describe null; only parse and the Parcel constructor set it.
     */
    public BizEntranceInfo(Object entranceIconUrl, String entranceTitle, int entranceType) {
        entrance_icon_url = entranceIconUrl;
        entrance_title = entranceTitle;
        entrance_type = entranceType;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString returns an empty string for a missing key, so after parse the icon is never
        // null.
        entrance_icon_url = jsonObject.optString("entrance_icon_url");
        entrance_title = jsonObject.optString("entrance_title");
        entrance_describe = jsonObject.optString("entrance_describe");
        entrance_type = jsonObject.optInt("entrance_type");
    }

    @Override
    public String toString() {
        return "{" +
                "\"entrance_icon_url\":\"" + entrance_icon_url +
                "\",\"entrance_title\":\"" + entrance_title +
                "\",\"entrance_describe=\":\"" + entrance_describe +
                "\",\"entrance_type\":\"" + entrance_type +
                "\"}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // the icon may be a resource id (Integer) or a url (String)
        dest.writeValue(entrance_icon_url);
        dest.writeString(entrance_title);
        dest.writeString(entrance_describe);
        dest.writeInt(entrance_type);
    }

    protected BizEntranceInfo(Parcel in) {
        super(in);
        try {
            // If readValue throws, the exception is printed, the icon stays null, and the
            // constructor still reads title, description and type.
            entrance_icon_url = in.readValue(Object.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        entrance_title = in.readString();
        entrance_describe = in.readString();
        entrance_type = in.readInt();
    }

    public static final Parcelable.Creator<BizEntranceInfo> CREATOR = new Parcelable.Creator<BizEntranceInfo>() {
        @Override
        public BizEntranceInfo createFromParcel(Parcel in) {
            return new BizEntranceInfo(in);
        }

        @Override
        public BizEntranceInfo[] newArray(int size) {
            return new BizEntranceInfo[size];
        }
    };
}
