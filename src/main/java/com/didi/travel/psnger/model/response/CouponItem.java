/*
 * Holds one coupon record read from a flat JSON object. parse copies each known key into the
 * public field of the same name. String fields become "" when their key is absent, and int fields
 * become 0. Fields are declared both above and below parse, and declaration order has no effect on
 * how they are filled.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CouponItem extends BaseObject {

    public String currency;
    /**
     * Filled from "couponid", while coupon_id below is filled from the separate key "coupon_id".
     * Both are kept as they arrive.
     */
    public String couponid;
    public String status;
    public String amount;
    public String name;
    /**
     * Read from "expire_time"; expired_time below comes from its own key "expired_time".
     */
    public String expire_time;

    public String coupon_type;
    public String bind_time;
    public String coupon_id;
    public String orderid;
    public String freeze_time;
    public String coupon_amount;
    public String tag;
    public String activityid;
    /**
     * Read from "product_id"; productid further down comes from the key "productid".
     */
    public String product_id;
    public String max_amount;
    public String user_phone;
    public String expired_time;
    public String img;
    public String img_alter;
    public String bg;
    /**
     * This is the count carried on a single item, read from the item's own "total_count" key.
     */
    public int total_count;
    public int pack_flag;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Returns before writing any field when the object is null, so a reused instance keeps its
        // old values.
        if (jsonObject == null) {
            return;
        }
        // optString also turns non-string values into text; for example, a numeric status of 2 is
        // stored as "2".
        status = jsonObject.optString("status");
        reserved_a = jsonObject.optString("reserved_a");
        reserved_b = jsonObject.optString("reserved_b");
        reserved_i = jsonObject.optString("reserved_i");
        reserved_j = jsonObject.optString("reserved_j");
        reserved_t = jsonObject.optString("reserved_t");
        _create_time = jsonObject.optString("_create_time");
        _modify_time = jsonObject.optString("_modify_time");
        _status = jsonObject.optString("_status");

        userid = jsonObject.optString("userid");
        user_phone = jsonObject.optString("user_phone");
        couponid = jsonObject.optString("couponid");
        coupon_type = jsonObject.optString("coupon_type");
        coupon_amount = jsonObject.optString("coupon_amount");
        // optInt accepts numeric strings and truncates them, so "12.7" gives 12. A non-numeric
        // value gives 0.
        coupon_spend = jsonObject.optInt("coupon_spend");
        coupon_source = jsonObject.optString("coupon_source");
        expire_time = jsonObject.optString("expire_time");
        enable_time = jsonObject.optString("enable_time");
        currency = jsonObject.optString("currency");
        origin = jsonObject.optString("origin");
        logo = jsonObject.optString("logo");
        budgetid = jsonObject.optString("budgetid");
        batchid = jsonObject.optString("batchid");
        batch_start = jsonObject.optString("batch_start");
        batch_name = jsonObject.optString("batch_name");
        orderid = jsonObject.optString("orderid");
        billid = jsonObject.optString("billid");
        productid = jsonObject.optString("productid");
        product_name = jsonObject.optString("product_name");
        // cost is an int, while amount, coupon_amount and max_amount stay as strings exactly as
        // sent.
        cost = jsonObject.optInt("cost");
        spend_time = jsonObject.optString("spend_time");
        orderenv = jsonObject.optString("orderenv");
        remark = jsonObject.optString("remark");
        channel_get = jsonObject.optString("channel_get");
        bind_time = jsonObject.optString("bind_time");
        freeze_time = jsonObject.optString("freeze_time");
        unfreeze_time = jsonObject.optString("unfreeze_time");
        trade_no = jsonObject.optString("trade_no");
        other_info = jsonObject.optString("other_info");

        // A payload may use either id spelling. Each is read on its own, and a key that is missing
        // leaves its field as "".
        coupon_id = jsonObject.optString("coupon_id");
        passenger_id = jsonObject.optString("passenger_id");
        amount = jsonObject.optString("amount");
        name = jsonObject.optString("name");
        create_time = jsonObject.optString("create_time");
        start_time = jsonObject.optString("start_time");
        expired_time = jsonObject.optString("expired_time");
        product_id = jsonObject.optString("product_id");
        reserve_a = jsonObject.optString("reserve_a");
        origin_id = jsonObject.optString("origin_id");
        role = jsonObject.optString("role");
        activityid = jsonObject.optString("activityid");
        area_id = jsonObject.optString("area_id");
        county_id = jsonObject.optString("county_id");
        // v_amount and discount are ints, so a fractional JSON value is truncated, and an absent
        // key reads as 0.
        v_amount = jsonObject.optInt("v_amount");
        discount = jsonObject.optInt("discount");
        max_amount = jsonObject.optString("max_amount");
        deduction_amount = jsonObject.optString("deduction_amount");
        valid_logo_url = jsonObject.optString("valid_logo_url");
        invalid_logo_url = jsonObject.optString("invalid_logo_url");
        tag = jsonObject.optString("tag");
        ruleid = jsonObject.optString("ruleid");
        rule_msg = jsonObject.optString("rule_msg");
        // has_rule is kept as a raw int rather than a boolean, so any value the server sends, not
        // just 0 or 1, is preserved.
        has_rule = jsonObject.optInt("has_rule");
        rule_chain = jsonObject.optString("rule_chain");
        diff_amount = jsonObject.optString("diff_amount");

        area = jsonObject.optString("area");
        order_type = jsonObject.optString("order_type");
        // is_overdue is also a raw int flag, and an absent key reads as 0.
        is_overdue = jsonObject.optInt("is_overdue");
        bg = jsonObject.optString("bg");
        img = jsonObject.optString("img");
        img_alter = jsonObject.optString("img_alter");
        limit_info = jsonObject.optString("limit_info");
        navi_native = jsonObject.optString("navi_native");
        navi_webapp = jsonObject.optString("navi_webapp");
        currency_symbol = jsonObject.optString("currency_symbol");
        pos = jsonObject.optInt("pos");
        coupon_character_name = jsonObject.optString("coupon_character_name");
        free_count = jsonObject.optInt("free_count");
        // pack_flag and total_count are the last keys read. Like every other field, a key absent
        // from the object resets the field rather than keeping an earlier value.
        total_count = jsonObject.optInt("total_count");
        pack_flag = jsonObject.optInt("pack_flag");
    }

    /**
     * These fields are declared after parse but are filled by it in the same way as those above.
     */
    public String reserved_a;
    public String reserved_b;
    public String reserved_i;
    public String reserved_j;
    public String reserved_t;
    public String _create_time;
    public String _modify_time;
    public String _status;
    public String userid;
    public int coupon_spend;

    public String enable_time;
    public String origin;
    public String logo;
    public String coupon_source;
    public int cost;
    public String spend_time;
    public String orderenv;
    public String remark;
    public String channel_get;

    public String unfreeze_time;
    public String trade_no;
    public String other_info;
    public String product_name;

    public String passenger_id;
    public String create_time;
    public String start_time;
    public String reserve_a;
    public String origin_id;
    public String role;
    public String ruleid;
    public String rule_msg;
    public String area_id;
    public String county_id;
    public int v_amount;
    public int discount;
    public String deduction_amount;
    public String valid_logo_url;
    public String invalid_logo_url;
    public String rule_chain;
    public String diff_amount;
    public String area;
    public String order_type;

    public String limit_info;
    public String navi_native;
    public String navi_webapp;
    public String currency_symbol;
    public int pos;

    public String coupon_character_name;
    public int free_count;
    public String budgetid;
    public String batchid;
    public String batch_start;
    public String batch_name;
    public String billid;
    public String productid;
    public int is_overdue;
    public int has_rule;

}
