/*
 * Holds share content: title, text, page, icon, image and channel. The String parse turns its
 * input into a JSONObject and delegates to the JSONObject parse, which maps fixed keys onto the
 * fields. The class is Serializable, so an instance can be passed whole, for example as an Intent
 * extra.
 */
package com.didi.biz.share;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享对象
 */
public class ShareModel implements Serializable{

    /**
     * 分享标题
     */
    public String mTitle;

    /**
     * 分享文案
     */
    public String mContent;

    /**
     * 分享H5网页地址
     */
    public String mH5Url;

    /**
     * 分享Icon地址
     */
    public String mIconUrl;

    /**
     * 分享图片地址
     */
    public String mImageUrl;

    /**
     * 分享渠道
     */
    public String mChannel;

    public static ShareModel parse(String jsonString) {
        // Stays null when the string is not valid JSON; the JSONException is printed and
        // swallowed.
        ShareModel shareModel = null;
        try {
            JSONObject obj = new JSONObject(jsonString);
            shareModel = parse(obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareModel;
    }

    public static ShareModel parse(JSONObject obj){
        // A null object yields a null model, so callers must handle null from either overload.
        if(obj==null){
            return null;
        }
        ShareModel model = new ShareModel();
        // optString gives "" for a missing key, so every field is non-null after parsing; for
        // example {"title":"A"} gives mTitle "A" and "" elsewhere.
        model.mTitle = obj.optString("title");
        model.mContent = obj.optString("content");
        // The JSON keys differ from the field names: "url" maps to mH5Url, "icon" to mIconUrl and
        // "img" to mImageUrl.
        model.mH5Url = obj.optString("url");
        model.mIconUrl = obj.optString("icon");
        model.mImageUrl = obj.optString("img");
        model.mChannel = obj.optString("channel");
        return model;
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mH5Url='" + mH5Url + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mChannel='" + mChannel + '\'' +
                '}';
    }
}
