/*
 * Response listing the verification actions for an OCR card check; Gson builds the action list
 * from JSON, and each entry carries a method code and a display title.
 */
package com.didi.sdk.global.creditcard.model.bean;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OCRVerifyInfo extends BaseResult {

    public static class ActionInfo implements Serializable {
        @SerializedName("method")
        public int method;
        @SerializedName("title")
        public String title;

        public ActionInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Gson leaves this null when the JSON has no action key, and an empty array gives an empty
     * list.
     */
    @SerializedName("action")
    public List<ActionInfo> action;

    public OCRVerifyInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

}
