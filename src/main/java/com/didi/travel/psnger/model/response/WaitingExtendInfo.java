/*
 * Groups items by key, reading a JSON array of key and value objects into waitingExtendMap. parse
 * walks the outer array and, for each usable entry, builds one WaitingExtendItem per element of
 * its value array, letting the item read title, sub_title, url and button_text. The map is logged
 * after each call.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.LogUtil;
import com.didi.travel.psnger.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingExtendInfo extends BaseObject {

    public static final String KEY_USER_EDUCATION_GUIDE = "new_user_education_guidance";

    /**
     * Never reset by parse, so keys from earlier calls stay, and a repeated key replaces its older
     * list.
     */
    public Map<String, List<WaitingExtendItem>> waitingExtendMap = new HashMap<>();

    /**
     * data must not be null, since its length is read first. Entries that are not objects, have an
     * empty key, or have a missing or empty value array are skipped.
     */
    public void parse(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object == null) continue;

            String key = object.optString("key");
            if (StringUtil.isEmpty(key)) continue;

            JSONArray array = object.optJSONArray("value");
            if (array == null || array.length() <= 0) continue;

            List<WaitingExtendItem> waitingExtendItemList = new ArrayList<>(array.length());
            for (int j = 0; j < array.length(); j++) {
                WaitingExtendItem item = new WaitingExtendItem();
                // optJSONObject gives null for a non-object element. The item's parse then returns
                // at once, and the item is still added with null fields, so the list size equals
                // the array length.
                item.parse(array.optJSONObject(j));

                waitingExtendItemList.add(item);
            }
            // With two entries keyed a, the later list wins.
            waitingExtendMap.put(key, waitingExtendItemList);
        }
        LogUtil.log("WaitingExtendInfo > " + waitingExtendMap.toString());
    }

    @Override
    public String toString() {
        return "WaitingExtendInfo{" +
                "waitingExtendMap=" + waitingExtendMap +
                '}';
    }

    public static class WaitingExtendItem extends BaseObject {

        /**
         * 主要的标题文本，例如 "新手教育"
         */
        public String title;

        /**
         * 副标题
         */
        public String subTitle;

        /**
         * 点击跳转的地址
         */
        public String url;

        /**
         * 按钮，带图标，例如 icon + "地图"
         */
        public String buttonText;

        public WaitingExtendItem() {

        }

        @Override
        protected void parse(JSONObject jsonObject) {
            // Returns before any read, leaving every field null, and unlike other parsers here it
            // does not call super.parse.
            if (jsonObject == null) return;

            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            url = jsonObject.optString("url");
            buttonText = jsonObject.optString("button_text");
        }

        @Override
        public String toString() {
            return "WaitingExtendItem{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", url='" + url + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    '}';
        }
    }

}
