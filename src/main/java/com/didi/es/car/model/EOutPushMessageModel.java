/*
 * Wraps a push-message JSON object. The constructor reads title, message, payload_type and jmsg,
 * plus an optional nested link_content object that supplies the link type and URL. isValid and
 * hasPayloadType let callers check whether the push carries a link or a payload type to act on.
 * The nested LinkType constants tell web links from native ones, and TYPE_DEFAULT applies when the
 * JSON gives no type. Each parsed field can be replaced later through its setter.
 */
package com.didi.es.car.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class EOutPushMessageModel {
    private String title;
    private String url;
    private String message;
    private String payloadType;
    private String jmsg;
    private JSONObject linkContent;
    private int linkType;//用于区分web与native的类型

    public EOutPushMessageModel(JSONObject jsonObject){
        // linkType is set before the null check, so a null object, or one without link_content,
        // reports TYPE_DEFAULT (2). Without this it would report the int default 0, which equals
        // TYPE_WEB.
        linkType = LinkType.TYPE_DEFAULT;
        if(null==jsonObject){
            return;
        }
        parse(jsonObject);
    }

    private void parse(JSONObject jsonObject) {
        title = jsonObject.optString("title","");
        message = jsonObject.optString("message","");
        payloadType = jsonObject.optString("payload_type","");
        jmsg = jsonObject.optString("jmsg","");
        // optJSONObject yields null when the key is absent or is not an object. In that case url
        // stays null rather than "", and linkType stays TYPE_DEFAULT. Otherwise "type" defaults to
        // TYPE_DEFAULT when missing, e.g. {"url":"x"} gives type 2 and url "x".
        linkContent = jsonObject.optJSONObject("link_content");
        if(null!=linkContent){
            linkType = linkContent.optInt("type",LinkType.TYPE_DEFAULT);
            url = linkContent.optString("url","");
        }

    }

    public boolean hasPayloadType(){
        return !TextUtils.isEmpty(payloadType);
    }

    /**
     * True when the push names what to do: a link to open or a payload type.
     */
    public boolean isValid() {
        return linkContent != null || hasPayloadType();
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

    public String getJmsg() {
        return jmsg;
    }

    public void setJmsg(String jmsg) {
        this.jmsg = jmsg;
    }

    @Override
    public String toString() {
        return "EOutPushMessageModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", payloadType='" + payloadType + '\'' +
                ", linkType=" + linkType +
                ", linkContent=" + linkContent +
                ", jmsg='" + jmsg + '\'' +
                '}';
    }

    public class LinkType{
        public static final int TYPE_WEB = 0;
        public static final int TYPE_NATIVE = 1;
        public static final int TYPE_DEFAULT = 2;
    }
}
