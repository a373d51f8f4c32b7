/*
 * Gson mapping for one perceive entry: a position key, a group flag and a nested value object. The
 * Parcel form carries only positionKey, so groupFlag and itemValue come back null after
 * unparcelling.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPerceiveItemModel implements Parcelable {

    @SerializedName("position_key")
    public String positionKey;
    @SerializedName("group_flag")
    public String groupFlag;
    @SerializedName("value")
    public EPerceiveItemValueModel itemValue;


    public EPerceiveItemModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only positionKey, and the Parcel constructor reads only that string. Both sides
        // must change together.
        dest.writeString(this.positionKey);
    }

    /**
     * Most fields here are private with no accessors, and Gson fills them by reflection from the
     * snake_case keys. Only iconText is reachable from outside.
     */
    public static class EPerceiveItemValueModel {
        @SerializedName("text")
        public String iconText;
        @SerializedName("icon_src")
        private String iconSrc;
        @SerializedName("group_flag")
        private String groupFlag;
        @SerializedName("position_key")
        private String positionKey;
        @SerializedName("content_type")
        private String contentType;
        @SerializedName("example_url")
        private String exampleUrl;
        @SerializedName("link")
        private String link;
        @SerializedName("fund_type")
        private String fundType;
        @SerializedName("switch_value")
        private String switchValue;

    }

    protected EPerceiveItemModel(Parcel in) {
        // Mirrors the single string written in writeToParcel.
        this.positionKey = in.readString();
    }

    public static final Creator<EPerceiveItemModel> CREATOR = new Creator<EPerceiveItemModel>() {
        @Override
        public EPerceiveItemModel createFromParcel(Parcel in) {
            return new EPerceiveItemModel(in);
        }

        @Override
        public EPerceiveItemModel[] newArray(int size) {
            return new EPerceiveItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
