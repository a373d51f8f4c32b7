/*
 * Holds the title, text, links and channel for one share action, built from a JSON string or
 * object. parse maps the keys title, content, url, icon, img and channel onto the fields, and
 * isValid then checks that the title, content, H5 link and icon are non-empty. mIconData is not
 * filled by parse and is left for the caller to set. Because the class is Serializable, an
 * instance can travel in an Intent or Bundle.
 */
package com.didi.es.biz.ui.share;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享内容模型对象
 */
public class ShareModel implements Serializable {

    public String mTitle;//分享文案标题
    public String mContent;//分享文案内容
    public String mH5Url;//分享H5页
    public String mIconUrl;//分享缩略图
    public String mImageUrl;//分享图片
    public String mChannel;
    public String mIconData;

    /**
     * 简单的判断对象合法性
     *
     * @return ture表示正常，false表示不合法
     */
    public boolean isValid() {
        // img and channel are not checked, so a model without an image still counts as valid.
        return !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mH5Url) && !TextUtils.isEmpty(mIconUrl);
    }

    /**
     * 解析json字符串到分享内容对象
     *
     * @param modelStr 字符串
     * @return ShareModel
     */
    public static ShareModel parse(String modelStr) {
        // Returns null for text that is not a valid JSON object, printing the stack trace instead
        // of throwing.
        try {
            JSONObject json = new JSONObject(modelStr);
            return parse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从JSONObject构建对象
     *
     * @param jsonObject jsonObject
     * @return ShareModel
     */
    public static ShareModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareModel model = new ShareModel();
        // optString yields an empty string for a missing key, so absent keys leave fields empty
        // rather than null, and isValid then rejects the model.
        model.mTitle = jsonObject.optString("title");
        model.mContent = jsonObject.optString("content");
        model.mH5Url = jsonObject.optString("url");
        model.mIconUrl = jsonObject.optString("icon");
        model.mImageUrl = jsonObject.optString("img");
        model.mChannel = jsonObject.optString("channel");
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
                ", mIconData='" + mIconData + '\'' +
                '}';
    }
}
