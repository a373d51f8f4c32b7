/*
 * Builds a push message from a JSON object. Title, message and payload type come from the top
 * level; link type and url come from a nested link_content object. The constructor parses once,
 * and the setters let callers change any value afterwards. isAvailable judges the message only by
 * whether a payload type is present.
 */
package com.didi.es.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class EOutPushMessageModel {

    private String title;

    private String message;

    private String payloadType;

    /**
     * -1 matches LinkType.NORMAL. It stays -1 when there is no link_content object or when that
     * object has no usable type.
     */
    private int linkType = -1;

    private String url;

    private JSONObject linkContent;//跳转内容,

    /**
     * A null object skips parsing. All strings stay null, linkType stays -1, and isAvailable
     * returns false.
     */
    public EOutPushMessageModel(JSONObject jsonObject) {
        if(null != jsonObject) {
            parse(jsonObject);
        }
    }

    private void parse(JSONObject jsonObject) {
        title = jsonObject.optString("title", "");
        message = jsonObject.optString("message", "");
        payloadType = jsonObject.optString("payload_type", "");
        linkContent = jsonObject.optJSONObject("link_content");
        // optJSONObject returns null when link_content is missing or is not an object. In that
        // case url stays null rather than "", unlike the top-level strings.
        if (null != linkContent) {
            linkType = linkContent.optInt("type", -1);
            url = linkContent.optString("url", "");
        }
    }

    /**
     * Example: when payload_type is missing, optString gives "" and this returns false. A
     * payload_type of "x" makes it return true.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(payloadType);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public JSONObject getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(JSONObject linkContent) {
        this.linkContent = linkContent;
    }

    /**
     * url is left out of this output.
     */
    @Override
    public String toString() {
        return "EOutPushMessageModel{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", payloadType='" + payloadType + '\'' +
                ", linkType=" + linkType +
                ", linkContent=" + linkContent +
                '}';
    }

    /**
     * Groups the linkType values. The constants are static, so they are read without creating an
     * instance.
     */
    public class LinkType {
        public static final int NORMAL = -1;  //正常文字或者无链接, ERROR
        public static final int WEB = 0;  //网页类
        public static final int NATIVE = 1;  //native类
    }
}
