/*
 * Holds a pair of annotation image URLs, normal and light, plus a business type. The object is
 * filled from JSON and passed through a Parcel, with the same field order on both sides after the
 * base-class data.
 */
package com.didi.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.PBaseObject;

import org.json.JSONObject;

public class CarAnnotationInfo extends PBaseObject {
    public String an_url_normal;
    public String an_url_light;
    public int    biz_type;

    public CarAnnotationInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Missing keys give an empty string for the URLs and 0 for biz_type.
        an_url_normal = jsonObject.optString("an_url_normal");
        an_url_light = jsonObject.optString("an_url_light");
        biz_type = jsonObject.optInt("biz_type");
    }

    @Override
    public String toString() {
        // Produces text such as {an_url_normal='a', an_url_light='b', biz_type=2}.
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
        super.writeToParcel(dest, flags);
        dest.writeString(an_url_normal);
        dest.writeString(an_url_light);
        dest.writeInt(biz_type);
    }

    /**
     * Field order here must match writeToParcel: base data, normal url, light url, then biz_type.
     */
    protected CarAnnotationInfo(Parcel in) {
        super(in);
        an_url_normal = in.readString();
        an_url_light = in.readString();
        biz_type = in.readInt();
    }

    public static final Parcelable.Creator<CarAnnotationInfo> CREATOR = new Parcelable.Creator<CarAnnotationInfo>() {
        @Override
        public CarAnnotationInfo createFromParcel(Parcel in) {
            return new CarAnnotationInfo(in);
        }

        @Override
        public CarAnnotationInfo[] newArray(int size) {
            return new CarAnnotationInfo[size];
        }
    };
}
