package com.didi.es.biz.entity.response.waitrsp.export.comecharge;

import com.google.gson.annotations.SerializedName;

/**
 * The waiting page's question before a taxi's pick-up charge applies: its title, explanation and
 * the two answers.
 */
public class ComeChargeModel {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("confirm_text")
    public String confirmText;
    @SerializedName("cancel_text")
    public String cancelText;
}
