/*
 * Gson maps a server response onto this model: the user's first and last name, email and cell,
 * app-level data, and a list of per-business entries. Unset fields stay null, or 0 and false for
 * primitives. The top-level setters return this so they can be chained, while BizInfo setters
 * return nothing. getBizData searches the deserialized list for one business id. All three classes
 * implement Serializable, so an instance can travel inside a Bundle or Intent.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AllBizStatusData implements Serializable {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String email;

    private String cell;

    @SerializedName("app")
    private AppData appData;

    /**
     * Stays null when the JSON has no biz_list, so callers should go through getBizData, which
     * handles the null and empty cases.
     */
    @SerializedName("biz_list")
    private List<BizInfo> bizInfoList;


    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCell() {
        return cell;
    }


    /**
     * Each setter returns this, so calls chain, as in new
     * AllBizStatusData().setFirstName(a).setEmail(b).
     */
    public AllBizStatusData setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public AllBizStatusData setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public AllBizStatusData setEmail(String email) {
        this.email = email;
        return this;
    }

    public AllBizStatusData setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public AppData getAppData() {
        return appData;
    }

    /**
     * Returns the deserialized list itself, not a copy, so changes to it show up in getBizData.
     */
    public List<BizInfo> getBizInfoList() {
        return bizInfoList;
    }

    /**
     * Linear scan that returns the first entry whose bizId equals the argument. With ids [258,
     * 260], getBizData(260) returns the second entry and getBizData(1) returns null. A null or
     * empty list also yields null, and with duplicate ids the earliest entry wins.
     */
    public BizInfo getBizData(int bizId) {
        if (bizInfoList == null || bizInfoList.isEmpty()) {
            return null;
        }

        for (BizInfo biz : bizInfoList) {
            if (biz.bizId == bizId) {
                return biz;
            }
        }

        return null;
    }

    public static class AppData implements Serializable {
        @SerializedName("name")
        private String appName;

        @SerializedName("phone")
        private String phone;

        /**
         * Keys are strings from the JSON object and values are boxed Integers, so a JSON null
         * value stays null and would throw if unboxed to int.
         */
        @SerializedName("nav2bizid")
        private Map<String, Integer> navBizIdMap;

        public String getAppName() {
            return appName;
        }

        public String getPhone() {
            return phone;
        }

        public Map<String, Integer> getNavBizIdMap() {
            return navBizIdMap;
        }
    }

    public static class BizInfo implements Serializable {
        @SerializedName("biz_id")
        private int bizId;

        @SerializedName("biz_name")
        private String bizName;

        @SerializedName("lay_text")
        private String layText;

        @SerializedName("lay_link")
        private String layLink;

        @SerializedName("checked")
        private boolean checked;

        @SerializedName("biz_status")
        private int bizStatus;

        @SerializedName("biz_auth_comment")
        private String bizAuthComment;

        @SerializedName("lay_title")
        private String layTitle;

        @SerializedName("lay_agree_text")
        private String layAgreeText;


        public int getBizId() {
            return bizId;
        }

        public String getBizName() {
            return bizName;
        }

        public String getLayText() {
            return layText;
        }

        public String getLayLink() {
            return layLink;
        }

        public boolean isChecked() {
            return checked;
        }

        public int getBizStatus() {
            return bizStatus;
        }

        /**
         * True for every status except 404, including 0 when biz_status was missing from the
         * response.
         */
        public boolean isBizLogin() {
            return bizStatus != 404;
        }

        public String getBizAuthComment() {
            return bizAuthComment;
        }

        public String getLayTitle() {
            return layTitle;
        }

        public String getLayAgreeText() {
            return layAgreeText;
        }

        public void setBizId(int bizId) {
            this.bizId = bizId;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public void setLayText(String layText) {
            this.layText = layText;
        }

        public void setLayLink(String layLink) {
            this.layLink = layLink;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setBizStatus(int bizStatus) {
            this.bizStatus = bizStatus;
        }

        public void setBizAuthComment(String bizAuthComment) {
            this.bizAuthComment = bizAuthComment;
        }

        public void setLayTitle(String layTitle) {
            this.layTitle = layTitle;
        }

        public void setLayAgreeText(String layAgreeText) {
            this.layAgreeText = layAgreeText;
        }
    }
}
