/*
 * Carries signing configuration from a response. With no @SerializedName annotations, each field
 * reads the JSON key that matches its own name, so renaming a field changes the key it reads.
 */
package com.didi.payment.creditcard.api.model;

import com.didi.hotpatch.Hack;
import com.didi.payment.base.net.PayBaseResponse;

public class SignConfig extends PayBaseResponse {

    public String validator_name;
    public String safe_tips;
    public String notice_msg;
    public int ocr_flag;
    public int ocr_verify_flag;

    public SignConfig() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
