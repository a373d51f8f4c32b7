/*
 * Keeps the logged-in user's session data on top of BaseObject and passes it through a Parcel:
 * token, name, total and remaining limits, avatar URL, user id and company id, all stored as
 * strings. writeToParcel lets BaseObject write first, and the Parcel constructor lets it read
 * first. Both then handle the seven fields of this class in the same order. getUid converts the
 * stored uid text to a number on every call.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserInfo extends BaseObject {
    private String token;
    private String nickname;
    private String totalLimit;
    private String leftLimit;
    private String avatarUrl;
    private String uid;
    private String cid;

    /*
     * 设置token
     */
    public void setToken(String token) {

        this.token = token;
    }

    /**
     * 设置用户名
     */
    public void setNickname(String nickname) {

        this.nickname = nickname;
    }

    /**
     * 设置总额度
     */
    public void setTotalLimit(String totalLimit) {

        this.totalLimit = totalLimit;
    }

    /**
     * 设置剩余额度
     */
    public void setLeftLimit(String leftLimit) {

        this.leftLimit = leftLimit;
    }

    /**
     * 设置头像
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 获取当前登录的token
     */
    public String getToken() {

        return token;
    }

    /**
     * 获取用户名
     */
    public String getNickname() {

        return nickname;
    }

    /**
     * 获取总额度
     */
    public String getTotalLimit() {

        return totalLimit;
    }

    /**
     * 获取剩余额度
     */
    public String getLeftLimit() {
        return leftLimit;
    }


    /**
     * 获取头像url
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * 获取公司ID
     * @return String 公司ID
     */
    public String getCompanyId() {
        // Neither cid nor uid has a setter. Within this class, only the Parcel constructor assigns
        // them.
        return cid;
    }

    /**
     * 获取用户ID
     * @return long 用户ID
     */
    public long getUid() {
        // The method returns -1 for a null or empty uid and for text that is not a valid long.
        long uidRet = -1;
        try {
            if (!TextUtils.isEmpty(uid)) {
                // For example, "1024" gives 1024. "abc", or a value above Long.MAX_VALUE, throws
                // NumberFormatException, which is printed and leaves the result at -1.
                uidRet = Long.parseLong(uid);
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return uidRet;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", totalLimit='" + totalLimit + '\'' +
                ", leftLimit='" + leftLimit + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, because the Parcel constructor calls super(in) before its own
        // reads.
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeString(this.totalLimit);
        dest.writeString(this.leftLimit);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.uid);
        dest.writeString(this.cid);
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        // Must come before the reads below, so that BaseObject consumes exactly what its
        // writeToParcel produced.
        super(in);
        this.token = in.readString();
        this.nickname = in.readString();
        this.totalLimit = in.readString();
        this.leftLimit = in.readString();
        this.avatarUrl = in.readString();
        this.uid = in.readString();
        this.cid = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
