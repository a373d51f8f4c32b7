/*
 * Models the queue status card parsed from JSON and converts it into the queue component's
 * QueueProxyInfo. parse reads the top-level texts, rank, wait time, pull flag and style type. It
 * hands cancel_info and member_style to the nested CancelInfo and MemberStyle, which stay null
 * when those keys hold no object. convertToQueueProxyInfo copies the fields across and builds
 * nested proxies only for the parts that were parsed.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.queue.component.queuecard.model.QueueProxyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueueV2Info extends BaseObject {

    public int pullFlag;

    //标题
    public String title;

    //子标题
    public String subTitle;

    public String icon;

    public String fontColor;

    public List<String> backgroundList;

    //当前队列排名
    public String rank;

    //等待时间
    public String waitTime;

    public CancelInfo cancelInfo;

    //member样式
    public MemberStyle memberStyle;

    // 预测样式
    public String predictIcon;
    public String predictH5;

    public int styleType;

    // 付费引导
    public int hasGuideInfo;

    public static class CancelInfo extends BaseObject {

        public String cancelTitle;

        public String cancelText;

        public String cancelButtonTitle;

        public String confirmButtonTitle;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);

            cancelTitle = jsonObject.optString("cancel_title");
            cancelText = jsonObject.optString("cancel_text");
            cancelButtonTitle = jsonObject.optString("cancel_button_title");
            confirmButtonTitle = jsonObject.optString("confirm_button_title");
        }
    }

    /**
     * Member badge style; bgImageUrl comes from the bg_image key, and bgColorList stays null
     * unless bg_color_list holds an array.
     */
    public static class MemberStyle extends BaseObject {

        public String icon;

        public String title;

        public String fontColor;

        public String bgImageUrl;

        public List<String> bgColorList;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);

            icon = jsonObject.optString("icon");
            title = jsonObject.optString("title");
            fontColor = jsonObject.optString("font_color");
            bgImageUrl = jsonObject.optString("bg_image");
            if (jsonObject.has("bg_color_list")) {
                JSONArray array = jsonObject.optJSONArray("bg_color_list");
                if (array != null) {
                    bgColorList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        bgColorList.add(array.optString(i));
                    }
                }
            }
        }
    }


    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        title = jsonObject.optString("title");
        subTitle = jsonObject.optString("sub_title");
        icon = jsonObject.optString("icon");
        fontColor = jsonObject.optString("font_color");
        // backgroundList stays null unless background_list is present and holds an array; each
        // element is stored as a string.
        if (jsonObject.has("background_list")) {
            JSONArray array = jsonObject.optJSONArray("background_list");
            if (array != null) {
                backgroundList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    backgroundList.add(array.optString(i));
                }
            }
        }
        rank = jsonObject.optString("rank");
        waitTime = jsonObject.optString("wait_time");

        // cancelInfo and memberStyle are created only for JSON objects, so a missing or non-object
        // value leaves them null.
        JSONObject ja2 = jsonObject.optJSONObject("cancel_info");
        if (ja2 != null) {
            cancelInfo = new CancelInfo();
            cancelInfo.parse(ja2);
        }
        pullFlag = jsonObject.optInt("pull_flag");

        JSONObject ja3 = jsonObject.optJSONObject("member_style");
        if (ja3 != null) {
            memberStyle = new MemberStyle();
            memberStyle.parse(ja3);
        }
        styleType = jsonObject.optInt("style_type");
    }

    /**
     * Requires a non-null queueV2Info. parse does not fill predictIcon, predictH5 or hasGuideInfo,
     * so they are copied as a caller assigned them, or as null and 0.
     */
    public static QueueProxyInfo convertToQueueProxyInfo(QueueV2Info queueV2Info) {
        QueueProxyInfo queueProxyInfo = new QueueProxyInfo();
        queueProxyInfo.title = queueV2Info.title;
        queueProxyInfo.subTitle = queueV2Info.subTitle;
        queueProxyInfo.icon = queueV2Info.icon;
        queueProxyInfo.fontColor = queueV2Info.fontColor;
        // The list is shared by reference with the proxy, as is memberStyle.bgColorList below, so
        // a change through either object shows in both.
        queueProxyInfo.backgroundList = queueV2Info.backgroundList;
        queueProxyInfo.rank = queueV2Info.rank;
        queueProxyInfo.waitTime = queueV2Info.waitTime;
        queueProxyInfo.title = queueV2Info.title;
        queueProxyInfo.pullFlag = queueV2Info.pullFlag;
        queueProxyInfo.title = queueV2Info.title;
        queueProxyInfo.hasGuideInfo = queueV2Info.hasGuideInfo;
        queueProxyInfo.predictIcon = queueV2Info.predictIcon;
        queueProxyInfo.predictH5 = queueV2Info.predictH5;
        queueProxyInfo.styleType = queueV2Info.styleType;

        // Nested proxies are built only when the parsed parts exist, which leaves the proxy's
        // cancelInfo and memberStyle unset otherwise.
        if (queueV2Info.cancelInfo != null) {
            QueueProxyInfo.CancelProxyInfo cancelProxyInfo = new QueueProxyInfo.CancelProxyInfo();
            cancelProxyInfo.cancelTitle = queueV2Info.cancelInfo.cancelTitle;
            cancelProxyInfo.cancelText = queueV2Info.cancelInfo.cancelText;
            cancelProxyInfo.cancelButtonTitle = queueV2Info.cancelInfo.cancelButtonTitle;
            cancelProxyInfo.confirmButtonTitle = queueV2Info.cancelInfo.confirmButtonTitle;
            queueProxyInfo.cancelInfo = cancelProxyInfo;
        }
        if (queueV2Info.memberStyle != null) {
            QueueProxyInfo.MemberStyleProxy memberStyle = new QueueProxyInfo.MemberStyleProxy();
            memberStyle.bgColorList = queueV2Info.memberStyle.bgColorList;
            memberStyle.bgImageUrl = queueV2Info.memberStyle.bgImageUrl;
            memberStyle.fontColor = queueV2Info.memberStyle.fontColor;
            memberStyle.icon = queueV2Info.memberStyle.icon;
            memberStyle.title = queueV2Info.memberStyle.title;
            queueProxyInfo.memberStyle = memberStyle;
        }

        return queueProxyInfo;
    }
}
