/*
 * Holds the notice data that parse takes from the ban_info object of a JSON string: a status,
 * name, content, link and button title. The same five fields are parcelled in the order banStatus,
 * name, content, link, btnTitle.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单封禁提示条
 */
public class OrderBannerInfo implements Parcelable {
    /**
     * 0 on a new instance, but -1 when parse finds ban_info without ban_status, so the two values
     * come from different paths.
     */
    private int banStatus;
    private String name;
    private String content;
    private String link;
    private String btnTitle;

    public int getBanStatus() {
        return banStatus;
    }

    public void setBanStatus(int banStatus) {
        this.banStatus = banStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    @Override
    public String toString() {
        return "OrderBannerInfo{" +
                "banStatus=" + banStatus +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", btnTitle='" + btnTitle + '\'' +
                '}';
    }

    /**
     * Null or empty json, or json without ban_info, leaves every field untouched. Inside ban_info,
     * missing keys become "" or -1. Malformed json, or a ban_info that is not an object, throws
     * JSONException before any assignment. The exception is printed and swallowed, so the fields
     * keep their earlier values.
     */
    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("ban_info")) {
                JSONObject banInfo = jo.getJSONObject("ban_info");
                this.name = banInfo.optString("name", "");
                this.link = banInfo.optString("link", "");
                this.btnTitle = banInfo.optString("btn_title", "");
                this.content = banInfo.optString("content", "");
                this.banStatus = banInfo.optInt("ban_status", -1);
            }
        } catch (JSONException jo) {
            jo.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reading constructor below.
        dest.writeInt(this.banStatus);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeString(this.btnTitle);
    }

    public OrderBannerInfo() {
    }

    /**
     * Reads banStatus first, then the four strings, in the order writeToParcel wrote them.
     */
    protected OrderBannerInfo(Parcel in) {
        this.banStatus = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        this.btnTitle = in.readString();
    }

    public static final Parcelable.Creator<OrderBannerInfo> CREATOR = new Parcelable.Creator<OrderBannerInfo>() {
        @Override
        public OrderBannerInfo createFromParcel(Parcel source) {
            return new OrderBannerInfo(source);
        }
        @Override
        public OrderBannerInfo[] newArray(int size) {
            return new OrderBannerInfo[size];
        }
    };
}
