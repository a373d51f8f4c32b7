/*
 * Holds a user's nickname, avatar URL and two limit values kept as text. The object is parsed from
 * JSON and passed through a Parcel, with base-class data first and then nickname, total_limit,
 * left_limit and avatar_url in the same order both ways.
 */
package com.didi.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.PBaseObject;

import org.json.JSONObject;

public class UserInfo extends PBaseObject {
    public String nickname;
    /**
     * Stored as a string; optString turns a numeric JSON value into its text, e.g. 100 becomes
     * "100".
     */
    public String total_limit;
    public String left_limit;
    public String avatar_url;

    public UserInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Any missing key becomes an empty string, not null.
        nickname = jsonObject.optString("nickname");
        total_limit = jsonObject.optString("total_limit");
        left_limit = jsonObject.optString("left_limit");
        avatar_url = jsonObject.optString("avatar_url");
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "nickname='" + nickname + '\'' +
                ", total_limit='" + total_limit + '\'' +
                ", left_limit='" + left_limit + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nickname);
        dest.writeString(total_limit);
        dest.writeString(left_limit);
        dest.writeString(avatar_url);
    }

    /**
     * The read order must mirror writeToParcel exactly.
     */
    protected UserInfo(Parcel in) {
        super(in);
        nickname = in.readString();
        total_limit = in.readString();
        left_limit = in.readString();
        avatar_url = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
