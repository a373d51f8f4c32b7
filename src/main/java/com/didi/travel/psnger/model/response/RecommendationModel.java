/*
 * Maps one smart-recommendation entry from a JSON object onto public fields: card text, product
 * and order codes and the guide scene. When "extra_info" is an object, it also builds a nested
 * ExtraInfo. ExtraInfo copies the order-creation parameters as strings and decodes its
 * "estimate_info" string a second time into an EstimateItem. Missing string keys become empty
 * strings and missing numbers become 0, because optString and optInt supply those defaults.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能推荐返回的实体
 *
 */
public class RecommendationModel extends BaseObject {

    /**
     * icon地址
     */
    public String icon;

    public String recommendDest;

    /**
     * 文案
     */
    public String recommendDetail;

    /**
     * 按钮文案
     */
    public String buttonText;

    /**
     * 预估产品Id→productId
     */
    public int productId;

    /**
     * 要创建的订单产品线
     */
    public int requireLevel;

    /**
     * Null unless the response carries an "extra_info" object.
     */
    public ExtraInfo extraInfo;

    /**
     * 是否是推送（从首页进入的不是从推送进入的）
     */
    public boolean isFromPush;

    /**
     * 订单类型
     */
    public int comboType;

    /**
     * 引导场景
     */
    public int guideScene;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        // These four keys are camelCase while the numeric keys below are snake_case, so each must
        // match the server's spelling exactly.
        icon = json.optString("icon");

        recommendDest = json.optString("recommendDest");

        recommendDetail = json.optString("recommendDetail");

        buttonText = json.optString("buttonText");

        // optInt returns 0 when the key is missing or not numeric, so a real 0 cannot be told
        // apart from an absent value.
        productId = json.optInt("product_id");

        requireLevel = json.optInt("require_level");

        comboType = json.optInt("combo_type");

        guideScene = json.optInt("guide_scene");

        JSONObject extraJson = json.optJSONObject("extra_info");
        // When "extra_info" is missing or not an object, optJSONObject returns null and extraInfo
        // keeps its current value, which is null on a fresh instance.
        if (null != extraJson) {
            extraInfo = new ExtraInfo();
            extraInfo.parse(extraJson);
        }
    }

    /**
     * Every field here is a String, even where the parent reads the same key as an int, such as
     * require_level and combo_type; a server value of 3 is kept here as "3".
     */
    public static class ExtraInfo extends BaseObject {
        public String a3Token;
        public String area;
        public String businessId;
        public String carPool;
        public String clientType;
        public String destPoiId;
        public String estimateId;

        /**
         * 由estimate_info解析出的预估项
         */
        public EstimateItem estimateItem;

        public String estimatePrice;
        public String estimateTraceId;
        public String flat;
        public String flng;
        public String fromAddress;
        public String fromName;
        public String guideProduct;
        public String guideScene;
        public String requireLevel;
        public String sceneType;
        public String sourceProduct;
        public String sourceScene;
        public String tlat;
        public String tlng;
        public String toAddress;
        public String toName;
        public String toArea;
        public String token;
        public String tuid;
        public String type;
        public String uid;
        public String athenaId;
        public String comboType;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            if (json == null) {
                return;
            }

            a3Token = json.optString("a3_token");

            area = json.optString("area");

            businessId = json.optString("business_id");

            carPool = json.optString("car_pool");

            clientType = json.optString("client_type");

            destPoiId = json.optString("dest_poi_id");

            estimateId = json.optString("estimate_id");

            // estimate_info arrives as a JSON-encoded string rather than a nested object, so it is
            // read with optString and parsed a second time.
            String estimateInfoJson = json.optString("estimate_info");
            if (!StringUtil.isEmpty(estimateInfoJson)) {
                JSONObject estimateInfo = null;
                try {
                    estimateInfo = new JSONObject(estimateInfoJson);
                } catch (JSONException e) {
                    // A malformed string only prints the stack trace: estimateInfo stays null,
                    // estimateItem is left unset, and the remaining fields below still parse.
                    e.printStackTrace();
                }

                if (null != estimateInfo) {
                    estimateItem = new EstimateItem();
                    estimateItem.parse(estimateInfo);
                }
            }

            estimatePrice = json.optString("estimate_price");

            estimateTraceId = json.optString("estimate_trace_id");

            // Coordinates are kept as text; no numeric conversion is done here.
            flat = json.optString("flat");

            flng = json.optString("flng");

            // Address and name keys use camelCase, unlike the snake_case keys around them.
            fromAddress = json.optString("fromAddress");

            fromName = json.optString("fromName");

            guideProduct = json.optString("guide_product");

            guideScene = json.optString("guide_scene");

            requireLevel = json.optString("require_level");

            sceneType = json.optString("scene_type");

            sourceProduct = json.optString("source_product");

            sourceScene = json.optString("source_scene");

            tlat = json.optString("tlat");

            tlng = json.optString("tlng");

            toAddress = json.optString("toAddress");

            toName = json.optString("toName");

            toArea = json.optString("to_area");

            token = json.optString("token");

            tuid = json.optString("tuid");

            type = json.optString("type");

            uid = json.optString("uid");

            athenaId = json.optString("athena_id");

            comboType = json.optString("combo_type");
        }
    }
}
