/*
 * Reads whether a fee objection exists and the URL of the objection page. feeObjection is compared
 * against FEE_OBJECTION_YES and FEE_OBJECTION_NO.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DIDIFeeObjectionModel extends BaseObject {

    /* 无费用异议 */
    public static final int FEE_OBJECTION_NO = 0;

    /* 有费用异议*/
    public static final int FEE_OBJECTION_YES = 1;

    /** 有无费用异议，FEE_OBJECTION_YES为有，FEE_OBJECTION_NO为无。 */
    public int feeObjection;

    /** 费用异议页面URL */
    public String objectionPageUrl;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // An absent "fee_objection" reads as 0, which equals FEE_OBJECTION_NO.
        feeObjection = jsonObject.optInt("fee_objection");
        objectionPageUrl = jsonObject.optString("objection_page_url");
    }
}
