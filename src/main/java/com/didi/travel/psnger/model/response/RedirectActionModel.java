/*
 * Reads a redirect response. It takes the link URL and name from a "point_link" object, or, when
 * that key is absent, searches the whole JSON text for a phone number.
 */
package com.didi.travel.psnger.model.response;

import android.util.Patterns;

import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * 重定向跳转
 */
public class RedirectActionModel extends BaseObject {

    /**
     * 重定向跳转连接
     **/
    public String pointLink;

    /**
     * 跳转链接的名称
     **/
    public String linkName;

    /**
     * 电话
     */
    public String phone;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject.has("point_link")) {
            JSONObject urlJson = jsonObject.optJSONObject("point_link");
            // If point_link exists but is not an object, neither the link nor the phone is set.
            if (urlJson != null) {
                pointLink = urlJson.optString("url");
                linkName = urlJson.optString("name");
            }
        } else {
            // 没有跳转链接时，从整个返回内容中提取电话号码
            Matcher matcher = Patterns.PHONE.matcher(jsonObject.toString());
            // The loop stops at the first Patterns.PHONE match longer than five characters; for
            // example "12345" is skipped while "13800138000" is kept.
            while (phone == null && matcher.find()) {
                int start = matcher.start();
                if (matcher.end() - start > 5) {
                    phone = matcher.group();
                }
            }
        }
    }
}
