/*
 * Holds the pay-info reply: the user, whether a password is needed, order details, usable balances
 * and bank cards, and extra info. parse reads each field from the reply's JSON and hands nested
 * objects and list entries to their own model's parse. A section missing from the JSON leaves its
 * field null. A section that is present always gets a fresh object or list.
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayBalance;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayExtraInfo;
import com.didi.didipay.pay.model.DidipayOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DidipayGetPayinfoResponse extends DidipayBaseResponse {
    //用户id
    public String user_id;
    //用户类型
    public String user_type;
    //是否需要输入支付密码
    public String is_need_pwd;
    //订单信息
    public DidipayOrderInfo order_info;
    //可用余额信息
    public List<DidipayBalance> balance_list;
    //可用银行卡信息
    public List<DidipayCardInfo> bank_card_list;

    public DidipayExtraInfo extra_info;

    //当前支付方式是否需要输入密码
    public boolean isNeedPsd() {
        // Only the exact string "1" means a password is required; an empty or missing value means
        // it is not.
        return "1".equals(is_need_pwd);
    }

    @Override
    protected void parse(JSONObject jo) throws Exception {

        // optString returns an empty string for a missing key, so these three fields are not left
        // null when their keys are absent.
        user_id = jo.optString("user_id");
        user_type = jo.optString("user_type");
        is_need_pwd = jo.optString("is_need_pwd");

        // If the key exists but holds no object, optJSONObject returns null and that null is
        // passed to the model's parse.
        if (jo.has("order_info")) {
            order_info = new DidipayOrderInfo();
            order_info.parse(jo.optJSONObject("order_info"));
        }

        if (jo.has("balance_list")) {
            // The list is created as soon as the key exists, so a non-array value yields an empty
            // list rather than null.
            balance_list = new ArrayList<>();
            JSONArray ja = jo.optJSONArray("balance_list");
            if (ja != null) {
                int size = ja.length();
                for (int i = 0; i < size; i++) {
                    // Each entry must be a JSON object; any other element makes this cast throw,
                    // and the exception propagates out of parse.
                    JSONObject tempJo = (JSONObject) ja.get(i);
                    DidipayBalance temp = new DidipayBalance();
                    temp.parse(tempJo);
                    balance_list.add(temp);
                }
            }
        }

        if (jo.has("bank_card_list")) {
            bank_card_list = new ArrayList<>();
            JSONArray ja = jo.optJSONArray("bank_card_list");
            if (ja != null) {
                int size = ja.length();
                for (int i = 0; i < size; i++) {
                    JSONObject tempJo = (JSONObject) ja.get(i);
                    DidipayCardInfo temp = new DidipayCardInfo();
                    temp.parse(tempJo);
                    bank_card_list.add(temp);
                }
            }
        }

        if (jo.has("extra_info")) {
            extra_info = new DidipayExtraInfo();
            extra_info.parse(jo.optJSONObject("extra_info"));
        }
    }

}
