/*
 * Card binding response, adding OCR verification flags and validator text to the base error
 * fields.
 */
package com.didi.sdk.global.creditcard.model.bean;

import com.didi.hotpatch.Hack;

public class BindCardInfo extends BaseResult {

    /**
     * These fields have no SerializedName, so Gson reads them from JSON keys spelled exactly like
     * the field names.
     */
    public int ocr_flag;         // 是否使用ocr的验证方式
    public String validator_name;    //验证规则
    public int ocr_verify_flag;      // ocr签约验证通过标识符
    public String notice_msg;      // ocr签约验证通过时的文案提示

    public BindCardInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
