/*
 * Holds two URL strings and a business-type number read from JSON, and carries them through an
 * Android Parcel after the superclass's own data. The write order in writeToParcel and the read
 * order in the Parcel constructor must match so that CREATOR can rebuild the object.
 */
package com.didi.es.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import org.json.JSONObject;

public class CarAnnotationInfo extends PBaseObject {
    public String an_url_normal;

    public String an_url_light;

    public int biz_type;


    @Override
    public void parse(JSONObject json) {
        // optString and optInt do not throw when a key is missing, so partial JSON still parses,
        // and a missing biz_type becomes 0.
        an_url_normal = json.optString("an_url_normal");
        an_url_light = json.optString("an_url_light");
        biz_type = json.optInt("biz_type");
    }

    @Override
    public String toString() {
        return "{" +
                "an_url_normal='" + an_url_normal + '\'' +
                ", an_url_light='" + an_url_light + '\'' +
                ", biz_type=" + biz_type +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first because the Parcel constructor calls super(in) before reading
        // these three values; changing the order on either side would misread the fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.an_url_normal);
        dest.writeString(this.an_url_light);
        dest.writeInt(this.biz_type);
    }

    public CarAnnotationInfo() {
    }

    protected CarAnnotationInfo(Parcel in) {
        super(in);
        this.an_url_normal = in.readString();
        this.an_url_light = in.readString();
        this.biz_type = in.readInt();
    }

    public static final Parcelable.Creator<CarAnnotationInfo> CREATOR = new Creator<CarAnnotationInfo>() {

        @Override
        public CarAnnotationInfo createFromParcel(Parcel source) {
            return new CarAnnotationInfo(source);
        }

        @Override
        public CarAnnotationInfo[] newArray(int size) {
            return new CarAnnotationInfo[size];
        }
    };
}
