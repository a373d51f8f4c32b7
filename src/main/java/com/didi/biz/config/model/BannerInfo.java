/*
 * Holds one banner entry read from a JSON object and passes it between Android components as a
 * Parcelable. parse lets the base class read its part first, then fills the three fields.
 * writeToParcel and the Parcel constructor follow the same order: base-class data first, then url,
 * id and h5 url.
 */
package com.didi.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.PBaseObject;

import org.json.JSONObject;

public class BannerInfo extends PBaseObject {
    public String banner_url;
    public int    banner_id;
    public String h5_url;

    public BannerInfo() {}

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString gives an empty string and optInt gives 0 when a key is missing, so parse
        // leaves no field null.
        banner_url = jsonObject.optString("banner_url");
        banner_id = jsonObject.optInt("banner_id");
        h5_url = jsonObject.optString("h5_url");
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string by hand and puts the id in quotes as text, e.g.
        // {"banner_url":"a","banner_id":"3","h5_url":"b"}.
        return "{" +
                "\"banner_url\":\"" + banner_url +
                "\",\"banner_id\":\"" + banner_id +
                "\",\"h5_url\":\"" + h5_url +
                "\"}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(banner_url);
        dest.writeInt(banner_id);
        dest.writeString(h5_url);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would assign values to the wrong fields.
     */
    protected BannerInfo(Parcel in) {
        super(in);
        banner_url = in.readString();
        banner_id = in.readInt();
        h5_url = in.readString();
    }

    public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
