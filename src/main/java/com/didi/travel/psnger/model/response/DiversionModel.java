/*
 * Parses a guide response in which data.guide is an array. Each element becomes a DiversionData
 * holding optional show text, a list of source product tuples, a target tuple and extra strings.
 * Each nested class parses its own sub-object, and the int constants are codes for fields such as
 * DiversionShowData.showType. Before reading, each parse resets its list and object fields to
 * null, so a missing key clears the stale value on a reused instance.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 引导、分流数据结构
 */
public class DiversionModel extends BaseObject {

    /**
     * Null when "guide" is absent, and an empty list when "guide" is an empty array.
     */
    public List<DiversionData> guideList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return;
        }

        // This reset comes after the "data" check, so a response without "data" returns early and
        // keeps the previous guideList.
        guideList = null;
        JSONArray guides = dataObj.optJSONArray("guide");
        if (guides != null) {
            int len = guides.length();
            guideList = new ArrayList<>(len);
            for (int i = 0; i < len; ++i) {
                // A non-object element gives null here. It is still passed to parse and still
                // added, so guideList has the same length as the array.
                JSONObject obj = guides.optJSONObject(i);
                DiversionData diversionData = new DiversionData();
                diversionData.parse(obj);
                guideList.add(diversionData);
            }
        }
    }

    /**
     * Codes matched against DiversionShowData.showType.
     */
    public static final int DIVERSION_SHOWTYPE_ALERT_NOR = 1;
    public static final int DIVERSION_SHOWTYPE_H5 = 2;
    public static final int DIVERSION_SHOWTYPE_TIP_PACK = 3;
    public static final int DIVERSION_SHOWTYPE_TIP_NORMAL = 4;
    public static final int DIVERSION_SHOWTYPE_ALERT_IMAGE = 5;

    public static final int DIVERSION_TO_TYPE_NORMAL = 0;
    public static final int DIVERSION_TO_TYPE_ESTIMATE = 1;
    public static final int DIVERSION_TO_TYPE_ORDER = 2;

    public static final int ESTIMATE_DIVERSION_BEFORE = 0;
    public static final int ESTIMATE_DIVERSION_BEGIN = 1;
    public static final int ESTIMATE_DIVERSION_AFTER = 2;

    /**
     * These two codes are strings, unlike the int constants above.
     */
    public static final String ESTIMATE_DIVERSION_CAR = "1";
    public static final String ESTIMATE_DIVERSION_POOL_PACK = "2";

    public static class DiversionData extends BaseObject {
        public DiversionShowData showData;
        public List<DiversionFrom> fromList;
        public DiversionTo to;
        public DiversionExtra extra;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject == null) {
                return;
            }

            // Reset so that a reused instance does not keep the show text from an earlier payload.
            showData = null;
            JSONObject show = jsonObject.optJSONObject("show_text");
            if (show != null) {
                showData = new DiversionShowData();
                showData.parse(show);
            }

            fromList = null;
            JSONArray from = jsonObject.optJSONArray("from");
            if (from != null) {
                int len = from.length();
                fromList = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    // As in the outer list, a non-object element still adds an entry, which keeps
                    // positions aligned with the array.
                    JSONObject obj = from.optJSONObject(i);
                    DiversionFrom diversionFrom = new DiversionFrom();
                    diversionFrom.parse(obj);
                    fromList.add(diversionFrom);
                }
            }

            // Null stays when "to" is missing, so code reading the target must handle that.
            to = null;
            JSONObject toObj = jsonObject.optJSONObject("to");
            if (toObj != null) {
                to = new DiversionTo();
                to.parse(toObj);
            }

            extra = null;
            JSONObject extraObj = jsonObject.optJSONObject("extra");
            if (extraObj != null) {
                extra = new DiversionExtra();
                extra.parse(extraObj);
            }
        }
    }

    public static class DiversionShowData extends BaseObject {

        public int showType;
        public String title;
        public String text;
        public String showUrl;
        public String cancelBtnTitle;
        public String confirmBtnTitle;
        public int countDown;
        public int validTime;
        public long startTime;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // There is no null check here; DiversionData only calls this with a non-null object.
            showType = jsonObject.optInt("show_type");
            title = jsonObject.optString("title");
            text = jsonObject.optString("text");
            showUrl = jsonObject.optString("show_url");
            cancelBtnTitle = jsonObject.optString("cancel_button_title");
            confirmBtnTitle = jsonObject.optString("confirm_button_title");
            countDown = jsonObject.optInt("count_down");
            validTime = jsonObject.optInt("valid_time");
            // Records the local clock in epoch milliseconds when parsing happens. It is not a
            // server value, and it is reset on every parse.
            startTime = System.currentTimeMillis();
        }
    }

    public static class DiversionFrom extends BaseObject {
        public int product;
        public int level;
        public int comboType;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // Keys carry the prefix "source_", while DiversionTo reads the same three fields from
            // keys prefixed "guide_".
            product = jsonObject.optInt("source_product");
            level = jsonObject.optInt("source_level");
            comboType = jsonObject.optInt("source_combo_type");
        }
    }

    public static class DiversionTo extends BaseObject {
        public int product;
        public int level;
        public int comboType;

        public int seatNum;
        public int tabSwitch;
        public int guideAction;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // These describe the product, level and combo type to guide toward, with 0 for any key
            // that is absent.
            product = jsonObject.optInt("guide_product");
            level = jsonObject.optInt("guide_level");
            comboType = jsonObject.optInt("guide_combo_type");
            guideAction = jsonObject.optInt("guide_action");
            tabSwitch = jsonObject.optInt("tab_switch");
        }
    }

    public static class DiversionExtra extends BaseObject {
        public String guideScene;
        public String guideType;
        public String guideApiInfo;
        public String athenaId;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // Each string is "" when its key is absent.
            guideScene = jsonObject.optString("guide_scene");
            guideType = jsonObject.optString("guide_type");
            guideApiInfo = jsonObject.optString("guide_api_info");
            athenaId = jsonObject.optString("athena_id");
        }
    }
}
